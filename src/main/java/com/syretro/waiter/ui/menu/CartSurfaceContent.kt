/*
 * Draws a bottom cart bar that summarises either the current round or the table's running tab,
 * next to one action button. The three State holders are read inside invoke, so Compose redraws
 * the bar whenever the count, the subtotal or the active order changes. The same cartCount > 0
 * test chooses the summary text, the button label and the click action, so all three always agree.
 * A click hands onCartClick to MenuViewModel, which either fires the round or loads the tab into
 * the cart.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Order
import com.syretro.core.ui.theme.GainzGoldDark
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Takes State objects rather than plain values so reads during composition follow later updates
 * without rebuilding this class.
 */
internal class CartSurfaceContent(
    private val cartCount: State<Int>,
    private val cartSubtotal: State<Double>,
    private val activeTableOrder: State<Order?>,
    private val viewModel: MenuViewModel,
    private val onCartClick: () -> Unit
) {

    @Composable
    operator fun invoke(innerScope: AnimatedVisibilityScope) {
        Surface(
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp,
            shadowElevation = 10.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the summary all width left after the button, which keeps its
                // natural size.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The current round takes precedence over an already running tab
                    if (cartCount.value > 0) {
                        Text(
                            text = "${cartCount.value} item(s) in current round",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // "%.2f" rounds to two decimals, so 149.5 shows as ₹149.50; String.format
                        // uses the default locale for the separator.
                        Text(
                            text = "₹${String.format("%.2f", cartSubtotal.value)}",
                            color = GainzGoldDark,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    } else if (activeTableOrder.value != null) {
                        Text(
                            text = "Running Tab Active (#${activeTableOrder.value!!.invoice_no})",
                            color = Color(0xFFB45309),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // The item figure sums quantities rather than counting lines, so lines of
                        // quantity 3 and 1 show "4 items".
                        Text(
                            text = "₹${String.format("%.2f", activeTableOrder.value!!.total_amount)} • ${activeTableOrder.value!!.items.sumOf { it.quantity }} items",
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                }
                Button(
                    onClick = {
                        if (cartCount.value > 0) {
                            viewModel.fireOrder(onCartClick)
                        } else if (activeTableOrder.value != null) {
                            // With an empty cart and no active order, the click does nothing even
                            // though the button stays enabled.
                            viewModel.loadRunningTabIntoCart(onCartClick)
                        }
                    },
                    modifier = Modifier.height(46.dp),
                    enabled = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest)
                ) {
                    // "View Cart" is also shown when there is neither a round nor a running tab.
                    Text(if (cartCount.value > 0) "Fire Order" else "View Cart", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
