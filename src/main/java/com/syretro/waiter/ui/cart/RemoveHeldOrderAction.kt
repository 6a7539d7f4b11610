/*
 * Deletes a held ticket by id through the view model and leaves the dialog flag unchanged.
 */
package com.syretro.waiter.ui.cart

internal class RemoveHeldOrderAction(
    private val viewModel: CartViewModel
) : (String) -> Unit {
    override fun invoke(ticketId: String) {
        viewModel.removeHeldOrder(ticketId)
    }
}
