/*
 * Wraps MenuViewModel.fetchMenu as a no-argument function value for callers expecting a lambda.
 */
package com.syretro.waiter.ui.menu

internal class FetchMenuAction(private val viewModel: MenuViewModel) : () -> Unit {
    override fun invoke() = viewModel.fetchMenu()
}
