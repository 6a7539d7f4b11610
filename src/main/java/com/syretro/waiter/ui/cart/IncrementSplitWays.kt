/*
 * Callable that raises a shared split count by one, only while it is below 16.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.runtime.MutableIntState

internal class IncrementSplitWays(
    private val splitWaysDelegate: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (splitWaysDelegate.intValue < 16) splitWaysDelegate.intValue++
    }
}
