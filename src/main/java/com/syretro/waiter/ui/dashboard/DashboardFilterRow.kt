/*
 * Adds one filter chip per filter to a lazy list, then two quick POS items after them.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class DashboardFilterRow(
    private val filters: List<String>,
    private val selectedFilterState: MutableState<String>,
    private val onQuickPosClick: (String) -> Unit,
) {

    fun invoke(scope: LazyListScope) {
        // No key is given, so items are identified by position, and every chip gets a null content
        // type.
        scope.items(
            filters.size,
            null,
            DashboardItemContentTypeAt(DashboardNullContentType, filters),
        ) { DashboardFilterChipItem(filters, selectedFilterState).invoke(this, it) }
        // Both quick POS items come after the chips, in this order, and receive the same callback.
        scope.item(content = DashboardQuickPosFirstItem(onQuickPosClick))
        scope.item(content = DashboardQuickPosSecondItem(onQuickPosClick))
    }
}
