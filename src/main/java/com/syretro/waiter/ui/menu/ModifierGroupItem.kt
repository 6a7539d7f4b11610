/*
 * Renders one modifier group of the customization sheet from selectedModifiers, a map from group
 * id to the set of chosen options that the sheet owns. Changes are written back through
 * clearGroupSelection and toggleModifierSelection, which also receive the validation message
 * state. The minimum and maximum are worked out here and passed both to the labels and to the
 * toggle.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption

/**
 * One modifier group: its rules, how many are chosen, a Clear action while any are, and its
 * options (narrowed by the add-on search) as tiles.
 */
@Composable
internal fun ModifierGroupItem(
    group: ModifierGroup,
    selectedModifiers: SnapshotStateMap<Int, Set<ModifierOption>>,
    addonSearchQuery: MutableState<String>,
    validationErrorMessage: MutableState<String?>,
) {
    // A group capped at one selection is treated as single choice, and the toggle receives that as
    // isSingle.
    val isSingle = group.max_selections == 1
    // Same minimum as the sheet's validation; a maximum of 0 means any number of the options.
    val minSel = if (group.min_selections > 0) group.min_selections else if (group.is_required) 1 else 0
    // For example, with max_selections 0 and five options, maxSel is 5, and the count label is
    // measured against 5.
    val maxSel = if (group.max_selections > 0) group.max_selections else group.modifiers.size
    // A group with no entry in the map counts as having nothing chosen.
    val selected = selectedModifiers[group.id] ?: emptySet()
    val query = addonSearchQuery.value.trim()
    // An empty query keeps every option, because every name contains the empty string. Filtering
    // only hides tiles; choices of hidden options stay in the map.
    val options = group.modifiers.filter { modifierOptionName(it).contains(query, ignoreCase = true) }
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(group.name, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            if (selected.isNotEmpty()) {
                TextButton(onClick = { clearGroupSelection(group, selectedModifiers, validationErrorMessage) }) { Text("Clear") }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AddOnTypeLabel(isSingle, minSel, maxSel.toString())
            // The flag becomes true once the count reaches minSel. A group whose minimum is 0 is
            // satisfied with nothing chosen.
            SelectionCountLabel(selected.size, maxSel.toString(), selected.size >= minSel)
        }
        options.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { option ->
                    val isSelected = selected.any { modifierIdMatches(it, option) }
                    PosOptionTile(
                        name = modifierOptionName(option),
                        priceLabel = rupees(option.price),
                        dietaryType = "",
                        isSelected = isSelected,
                        onClick = {
                            toggleModifierSelection(option, group, selectedModifiers, validationErrorMessage, isSingle, isSelected, minSel, maxSel)
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
                // Weighted spacers fill the empty slots of a short last row, so its tiles keep the
                // width of a full row's tiles; a row of two gets one spacer.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
