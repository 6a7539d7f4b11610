/*
 * Composable text button whose click calls the view model's dismissError through
 * CartScreenDismissErrorLambda, with RecallText as its content.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class CartScreenRetryButtonLambda(
    val viewModel: CartViewModel,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = CartScreenDismissErrorLambda(viewModel),
            content = RecallText
        )
    }
}
