package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption

/**
 * Forwards all four values to addToCart as given, including a null variant or null notes.
 */
private class AddToCartAction(private val viewModel: MenuViewModel) : (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit {
    override fun invoke(menu: Menu, variant: MenuVariant?, selected: List<ModifierOption>, notes: String?) {
        viewModel.addToCart(menu, variant, selected, notes)
    }
}
