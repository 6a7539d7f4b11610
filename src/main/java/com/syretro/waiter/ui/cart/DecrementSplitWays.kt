/*
 * Callable that lowers a shared split count by one but never below one.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableIntState

internal class DecrementSplitWays(
    private val splitWaysDelegate: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (splitWaysDelegate.intValue > 1) splitWaysDelegate.intValue--
    }
}
