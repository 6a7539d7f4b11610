/*
 * Click handler that calls printKOT on the view model with its stored table id, which may be null.
 */
package com.syretro.waiter.ui.cart

internal class CartTopBarFirstIconClick(
    private val viewModel: CartViewModel,
    private val tableId: Int?
) : () -> Unit {
    override fun invoke() {
        viewModel.printKOT(tableId)
    }
}
