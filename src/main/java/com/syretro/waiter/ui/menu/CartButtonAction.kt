/*
 * Chooses what the cart button's click does, from the cart-count and active-order states read at
 * the moment of the press.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.State
import com.syretro.core.data.models.Order

internal class CartButtonAction(
    private val viewModel: MenuViewModel,
    private val onCartClick: () -> Unit,
    private val cartCount: State<Int>,
    private val activeTableOrder: State<Order?>
) {

    operator fun invoke() {
        // Only an empty cart plus an active table order loads the running tab, and onCartClick is
        // passed on instead of being called here.
        if (menuCartCount(cartCount) == 0 && menuActiveTableOrder(activeTableOrder) != null) {
            viewModel.loadRunningTabIntoCart(onCartClick)
        } else {
            onCartClick()
        }
    }
}
