/*
 * Composable that shows the current order error's message as text.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class CartScreenErrorTextLambda(
    val orderStateState: State<OrderState?>,
) {
    @Composable
    operator fun invoke() {
        // Runs only while the state holds OrderState.Error; any other value, null included, makes
        // the cast throw.
        Text(
            text = (orderStateState.value as OrderState.Error).message
        )
    }

}
