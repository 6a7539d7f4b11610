/*
 * Closes the held-tickets dialog by setting its shared flag to false, without touching any ticket.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class HideHeldTicketsDialogAction(
    private val showHeldTicketsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowHeldTicketsDialog(
            showHeldTicketsDialog,
            false
        )
    }
}
