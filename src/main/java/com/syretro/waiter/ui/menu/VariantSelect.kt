package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.MenuVariant

/** Marks the given variant as the selected one. */
class VariantSelect(
    private val variant: MenuVariant,
    private val selectedVariant: MutableState<MenuVariant>
) : () -> Unit {
    override fun invoke() {
        // Overwrites any earlier selection, so this state holds one variant only.
        selectedVariant.value = variant
    }
}
