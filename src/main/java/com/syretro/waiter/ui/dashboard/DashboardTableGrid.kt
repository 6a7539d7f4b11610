/*
 * Fills a lazy grid with one cell per filtered table, each drawn by DashboardTableGridItem with
 * the shared click callback and selected-table state.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Table

internal class DashboardTableGrid(
    private val filteredTables: List<Table>,
    private val onTableClick: (Table) -> Unit,
    private val selectedTableState: MutableState<Table?>,
) {

    fun invoke(scope: LazyGridScope) {
        // Both key and span are null, so items are identified by position and each table takes the
        // default single-cell span.
        scope.items(
            filteredTables.size,
            null,
            null,
            DashboardGridItemContentTypeAt(DashboardNullGridContentType, filteredTables),
        ) { DashboardTableGridItem(filteredTables, onTableClick, selectedTableState).invoke(this, it) }
    }
}
