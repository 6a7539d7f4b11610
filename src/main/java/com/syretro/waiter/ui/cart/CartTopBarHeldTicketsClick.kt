/*
 * Opens the held-tickets dialog by setting its shared flag to true. The setter defined here is
 * also used by the show, hide and recall actions.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal fun setShowHeldTicketsDialog(showHeldTicketsDialog: MutableState<Boolean>, value: Boolean): Unit {
    showHeldTicketsDialog.value = value
}

internal class CartTopBarHeldTicketsClick(
    private val showHeldTicketsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowHeldTicketsDialog(
            showHeldTicketsDialog,
            true
        )
    }
}
