package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

// Selects a payment method; choosing SPLIT switches the split mode to multi-tender.
internal class PaymentMethodSelection(
    private val method: SettlementPaymentMethod,
    private val selectedPaymentMethod: MutableState<SettlementPaymentMethod>,
    private val splitMode: MutableState<SplitMode>
) : (() -> Unit) {
    override fun invoke() {
        selectedPaymentMethod.value = method
        // Picking any other method leaves splitMode unchanged, so an earlier MULTI_TENDER setting
        // stays in place.
        if (method == SettlementPaymentMethod.SPLIT) {
            splitMode.value = SplitMode.MULTI_TENDER
        }
    }
}
