/*
 * Lays out the body of the transfer/merge dialog: a title row, a weighted lazy list, and a
 * full-width confirm button below it. Mode, target table, reason and the success alert are
 * MutableState objects owned by the caller and passed down. The list content receives the mode,
 * target and reason, and the confirm action receives those plus the alert state. The button stays
 * disabled until a target table is set.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Body of the transfer/merge dialog: title bar, the scrolling choices, and the confirm button,
 * which only raises the success alert; the alert's button runs the action.
 */
@Composable
internal fun WaiterTableTransferDialogContent(
    onDismiss: () -> Unit,
    sourceTable: Table,
    actionMode: MutableState<TableActionMode>,
    allTables: List<Table>,
    selectedTargetTable: MutableState<Table?>,
    transferReasons: List<String>,
    selectedReason: MutableState<String>,
    showSuccessAlert: MutableState<String?>
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Table Actions",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The close button only calls onDismiss and does not touch any of the passed states.
            IconButton(onClick = onDismiss, content = WaiterTableTransferDialogSingletons.closeIcon)
        }
        // The weight gives the list all height left after the title and the 52dp button, so the
        // button stays on screen however many tables are listed.
        LazyColumn(
            modifier = Modifier.weight(1f).padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A new content object is built on each recomposition from the current state holders
            // and applied straight to this LazyListScope.
            WaiterTableTransferLazyColumnContent(
                allTables, sourceTable, actionMode, selectedTargetTable, transferReasons, selectedReason
            ).invoke(this)
        }
        // Enabled reads selectedTargetTable.value during composition, so picking a target in the
        // list recomposes this and turns the button on. A null target keeps it off.
        Button(
            onClick = WaiterTableTransferConfirmAction(sourceTable, selectedTargetTable, actionMode, selectedReason, showSuccessAlert),
            enabled = selectedTargetTable.value != null,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            // The button label is built from actionMode.
            WaiterTableTransferConfirmButtonContent(actionMode)(this)
        }
    }
}
