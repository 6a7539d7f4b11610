/*
 * Opens the split-bill dialog by setting its shared flag to true, with the same effect as
 * CartTopBarSplitBillClick.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class ShowSplitBillDialogAction(
    private val showSplitBillDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowSplitBillDialog(
            showSplitBillDialog,
            true
        )
    }
}
