/*
 * Ends item editing by setting the shared editing-item state to null. A non-null value there is
 * the cart item being customized, and UpdateCartItemAction clears it the same way after saving.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.CartItem

internal fun setEditingCartItem(editingCartItem: MutableState<CartItem?>, value: CartItem?): Unit {
    editingCartItem.value = value
}

internal class ClearEditingCartItemAction(
    private val editingCartItem: MutableState<CartItem?>
) : () -> Unit {
    override fun invoke() {
        setEditingCartItem(
            editingCartItem,
            null
        )
    }
}
