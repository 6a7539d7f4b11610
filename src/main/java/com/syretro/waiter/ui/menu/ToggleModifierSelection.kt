/*
 * Handles a tap on a modifier option and rewrites that group's set in the shared selection map
 * under single-choice or multi-choice rules.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption

internal fun toggleModifierSelection(
    modifier: ModifierOption,
    group: ModifierGroup,
    selectedModifiers: SnapshotStateMap<Int, Set<ModifierOption>>,
    validationErrorMessage: MutableState<String?>,
    isSingle: Boolean,
    isSelected: Boolean,
    minSel: Int,
    maxSel: Int,
) {
    validationErrorMessage.value = null
    if (isSingle) {
        // Tapping the selected option clears it only when minSel is zero or less; otherwise the
        // tap selects it again.
        if (isSelected && minSel <= 0) {
            selectedModifiers[group.id] = emptySet()
        } else {
            selectedModifiers[group.id] = setOf(modifier)
        }
    } else {
        // Copies the stored set, so the map gets a new value instead of having its stored set
        // changed in place.
        val current = (selectedModifiers[group.id] ?: emptySet()).toMutableSet()
        if (isSelected) {
            current.removeAll { it.id == modifier.id }
            selectedModifiers[group.id] = current
        } else {
            // With maxSel 2 and two options chosen, a third tap sets the message and changes
            // nothing.
            if (current.size >= maxSel) {
                validationErrorMessage.value = "You can select at most $maxSel option(s) for \"${group.name}\"."
                return
            }
            current.add(modifier)
            selectedModifiers[group.id] = current
        }
    }
}
