package com.syretro.waiter.ui.cart

import kotlin.jvm.functions.Function0

private class CartScreenDismissErrorLambda(
    val viewModel: CartViewModel,
) : Function0<Unit> {
    /**
     * Only clears the error through the view model and keeps no state of its own.
     */
    override fun invoke() {
        viewModel.dismissError()
    }
}
