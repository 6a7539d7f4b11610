/*
 * Submits the cart for the stored table id and hands onOrderSuccess to placeOrder unchanged.
 */
package com.syretro.waiter.ui.cart

internal class PlaceOrderAction(
    private val viewModel: CartViewModel,
    private val tableId: Int?,
    private val onOrderSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.placeOrder(tableId, onOrderSuccess)
    }
}
