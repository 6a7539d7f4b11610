/*
 * Click handler that asks the view model to print the bill, without any table id.
 */
package com.syretro.waiter.ui.cart

internal class CartTopBarSecondIconClick(
    private val viewModel: CartViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.printBill()
    }
}
