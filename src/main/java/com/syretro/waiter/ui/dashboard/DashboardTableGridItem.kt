/*
 * Draws one table in the grid as a SmartTableItem, linking its click to a callback and its
 * transfer action to the shared selected state.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Table

internal class DashboardTableGridItem(
    private val items: List<Table>,
    private val onTableClick: (Table) -> Unit,
    private val selectedTableState: MutableState<Table?>,
) {

    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val table = items[index]
        // New action objects are built on every composition, each bound to this index's table.
        SmartTableItem(
            table = table,
            onClick = TableClickAction(onTableClick, table),
            onTransferClick = TableTransferAction(table, selectedTableState)
        )
    }
}
