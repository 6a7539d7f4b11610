/*
 * Wraps the selected-method and split-mode states in a PaymentTenderContent and calls its Content
 * inside a with block. Content therefore runs with that object as its receiver, within the
 * enclosing list item scope.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The split dialog's payment method cards. */
@Composable
internal fun LazyItemScope.PaymentMethodContent(
    selectedPaymentMethodState: MutableState<SettlementPaymentMethod>,
    splitModeState: MutableState<SplitMode>,
) {
    with(PaymentTenderContent(selectedPaymentMethodState, splitModeState)) {
        Content()
    }
}
