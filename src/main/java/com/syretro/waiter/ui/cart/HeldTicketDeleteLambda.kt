/*
 * No-argument callback that passes the captured held ticket's id to onDelete.
 */
package com.syretro.waiter.ui.cart

import com.syretro.core.data.repository.HeldOrderTicket

internal class HeldTicketDeleteLambda(
    val onDelete: (String) -> Unit,
    val ticket: HeldOrderTicket,
) : Function0<Unit> {
    override fun invoke() {
        onDelete(ticket.id)
    }

}
