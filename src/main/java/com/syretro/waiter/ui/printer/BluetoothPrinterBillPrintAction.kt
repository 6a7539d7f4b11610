/*
 * Starts a Bluetooth bill print from the UI. Calling the object checks that a printer and a
 * receipt are available, then prints on a coroutine and reports progress through shared Compose
 * state. The status message, error flag and printing flag are the MutableState holders the screen
 * reads, so each assignment here appears on the next recomposition.
 */
package com.syretro.waiter.ui.printer

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.syretro.core.data.printer.BluetoothPrinterManager
import com.syretro.core.data.printer.ReceiptPayload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements a no-argument function type, so an instance can be passed directly wherever a plain
 * callback such as a click handler is expected.
 */
class BluetoothPrinterBillPrintAction(
    private val receiptPayload: ReceiptPayload?,
    private val coroutineScope: CoroutineScope,
    private val selectedPrinterAddress: MutableState<String?>,
    private val statusMessage: MutableState<String?>,
    private val isError: MutableState<Boolean>,
    private val isPrinting: MutableState<Boolean>,
    private val context: Context,
    private val selectedPaperWidth: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val selected = selectedPrinterAddress.value
        // The printer check runs first, so when neither a printer nor a payload is present, the
        // printer message is the one shown.
        if (selected == null) {
            statusMessage.value = "Please select a printer first."
            isError.value = true
        } else if (receiptPayload == null) {
            statusMessage.value = "No receipt data to print."
            isError.value = true
        } else {
            // The flags are set before launching, so the screen shows the printing state before
            // the print call starts.
            isPrinting.value = true
            statusMessage.value = "Printing bill..."
            isError.value = false

            // receiptPayload is a private val, so the null check above still holds inside the
            // coroutine. Main whatever scope is passed in: the toast below needs the UI thread.
            coroutineScope.launch(Dispatchers.Main) {
                // The paper width is read when the coroutine runs, not when invoke was called, and
                // it replaces whatever width the payload carried.
                val receipt = receiptPayload.copy(
                    paperWidth = selectedPaperWidth.intValue,
                )
                val result = BluetoothPrinterManager.printReceipt(
                    context,
                    selected,
                    receipt,
                )
                // This is cleared before the result is checked, so a success and a failure both
                // end the printing state.
                isPrinting.value = false
                if (result.isSuccess) {
                    statusMessage.value = "Bill printed successfully!"
                    isError.value = false
                    Toast.makeText(context, "Bill Printed Successfully", Toast.LENGTH_SHORT).show()
                } else {
                    statusMessage.value = "Print error: ${result.exceptionOrNull()?.message}"
                    isError.value = true
                }
            }
        }
    }
}
