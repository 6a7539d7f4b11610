/*
 * Fills a row with a cart-checkout icon, a 6 dp gap and a bold label whose wording follows the
 * cart count.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCartCheckout
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class CartButtonContent(
    private val cartCount: State<Int>
) {

    @Composable
    operator fun RowScope.invoke() {
        // A null contentDescription marks the icon as decorative for accessibility, and the Text
        // beside it carries the meaning.
        Icon(
            imageVector = Icons.Default.ShoppingCartCheckout,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        // A count of 3 gives "Order Cart (3)", while a count of 0 shows "Load & Settle Bill", the
        // case where CartButtonAction may load the running tab first.
        val text = if (menuCartCount(cartCount) > 0) {
            "Order Cart (" + menuCartCount(cartCount).toString() + ")"
        } else {
            "Load & Settle Bill"
        }
        Text(
            text = text,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
