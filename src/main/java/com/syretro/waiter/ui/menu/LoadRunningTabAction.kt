/*
 * File-private function value that loads the running tab into the cart, forwarding onCartClick to
 * MenuViewModel.
 */
package com.syretro.waiter.ui.menu

private class LoadRunningTabAction(
    private val viewModel: MenuViewModel,
    private val onCartClick: () -> Unit
) : () -> Unit {
    override fun invoke() { viewModel.loadRunningTabIntoCart(onCartClick) }
}
