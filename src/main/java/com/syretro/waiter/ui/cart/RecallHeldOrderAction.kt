/*
 * Recalls a held ticket by id through the view model, then closes the held-tickets dialog. The
 * recall request is made before the flag is cleared.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class RecallHeldOrderAction(
    private val viewModel: CartViewModel,
    private val showHeldTicketsDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(ticketId: String) {
        viewModel.recallHeldOrder(ticketId)
        setShowHeldTicketsDialog(
            showHeldTicketsDialog,
            false
        )
    }
}
