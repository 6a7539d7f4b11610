/*
 * No-argument callback that passes the captured held ticket's id to onRecall.
 */
package com.syretro.waiter.ui.cart

import com.syretro.core.data.repository.HeldOrderTicket

internal class HeldTicketRecallLambda(
    val onRecall: (String) -> Unit,
    val ticket: HeldOrderTicket,
) : Function0<Unit> {
    override fun invoke() {
        onRecall(ticket.id)
    }
}
