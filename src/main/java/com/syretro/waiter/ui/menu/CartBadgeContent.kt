/*
 * Shows a GainzMatchaForest badge holding CartBadgeLabel over a box, driven by the cart-count
 * state it is given.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syretro.core.ui.theme.GainzMatchaForest

internal class CartBadgeContent(
    private val cartCount: State<Int>
) {

    @Composable
    operator fun BoxScope.invoke() {
        // Zero or negative counts emit no Badge at all, so no empty badge is drawn.
        if (menuCartCount(cartCount) > 0) {
            Badge(
                containerColor = GainzMatchaForest
            ) {
                CartBadgeLabel(cartCount)
            }
        }
    }
}
