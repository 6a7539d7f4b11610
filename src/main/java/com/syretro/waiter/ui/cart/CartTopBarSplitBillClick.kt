/*
 * Click handler that opens the split-bill dialog by setting its shared flag to true.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class CartTopBarSplitBillClick(
    private val showSplitBillDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowSplitBillDialog(
            showSplitBillDialog,
            true
        )
    }
}
