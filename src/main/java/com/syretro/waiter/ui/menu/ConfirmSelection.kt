/*
 * Works as a no-argument click handler that sends the item, the chosen variant, every chosen
 * modifier and the cleaned instructions to the confirm callback, then calls the dismiss callback.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption

internal class ConfirmSelection(
    private val selectedModifiers: SnapshotStateMap<Int, Set<ModifierOption>>,
    private val onConfirm: (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit,
    private val item: Menu,
    private val onDismiss: () -> Unit,
    private val selectedVariant: MutableState<MenuVariant?>,
    private val specialInstructions: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Merges each map entry's set into one list, in the map's iteration order.
        val mods = selectedModifiers.values.flatten()
        // Instructions are trimmed and blank text becomes null, so "  " gives null and " no salt "
        // gives "no salt".
        onConfirm(
            item,
            selectedVariant.value,
            mods,
            specialInstructions.value.trim().ifBlank { null }
        )
        onDismiss()
    }
}
