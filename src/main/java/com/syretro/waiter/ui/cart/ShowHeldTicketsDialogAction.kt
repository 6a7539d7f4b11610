/*
 * Opens the held-tickets dialog by setting its shared flag to true, with the same effect as
 * CartTopBarHeldTicketsClick.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class ShowHeldTicketsDialogAction(
    private val showHeldTicketsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowHeldTicketsDialog(
            showHeldTicketsDialog,
            true
        )
    }
}
