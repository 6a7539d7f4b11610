/*
 * Overlays the CartBadgeContent count badge on the shared MenuScreenSingletons.cartIcon using a
 * BadgedBox.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class CartIconContent(
    private val cartCount: State<Int>
) {

    @Composable
    operator fun invoke() {
        BadgedBox(
            badge = {
                CartBadgeContent(cartCount).run {
                    invoke()
                }
            },
            content = MenuScreenSingletons.cartIcon
        )
    }
}
