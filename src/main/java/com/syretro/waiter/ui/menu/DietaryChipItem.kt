/*
 * Renders one dietary filter chip in a lazy list, looking up its label in items by position. The
 * chip shows as selected when the shared selectedDietary string equals its label. Tapping it
 * stores that label through DietaryChipSelectAction, and DietaryChipText draws the label. The
 * labels Veg Only, Non-Veg and Customizable get fixed selected colours, while any other label uses
 * the theme's primary container colours.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class DietaryChipItem(
    private val items: List<String>,
    private val selectedDietary: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.invoke(
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val dietary = items[index]
        // The match is exact and case-sensitive, and reading value here recomposes the chip when
        // the selection changes.
        val selected = selectedDietary.value == dietary
        
        // remember keyed on dietary reuses one click handler per label and builds a new one only
        // when the label at this index changes.
        FilterChip(
            selected = selected,
            onClick = remember(dietary) { DietaryChipSelectAction(dietary, selectedDietary) },
            label = { DietaryChipText(dietary)() },
            enabled = true,
            shape = RoundedCornerShape(16.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = when(dietary) {
                    "Veg Only" -> Color(0xFFE8F5E9)
                    "Non-Veg" -> Color(0xFFFFEBEE)
                    "Customizable" -> Color(0xFFEFF6FF)
                    else -> MaterialTheme.colorScheme.primaryContainer
                },
                selectedLabelColor = when(dietary) {
                    "Veg Only" -> Color(0xFF2E7D32)
                    "Non-Veg" -> Color(0xFFC62828)
                    "Customizable" -> Color(0xFF1D4ED8)
                    else -> MaterialTheme.colorScheme.onPrimaryContainer
                }
            )
        )
    }
}
