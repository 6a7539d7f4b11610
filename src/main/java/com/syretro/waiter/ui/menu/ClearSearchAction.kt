/*
 * Click handler that resets the shared search query to an empty string.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val searchQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
