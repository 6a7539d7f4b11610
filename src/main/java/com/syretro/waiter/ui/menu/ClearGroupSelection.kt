/*
 * Empties one group's selection in the shared map and clears any pending validation message.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption

internal fun clearGroupSelection(
    group: ModifierGroup,
    selectedModifiers: SnapshotStateMap<Int, Set<ModifierOption>>,
    validationErrorMessage: MutableState<String?>,
) {
    // Keeps the group's key, holding an empty set, instead of removing it.
    selectedModifiers[group.id] = emptySet()
    validationErrorMessage.value = null
}
