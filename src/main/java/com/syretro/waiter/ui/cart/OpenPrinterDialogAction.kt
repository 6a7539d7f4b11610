/*
 * Opens the printer dialog by setting its shared visibility state to true.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class OpenPrinterDialogAction(
    private val showPrinterDialogState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showPrinterDialogState.value = true
    }
}
