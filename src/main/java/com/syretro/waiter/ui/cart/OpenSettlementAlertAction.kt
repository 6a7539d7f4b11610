/*
 * Shows the settlement alert by setting its visibility state to true, the state the other
 * settlement actions set false.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class OpenSettlementAlertAction(
    private val showSettlementAlertState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showSettlementAlertState.value = true
    }
}
