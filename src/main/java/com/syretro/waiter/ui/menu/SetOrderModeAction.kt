/*
 * Forwards a mode string to MenuViewModel.setOrderMode as a single-argument function value.
 */
package com.syretro.waiter.ui.menu

internal class SetOrderModeAction(private val viewModel: MenuViewModel) : (String) -> Unit {
    override fun invoke(mode: String) = viewModel.setOrderMode(mode)
}
