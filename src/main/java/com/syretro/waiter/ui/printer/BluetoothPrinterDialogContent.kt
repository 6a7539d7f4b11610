/*
 * Draws the body of the Bluetooth printer dialog from state its caller owns: the paired device
 * list, the chosen address, paper width, status text, error flag and printing flag. Refreshing,
 * test printing and bill printing are handed to helpers that receive those same state objects and
 * update them. This composable writes only the chosen printer address directly, when a row is
 * tapped. Both print buttons stay disabled while isPrinting is true.
 */
package com.syretro.waiter.ui.printer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.printer.PrinterDeviceInfo
import com.syretro.core.data.printer.ReceiptPayload
import com.syretro.core.ui.theme.GainzMatchaForest
import kotlinx.coroutines.CoroutineScope

/** Printer picker, paper width, status line and the print / settings / close buttons. */
@Composable
internal fun BluetoothPrinterDialogContent(
    onDismiss: () -> Unit,
    selectedPaperWidth: MutableIntState,
    pairedPrinters: MutableState<List<PrinterDeviceInfo>>,
    context: Context,
    selectedPrinterAddress: MutableState<String?>,
    statusMessage: MutableState<String?>,
    isError: MutableState<Boolean>,
    payload: ReceiptPayload?,
    isPrinting: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    // verticalScroll keeps the buttons at the bottom reachable when the list of printers is long.
    Column(
        modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Print, contentDescription = null, tint = GainzMatchaForest)
            Spacer(Modifier.width(8.dp))
            Text(
                "Bluetooth Printer",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Refresh receives the address state as well as the list.
            IconButton(onClick = { refreshPrinters(context, pairedPrinters, selectedPrinterAddress) }) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh printers")
            }
        }

        Text("Paired printers", style = MaterialTheme.typography.labelLarge)
        // The empty message and the loop are separate, so an empty list shows only the message and
        // no rows.
        if (pairedPrinters.value.isEmpty()) {
            Text("No paired printers", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        for (printer in pairedPrinters.value) {
            // Printers are matched by address alone, so two entries with the same address would
            // both show as selected.
            val selected = printer.address == selectedPrinterAddress.value
            // selectable makes the whole row a single radio-button target for accessibility, and
            // the RadioButton has a null onClick so the row handles the tap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected, role = Role.RadioButton) { selectedPrinterAddress.value = printer.address },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = selected, onClick = null)
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(printer.name, fontWeight = FontWeight.SemiBold)
                    Text(printer.address, style = MaterialTheme.typography.bodySmall)
                }
            }
        }

        Text("Paper width", style = MaterialTheme.typography.labelLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // 32 and 48 are the column counts shown in the chip labels for 58mm and 80mm paper. A
            // stored width that matches neither leaves both chips unselected.
            FilterChip(
                selected = selectedPaperWidth.intValue == 32,
                onClick = remember { SetPaperWidth32(selectedPaperWidth) },
                label = { Text("58mm (32)") }
            )
            FilterChip(
                selected = selectedPaperWidth.intValue == 48,
                onClick = remember { SetPaperWidth48(selectedPaperWidth) },
                label = { Text("80mm (48)") }
            )
        }

        // The status surface shows only while a message is set, and its content reads the error
        // flag alongside the message.
        if (statusMessage.value != null) {
            Surface(shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Column { BluetoothPrinterStatusContent(isError, statusMessage).invoke(this) }
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // remember with no keys keeps the first action instance. That holds up because the
            // action captures state holders, not their current values.
            OutlinedButton(
                onClick = remember {
                    BluetoothPrinterTestPrintAction(
                        coroutineScope, selectedPrinterAddress, statusMessage, isError, isPrinting, context, selectedPaperWidth
                    )
                },
                enabled = !isPrinting.value,
                modifier = Modifier.weight(1f)
            ) { Text("Print Test Slip") }
            Button(
                onClick = remember(payload) {
                    BluetoothPrinterBillPrintAction(
                        payload, coroutineScope, selectedPrinterAddress, statusMessage, isError, isPrinting, context, selectedPaperWidth
                    )
                },
                enabled = !isPrinting.value,
                colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest),
                modifier = Modifier.weight(1f)
            ) { Text("Print Bill") }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no keys, the context captured on the first composition is the one this action
            // keeps.
            TextButton(onClick = remember { OpenBluetoothSettings(context) }) { Text("Bluetooth Settings") }
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onDismiss) { Text("Close") }
        }
    }
}
