/*
 * Switches the cart's order mode to the stored mode key through the view model.
 */
package com.syretro.waiter.ui.cart

internal class SetOrderModeAction(
    private val viewModel: CartViewModel,
    private val modeKey: String
) : () -> Unit {
    override fun invoke() {
        viewModel.setOrderMode(modeKey)
    }
}
