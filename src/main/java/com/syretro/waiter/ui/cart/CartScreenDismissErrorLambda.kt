/*
 * No-argument callback that calls the view model's dismissError when invoked.
 */
package com.syretro.waiter.ui.cart

internal class CartScreenDismissErrorLambda(
    val viewModel: CartViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissError()
    }
}
