/*
 * Acts as a no-argument callback that reads the current Compose state when invoked and forwards
 * the source and chosen target to either the transfer or the merge callback, depending on the
 * action mode.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Table

/**
 * Clears the success alert, then transfers or merges the source table into the selected target table.
 */
internal class ConfirmTableTransferAction(
    private val sourceTable: Table,
    private val selectedTargetTableState: MutableState<Table?>,
    private val onTransferConfirmed: (Table, Table, String) -> Unit,
    private val onMergeConfirmed: (Table, Table) -> Unit,
    private val actionModeState: MutableState<TableActionMode>,
    private val selectedReasonState: MutableState<String>,
    private val showSuccessAlertState: MutableState<String?>,
    ) : () -> Unit {
    override fun invoke() {
        // The state is read on each call, so the latest selection is used rather than the one
        // present at construction.
        val targetTable = selectedTargetTableState.value

        showSuccessAlertState.value = null
        // With no target selected, neither callback runs, although the alert has already been
        // cleared.
        if (targetTable != null) {
            // Only TRANSFER passes the selected reason; every other mode falls through to merge.
            if (actionModeState.value == TableActionMode.TRANSFER) {
                onTransferConfirmed(
                    sourceTable,
                    targetTable,
                    selectedReasonState.value,
                )
            } else {
                onMergeConfirmed(sourceTable, targetTable)
            }
        }
    }
}
