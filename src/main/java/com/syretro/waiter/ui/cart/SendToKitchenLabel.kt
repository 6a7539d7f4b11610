/*
 * Draws the send-to-kitchen button content. It swaps the text for a small spinner while the order
 * state is Submitting. The state is read on each composition, so the label switches back as soon
 * as the view model moves to any other state.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private fun orderStateOf(orderState: State<OrderState>): OrderState {
    return orderState.value
}

internal class SendToKitchenLabel(
    private val orderState: State<OrderState>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
            // Only Submitting shows the spinner; every other OrderState shows the text.
            if (orderStateOf(orderState) is OrderState.Submitting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.5.dp,
                )
            } else {
                Text(
                    "Send to Kitchen",
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold)
                )
            }
    }
}
