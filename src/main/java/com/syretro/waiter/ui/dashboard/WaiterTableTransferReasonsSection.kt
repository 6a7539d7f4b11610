/*
 * Lists the transfer reasons as filter chips inside a lazy-list item. A tap writes that reason
 * into a MutableState shared with the dialog. Both the reason list and the selection come from the
 * caller.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Reason picker for a transfer; exactly one reason is selected at any time. */
internal class WaiterTableTransferReasonsSection(
    private val transferReasons: List<String>,
    private val selectedReason: MutableState<String>,
) {
    /**
     * The opt-in is required because FlowRow is marked experimental in the layout library.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column {
            Text("Reason for transfer", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
            // FlowRow wraps chips onto further lines when they do not fit the width.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Selection compares strings, so duplicate reasons light up together. A selected
                // value that is not in the list leaves every chip unselected.
                transferReasons.forEach { reason ->
                    FilterChip(
                        selected = selectedReason.value == reason,
                        onClick = { selectedReason.value = reason },
                        label = { Text(reason) }
                    )
                }
            }
        }
    }
}
