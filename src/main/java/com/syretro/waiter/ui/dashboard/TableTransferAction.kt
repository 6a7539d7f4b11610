/*
 * Binds a table to the shared selected-table state; calling it writes that table into the state
 * and replaces any earlier selection.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Table

internal class TableTransferAction(
    private val table: Table,
    private val selectedTableState: MutableState<Table?>,
) : () -> Unit {
    override fun invoke() {
        selectedTableState.value = table
    }
}
