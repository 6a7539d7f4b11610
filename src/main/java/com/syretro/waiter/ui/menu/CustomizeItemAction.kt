/*
 * Click handler that marks this menu item for customization by storing it in shared state.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Menu

internal class CustomizeItemAction(
    private val item: Menu,
    private val itemToCustomize: MutableState<Menu?>,
) : () -> Unit {
    override fun invoke() {
        itemToCustomize.value = item
    }
}
