/*
 * Builds the confirmation text once a target table is chosen and stores it in showSuccessAlert.
 * The wording depends on the current actionMode. It reads the shared selection, mode and reason
 * state, and writes only the alert text.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.runtime.MutableState

import com.syretro.core.data.models.Table

internal class WaiterTableTransferConfirmAction(
    val sourceTable: Table,
    val selectedTargetTable: MutableState<Table?>,
    val actionMode: MutableState<TableActionMode>,
    val selectedReason: MutableState<String>,
    val showSuccessAlert: MutableState<String?>
) : Function0<Unit> {
    override operator fun invoke() {
        val target = selectedTargetTable.value
        // With no target picked, the call does nothing and any earlier alert stays as it was.
        if (target != null) {
            // Any mode other than TRANSFER gets the merge text, where capacity is the sum of both
            // tables; for example, 4 and 6 give 10.
            showSuccessAlert.value = if (actionMode.value == TableActionMode.TRANSFER) {
                ("Table " + sourceTable.table_number + " successfully transferred to Table " + target.table_number + " (Reason: " + selectedReason.value + "). KDS & POS synced.")
            } else {
                ("Tables " + sourceTable.table_number + " and Table " + target.table_number + " successfully merged into consolidated group bill (" + (sourceTable.capacity + target.capacity) + " total capacity).")
            }
        }
    }
}
