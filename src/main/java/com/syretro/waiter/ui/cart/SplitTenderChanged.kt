package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

// Text-field handlers for the multi-tender amounts; the typed text is kept as is and parsed where
// the remaining balance is worked out.
internal class SplitCashChanged(private val splitCashAmt: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        splitCashAmt.value = value
    }
}

internal class SplitUpiChanged(private val splitUpiAmt: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        splitUpiAmt.value = value
    }
}

internal class SplitCardChanged(private val splitCardAmt: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        splitCardAmt.value = value
    }
}
