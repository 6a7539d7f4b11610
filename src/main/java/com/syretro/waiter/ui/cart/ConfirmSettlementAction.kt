/*
 * Confirms settlement by closing the alert, then reporting the selected method's API code and the
 * tip fixed at construction to the success callback.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class ConfirmSettlementAction(
    private val onSettleSuccess: (String, Double) -> Unit,
    private val tipAmount: Double,
    private val showSettlementAlertState: MutableState<Boolean>,
    private val selectedPaymentMethodState: MutableState<SettlementPaymentMethod>,
) : Function0<Unit> {
    override fun invoke() {
        // Cleared first, so the alert is already closed when the callback runs.
        showSettlementAlertState.value = false
        onSettleSuccess.invoke(
            selectedPaymentMethodState.value.apiCode,
            tipAmount,
        )
    }
}
