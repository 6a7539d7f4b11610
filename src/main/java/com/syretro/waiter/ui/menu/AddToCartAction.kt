/*
 * Handles an add tap on a menu item: AddToCartAction either opens customization or adds the plain
 * item, and AddToCartViewModelAction passes a finished addition to MenuViewModel.addToCart.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption

internal class AddToCartAction(
    private val isCustomizable: Boolean,
    private val item: Menu,
    private val onAddToCart: (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit,
    private val itemToCustomize: MutableState<Menu?>,
) : () -> Unit {
    override fun invoke() {
        // Customizable items only set itemToCustomize and reach the cart later; others are added
        // at once with no variant, no modifiers and no notes.
        if (isCustomizable) itemToCustomize.value = item else onAddToCart(item, null, emptyList(), null)
    }
}

/**
 * The view-model forwarder: passes all four values to addToCart as given, including a null variant
 * or null notes.
 */
internal class AddToCartViewModelAction(private val viewModel: MenuViewModel) : (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit {
    override fun invoke(menu: Menu, variant: MenuVariant?, selected: List<ModifierOption>, notes: String?) {
        viewModel.addToCart(menu, variant, selected, notes)
    }
}
