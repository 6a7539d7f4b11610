/*
 * Draws one chip in a lazy row of filter chips from a list of filter strings. A chip shows as
 * selected when the shared string state equals its own filter, and a click writes that filter into
 * the state. Because every chip reads and writes the same MutableState, choosing one chip
 * deselects the one chosen before.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

internal class DashboardFilterChipItem(
    private val items: List<String>,
    private val selectedFilterState: MutableState<String>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size or the lookup throws.
        val filter = items[index]
        val selected = selectedFilterState.value == filter
        // Keyed on filter, remember keeps the same click lambda across recompositions while this
        // index shows the same filter, so FilterChip gets a stable onClick.
        val onClick = remember(filter) {
            { selectedFilterState.value = filter }
        }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { DashboardFilterLabel(filter) },
            shape = RoundedCornerShape(20.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = GainzMatchaForest,
                selectedLabelColor = Color.White
            )
        )
    }
}
