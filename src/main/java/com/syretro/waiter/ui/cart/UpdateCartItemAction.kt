/*
 * Saves edits to one cart item. It passes the chosen variant, modifier list and notes to the view
 * model for the target item fixed at construction. It then clears the editing state so the editor
 * closes.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption

internal class UpdateCartItemAction(
    private val viewModel: CartViewModel,
    private val targetCartItem: CartItem,
    private val editingCartItem: MutableState<CartItem?>
) : (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit {
    override fun invoke(
        menu: Menu,
        variant: MenuVariant?,
        updatedModifiers: List<ModifierOption>,
        notes: String?
    ) {
        viewModel.updateCartItemCustomization(
            targetCartItem,
            variant,
            updatedModifiers,
            notes
        )
        // Runs after the update call, so the editor closes only once the change has been handed to
        // the view model.
        setEditingCartItem(
            editingCartItem,
            null
        )
    }
}
