/*
 * Renders one cart line in the by-items split-bill view as a single stateless row. A text column
 * on the left holds the name and any add-ons, and the quantity and line total sit at the right.
 * Every value comes from the CartItem passed in.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.CartItem

/** One bill line in the by-items view: name (with variant), quantity and line total. */
@Composable
internal fun WaiterSplitBillItemRow(item: CartItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the name column whatever width is left after the quantity and price
        // texts, so long names take the squeeze and the price stays in view.
        Column(modifier = Modifier.weight(1f)) {
            // The variant is appended in parentheses only when it has a name. For example,
            // "Coffee" with variant "Large" shows "Coffee (Large)", and with no variant it shows
            // just "Coffee".
            Text(item.menu.name + (item.variant?.name?.let { " ($it)" } ?: ""), fontWeight = FontWeight.SemiBold)
            // When the item has no modifiers this line is skipped entirely, so the name stands
            // alone.
            if (item.selectedModifiers.isNotEmpty()) {
                Text(
                    item.selectedModifiers.joinToString(", ") { it.name },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        Text("x${item.quantity}", modifier = Modifier.padding(horizontal = 12.dp))
        // The line total is read from totalPrice as given and shown to two decimals, so 150.5
        // shows as "₹150.50".
        Text("₹" + "%.2f".format(item.totalPrice), fontWeight = FontWeight.Bold)
    }
}
