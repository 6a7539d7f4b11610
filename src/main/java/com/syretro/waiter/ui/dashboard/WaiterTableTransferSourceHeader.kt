/*
 * Shows the source table as a tinted card at the top of the transfer dialog's list: its number,
 * seats and section, its running bill total and its item count. It only reads the Table it was
 * constructed with.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

/** The table whose running order is moved or merged, with its current bill. */
internal class WaiterTableTransferSourceHeader(
    private val sourceTable: Table
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The theme color at 8% alpha gives the card a light tint behind the text.
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = GainzMatchaForest.copy(alpha = 0.08f),
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text("FROM", style = MaterialTheme.typography.labelSmall, color = GainzMatchaForest, fontWeight = FontWeight.Bold)
                Text("Table ${sourceTable.table_number}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                // The total is rounded to whole rupees. For example, capacity 4, section "Patio",
                // total 845.6 and 3 items give "4 Seats • Patio • ₹846 • 3 items". Without a
                // section the section part is dropped.
                Text(
                    listOfNotNull("${sourceTable.capacity} Seats", sourceTable.section).joinToString(" • ") +
                        " • ₹${String.format("%.0f", sourceTable.active_order_total)} • ${sourceTable.active_items_count} items",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
