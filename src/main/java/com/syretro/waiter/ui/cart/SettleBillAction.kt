/*
 * Settles the bill with a chosen payment method and amount. It first closes the split-bill dialog
 * through the shared setter defined here, then calls settleBill with the table id and success
 * callback.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal fun setShowSplitBillDialog(showSplitBillDialog: MutableState<Boolean>, value: Boolean): Unit {
    showSplitBillDialog.value = value
}

internal class SettleBillAction(
    private val viewModel: CartViewModel,
    private val tableId: Int?,
    private val onOrderSuccess: () -> Unit,
    private val showSplitBillDialog: MutableState<Boolean>
) : (String, Double) -> Unit {
    /**
     * Example: a card payment of 25.0 closes the dialog, then settles 25.0 for this table.
     */
    override fun invoke(paymentMethodCode: String, amount: Double) {
        setShowSplitBillDialog(
            showSplitBillDialog,
            false
        )
        viewModel.settleBill(tableId, paymentMethodCode, amount, onOrderSuccess)
    }
}
