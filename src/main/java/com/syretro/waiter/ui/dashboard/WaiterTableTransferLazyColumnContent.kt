/*
 * Fills the transfer dialog's lazy list with a source header, a mode header, one selectable card
 * for each other table and, in transfer mode only, a reasons section. The selection, mode and
 * reason are held in MutableState and passed down to the child pieces, so picks made there update
 * shared state and the list recomposes with them.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

internal class WaiterTableTransferLazyColumnContent(
    val allTables: List<Table>,
    val sourceTable: Table,
    val actionMode: MutableState<TableActionMode>,
    val selectedTargetTable: MutableState<Table?>,
    val transferReasons: List<String>,
    val selectedReason: MutableState<String>
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(
        LazyColumn: LazyListScope
    ) {
        // The headers are added before the cards so they stay at the top of the list.
        LazyColumn.item { WaiterTableTransferSourceHeader(sourceTable)(this) }
        LazyColumn.item { WaiterTableTransferActionHeader(actionMode)(this) }

        // Every table other than the source one can be picked as target
        val targetTables = allTables.filter { it.id != sourceTable.id }
        LazyColumn.items(targetTables) { table ->
            val selected = selectedTargetTable.value
            // Selection is matched by id, not by object identity, and a null selection highlights
            // no card.
            val isSelected = selected != null && selected.id == table.id
            // The status match ignores case, so "Available" and "AVAILABLE" both count, and any
            // other status is shown as not available.
            val isAvailable = table.status.equals("available", ignoreCase = true)
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = WaiterTableTransferTargetClick(table, selectedTargetTable)),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isSelected) GainzMatchaForest.copy(alpha = 0.12f)
                    else MaterialTheme.colorScheme.surface
                ),
                border = BorderStroke(
                    if (isSelected) 1.5.dp else 1.dp,
                    if (isSelected) GainzMatchaForest else Color(0xFFE2E8F0)
                )
            ) {
                WaiterTableTransferTargetCardContent(isAvailable, isSelected, table, selectedTargetTable)(this)
            }
        }

        // Reasons appear only for a transfer; in merge mode there is no reason picker, and
        // selectedReason keeps whatever value it already had.
        if (actionMode.value == TableActionMode.TRANSFER) {
            LazyColumn.item { WaiterTableTransferReasonsSection(transferReasons, selectedReason)(this) }
        }
    }
}
