/*
 * Singleton function that maps a held ticket to its id, typed as Any.
 */
package com.syretro.waiter.ui.cart

import com.syretro.core.data.repository.HeldOrderTicket

internal object HeldTicketIdLambda : Function1<HeldOrderTicket, Any> {
    override fun invoke(it: HeldOrderTicket): Any {
        return it.id
    }
}
