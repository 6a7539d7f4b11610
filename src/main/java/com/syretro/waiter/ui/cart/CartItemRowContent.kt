/*
 * Draws the modifier editor for one cart item as a padded column with one block per menu modifier
 * group that has options. Each block shows a header with the group name, its limit label and a
 * selected-count badge, then a wrapping row of option chips. Whether an option counts as selected
 * comes from comparing the item's selected modifiers with the group's options by both id and name.
 * The row keeps no state of its own: taps go to the two callbacks, and a new selection only
 * appears once the caller recomposes with an updated item.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syretro.core.data.models.CartItem
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Holds the menu, the item and the callbacks; callers render it by calling the instance as a
 * composable function.
 */
internal class CartItemRowContent(
    private val enrichedMenu: Menu,
    private val item: CartItem,
    private val onOpenFullCustomizationModal: () -> Unit,
    private val onModifierToggle: (ModifierGroup, ModifierOption) -> Unit,
) {
    /**
     * FlowRow needs this opt-in because it is an experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(10.dp)) {
            // Groups with no options draw nothing, not even a spacer, but still use up their index
            // in groupIdx.
            enrichedMenu.modifier_groups.forEachIndexed { groupIdx, group ->
                if (group.modifiers.isNotEmpty()) {
                    // Counts only this group's options found in the item's selection, so picks
                    // from other groups are ignored. For example, options A, B and C with A and C
                    // picked give 2; with a stored limit of 0 and those three options, the badge
                    // limit becomes 3.
                    val selectedCount = group.modifiers.count { mod ->
                        item.selectedModifiers.any { it.id == mod.id && it.name == mod.name }
                    }
                    // A zero limit means every option in the group may be picked
                    val maxSelections = if (group.max_selections > 0) group.max_selections else group.modifiers.size
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weight 1 gives this inner row the free width, which keeps the customize
                        // button at the far end.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = group.name,
                                color = Color(4280166715L),
                                fontWeight = FontWeight.ExtraBold,
                                style = MaterialTheme.typography.labelMedium
                            )
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = Color(4293916415L)
                            ) {
                                CartItemRowGroupLabel(group = group, maxSelections = maxSelections)
                            }
                            // The badge background switches colour as soon as at least one option
                            // in the group is picked.
                            Surface(
                                shape = RoundedCornerShape(10.dp),
                                color = Color(if (selectedCount > 0) 4292672743L else 4294047225L)
                            ) {
                                CartItemRowSelectedCount(selectedCount = selectedCount, maxSelections = maxSelections)
                            }
                        }
                        // The customize button appears only in the block at index 0, so it is
                        // absent when the first group has no options.
                        if (groupIdx == 0) {
                            Surface(
                                modifier = Modifier.clickable(onClick = onOpenFullCustomizationModal),
                                shape = RoundedCornerShape(8.dp),
                                color = GainzMatchaForest
                            ) {
                                CartItemRowCustomize()
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // Chips wrap onto new lines when they run out of width, spaced 6 dp in both
                    // directions.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        group.modifiers.forEach { modifier ->
                            val isSelected = item.selectedModifiers.any { it.id == modifier.id && it.name == modifier.name }
                            Surface(
                                modifier = Modifier.clickable { onModifierToggle(group, modifier) },
                                shape = RoundedCornerShape(8.dp),
                                color = if (isSelected) Color(4293983732L) else Color.White,
                                border = BorderStroke(
                                    if (isSelected) 1.5f.dp else 1.dp,
                                    Color(if (isSelected) 4279673674L else 4291548641L)
                                )
                            ) {
                                CartItemRowOptionLabel(isSelected = isSelected, modifier = modifier)
                            }
                        }
                    }
                    // The gap follows every block except the last group in the list; if trailing
                    // groups are empty, the last visible block still gets a gap.
                    if (groupIdx < enrichedMenu.modifier_groups.lastIndex) {
                        Spacer(Modifier.height(10.dp))
                    }
                }
            }
        }
    }

}
