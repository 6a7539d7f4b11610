/*
 * Renders one selectable target-table row in the transfer dialog: a radio button, the table's
 * number and seats/section, and a status tag on the right. Tapping the radio runs
 * WaiterTableTransferTargetClick, which stores this table in the shared target state. The radio's
 * checked look comes from the isSelected flag the caller computed, not from reading that state
 * here.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

/** One candidate target: radio, number, seats/section, and its state (free or with an order). */
internal class WaiterTableTransferTargetCardContent(
    private val isAvailable: Boolean,
    private val isSelected: Boolean,
    private val table: Table,
    private val selectedTargetTable: MutableState<Table?>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the radio button handles clicks in this row; the row itself has no click
            // handler.
            RadioButton(
                selected = isSelected,
                onClick = WaiterTableTransferTargetClick(table, selectedTargetTable),
                colors = RadioButtonDefaults.colors(selectedColor = GainzMatchaForest)
            )
            // The weight lets the text column fill the space between the radio and the status tag.
            Column(modifier = Modifier.weight(1f)) {
                Text("Table ${table.table_number}", fontWeight = FontWeight.Bold)
                Text(
                    listOfNotNull("${table.capacity} Seats", table.section).joinToString(" • "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            when {
                // An existing order outranks availability: any items, or a total above zero, show
                // the ACTIVE ORDER tag even when isAvailable is true. For example, 0 items with a
                // total of 50.0 still counts as active.
                table.active_items_count > 0 || table.active_order_total > 0.0 ->
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = Color(0xFFFEE2E2),
                        content = WaiterTableTransferDialogSingletons.activeOrderTag
                    )
                // Only tables with no items and a zero total get here. isAvailable then chooses
                // between "AVAILABLE" and the raw status in upper case.
                isAvailable -> Text("AVAILABLE", style = MaterialTheme.typography.labelSmall, color = GainzMatchaForest, fontWeight = FontWeight.Bold)
                else -> Text(table.status.uppercase(), style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
            }
        }
    }
}
