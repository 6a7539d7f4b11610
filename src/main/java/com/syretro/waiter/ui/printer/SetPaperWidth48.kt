/*
 * Callback that sets the shared paper-width state to 48, usable wherever a () -> Unit is expected.
 */
package com.syretro.waiter.ui.printer

import androidx.compose.runtime.MutableIntState

class SetPaperWidth48(
    private val selectedPaperWidth: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        selectedPaperWidth.intValue = 48
    }
}
