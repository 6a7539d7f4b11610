/*
 * Lets a waiter pick a target table for a source table and choose between transferring and merging
 * them, then shows a success alert. WaiterTableTransferDialog holds the mode, target table, reason
 * and success message as remembered MutableState objects. It passes the same objects to
 * WaiterTableTransferDialogContent, which can read and change them. Once the success message is
 * non-null, an AlertDialog appears whose Done button gets its click handler from
 * ConfirmTableTransferAction, built from those same states and the two confirmation callbacks.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

@Composable
fun WaiterTableTransferDialog(
    sourceTable: Table,
    allTables: List<Table>,
    onDismiss: () -> Unit,
    onTransferConfirmed: (sourceTable: Table, targetTable: Table, reason: String) -> Unit,
    onMergeConfirmed: (sourceTable: Table, targetTable: Table) -> Unit
) {
    // Starts in TRANSFER mode. Because remember has no keys, the mode survives recompositions and
    // is not reset when sourceTable or allTables change.
    val actionMode = remember { mutableStateOf(TableActionMode.TRANSFER) }
    // Default selection to the first *empty/available* table that isn't the source table
    val selectedTargetTable = remember {
        // Picks the first table other than the source whose shownStatus() equals "available" in
        // any letter case, or else the first table other than the source. It is null if allTables
        // is empty or holds only the source. Example: with [A (source), B occupied, C Available],
        // C is chosen. The choice is made once and is not recomputed when allTables changes.
        mutableStateOf(
            allTables.firstOrNull { it.id != sourceTable.id && it.shownStatus().equals("available", ignoreCase = true) } 
                ?: allTables.firstOrNull { it.id != sourceTable.id }
        )
    }
    // The default matches the first entry of transferReasons, so the initial selection is one of
    // the listed options.
    val selectedReason = remember { mutableStateOf("Guest Request") }
    // A null value means no alert. A non-null string both shows the alert and supplies its body
    // text.
    val showSuccessAlert = remember { mutableStateOf<String?>(null) }

    val transferReasons = listOf("Guest Request", "Larger Party", "AC / Window View", "VIP Relocation")

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false // Lets the card size itself beyond the platform default width
        )
    ) {
        // The card fills 95% of the width and 88% of the height it is given, which is possible
        // only because the platform default dialog width is turned off above.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.88f)
                .padding(8.dp),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            WaiterTableTransferDialogContent(
                onDismiss = onDismiss,
                sourceTable = sourceTable,
                actionMode = actionMode,
                allTables = allTables,
                selectedTargetTable = selectedTargetTable,
                transferReasons = transferReasons,
                selectedReason = selectedReason,
                showSuccessAlert = showSuccessAlert
            )
        }
    }

    // --- Success confirmation alert ---
    val successMessage = showSuccessAlert.value
    // The transfer Dialog's display does not depend on this value, so it stays composed while the
    // success alert shows on top of it.
    if (successMessage != null) {
        // Dismissing by tapping outside or pressing back clears the message, which hides the alert
        // without running the Done button's action.
        AlertDialog(
            onDismissRequest = { showSuccessAlert.value = null },
            title = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(Icons.Default.CheckCircle, contentDescription = null, tint = GainzMatchaForest)
                    Spacer(modifier = Modifier.width(8.dp))
                    // The title reads the mode at the moment it is displayed, so it reflects
                    // whichever mode is current when the alert appears.
                    Text(
                        text = if (actionMode.value == TableActionMode.TRANSFER) "Table Transferred" else "Tables Merged",
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            text = {
                Text(successMessage)
            },
            confirmButton = {
                Button(
                    onClick = ConfirmTableTransferAction(
                        onTransferConfirmed = onTransferConfirmed,
                        sourceTable = sourceTable,
                        onMergeConfirmed = onMergeConfirmed,
                        selectedTargetTableState = selectedTargetTable,
                        showSuccessAlertState = showSuccessAlert,
                        actionModeState = actionMode,
                        selectedReasonState = selectedReason
                    ),
                    colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest),
                    content = WaiterTableTransferDialogSingletons.doneButtonText
                )
            }
        )
    }
}
