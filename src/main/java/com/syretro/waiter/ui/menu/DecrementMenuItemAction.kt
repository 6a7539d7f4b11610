/*
 * Adapts MenuViewModel.decrementMenuItemInCart into a (Menu) -> Unit value callers can pass
 * around.
 */
package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

internal class DecrementMenuItemAction(private val viewModel: MenuViewModel) : (Menu) -> Unit {
    override fun invoke(menu: Menu) = viewModel.decrementMenuItemInCart(menu)
}
