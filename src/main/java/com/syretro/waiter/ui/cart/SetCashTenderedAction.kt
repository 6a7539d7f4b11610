/*
 * Acts as a no-argument callback that writes its fixed string into the shared cash-tendered input
 * state.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableState

internal class SetCashTenderedAction(
    private val valStr: String,
    private val cashTenderedInputState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        cashTenderedInputState.value = valStr
    }
}
