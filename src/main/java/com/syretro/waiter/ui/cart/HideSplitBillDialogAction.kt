/*
 * Closes the split-bill dialog by setting its shared flag to false, without settling anything.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class HideSplitBillDialogAction(
    private val showSplitBillDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowSplitBillDialog(
            showSplitBillDialog,
            false
        )
    }
}
