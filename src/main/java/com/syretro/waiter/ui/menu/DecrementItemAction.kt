/*
 * Click handler that passes its bound menu item to the decrement callback.
 */
package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

internal class DecrementItemAction(
    private val onDecrementItem: (Menu) -> Unit,
    private val item: Menu,
) : () -> Unit {
    override fun invoke() {
        onDecrementItem(item)
    }
}
