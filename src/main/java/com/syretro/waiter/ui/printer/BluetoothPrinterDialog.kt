/*
 * Shows a dialog card holding the printer controls for an optional receipt payload. All of the
 * dialog's state is created here with remember: the paired printers, the selected address, the
 * paper width, the printing flag, the status text and the error flag. It is handed to
 * BluetoothPrinterDialogContent as mutable holders, so that composable can read and change it. On
 * first composition a LaunchedEffect calls refreshPrinters once to load the paired devices and
 * possibly preselect one.
 */
package com.syretro.waiter.ui.printer

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syretro.core.data.printer.BluetoothPrinterManager
import com.syretro.core.data.printer.PrinterDeviceInfo
import com.syretro.core.data.printer.ReceiptPayload

/**
 * The payload may be null and is passed on unchanged; onDismiss handles outside dismissal and is
 * also given to the content.
 */
@Composable
fun BluetoothPrinterDialog (
    payload: ReceiptPayload?,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // These holders survive recomposition but reset when the dialog leaves composition, so
    // reopening it reloads printers and clears the selection.
    val pairedPrinters = remember { mutableStateOf<List<PrinterDeviceInfo>>(emptyList()) }
    val selectedPrinterAddress = remember { mutableStateOf<String?>(null) }
    // Starts at 32; SetPaperWidth32 and SetPaperWidth48 write the only other values set in these
    // files.
    val selectedPaperWidth = remember { mutableIntStateOf(32) }
    val isPrinting = remember { mutableStateOf(false) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    val isError = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        refreshPrinters(context, pairedPrinters, selectedPrinterAddress)
    }

    // Turning off the platform default width lets the card's fillMaxWidth(0.92f) size it to 92% of
    // the window width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .wrapContentHeight()
                .padding(16.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            BluetoothPrinterDialogContent(
                onDismiss = onDismiss,
                selectedPaperWidth = selectedPaperWidth,
                pairedPrinters = pairedPrinters,
                context = context,
                selectedPrinterAddress = selectedPrinterAddress,
                statusMessage = statusMessage,
                isError = isError,
                payload = payload,
                isPrinting = isPrinting,
                coroutineScope = coroutineScope
            )
        }
    }
}

// Reloads the paired printers and preselects the first one if nothing is selected yet
internal fun refreshPrinters(
    context: Context,
    pairedPrinters: MutableState<List<PrinterDeviceInfo>>,
    selectedPrinterAddress: MutableState<String?>
) {
    pairedPrinters.value = BluetoothPrinterManager.getPairedPrinters(context)
    // Fills only an empty selection: an existing address stays even if it is missing from the new
    // list, and an empty list leaves it null.
    if (selectedPrinterAddress.value == null && pairedPrinters.value.isNotEmpty()) {
        selectedPrinterAddress.value = pairedPrinters.value.first().address
    }
}
