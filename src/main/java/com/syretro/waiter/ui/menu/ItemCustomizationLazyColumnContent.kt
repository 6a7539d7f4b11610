/*
 * Builds the lazy-list body of an item customization screen: an optional variant picker, one entry
 * per modifier group, then a chef-notes text field with preset chips. The class is itself a
 * function over LazyListScope, so it can be passed wherever LazyColumn content is expected. All
 * selection state lives in the Compose state holders passed in. The section composables read and
 * write those holders, and changes to them recompose this content.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption

@OptIn(ExperimentalMaterial3Api::class)
internal class ItemCustomizationLazyColumnContent(
    private val menu: Menu,
    private val selectedVariant: MutableState<MenuVariant?>,
    private val selectedModifiers: SnapshotStateMap<Int, Set<ModifierOption>>,
    private val addonSearchQuery: MutableState<String>,
    private val validationErrorMessage: MutableState<String?>,
    private val specialInstructions: MutableState<String>
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // With no variants, no variant entry is emitted and the list starts with the modifier
        // groups.
        if (menu.variants.isNotEmpty()) {
            listScope.item {
                VariantSection(menu, selectedVariant)
            }
        }
        val modGroups = menu.modifier_groups
        // Entries are keyed by position because no key is given. Every group shares the same
        // modifier map, search query and error holder.
        listScope.items(modGroups) { group ->
            ModifierGroupItem(
                group,
                selectedModifiers,
                addonSearchQuery,
                validationErrorMessage,
            )
        }
        // The notes block is always emitted last, even when the menu has neither variants nor
        // modifier groups.
        listScope.item {
            Column(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                Text(
                    "Cooking Instructions / Chef Notes",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(Modifier.height(6.dp))
                // Each edit is written straight into specialInstructions, so typed text and chip
                // taps change one shared string.
                OutlinedTextField(
                    value = specialInstructions.value,
                    onValueChange = { specialInstructions.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text("e.g. Make it Jain, cook soft")
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                )
                Spacer(Modifier.height(8.dp))
                // The order of this list is the order of the chips in the row.
                val chefPresets = listOf("Extra Spicy", "Less Spicy", "Less Oil", "No Onion", "No Garlic", "Jain", "Serve Hot")
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    items(chefPresets) { preset ->
                        // A preset counts as selected when one of the comma-separated notes is it
                        val selected = specialInstructions.value.split(",").any { it.trim().equals(preset, ignoreCase = true) }
                        // For example, the notes "jain , no onion" mark both Jain and No Onion as
                        // selected. "Jain cook soft" marks nothing, because only commas split the
                        // notes.
                        FilterChip(
                            selected = selected,
                            onClick = { applyPresetInstruction(preset, selected, specialInstructions) },
                            label = { PresetLabel(preset) },
                            shape = RoundedCornerShape(8.dp),
                        )
                    }
                }
            }
        }
    }
}
