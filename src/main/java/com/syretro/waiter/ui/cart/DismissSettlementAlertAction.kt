/*
 * Closes the settlement alert by setting its shared visibility state to false.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class DismissSettlementAlertAction(
    private val showSettlementAlertState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showSettlementAlertState.value = false
    }
}
