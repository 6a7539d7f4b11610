/*
 * Sends a test slip to the selected Bluetooth printer using the same shared status, error and
 * printing state as the bill action, but with no receipt payload and no toast.
 */
package com.syretro.waiter.ui.printer

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.syretro.core.data.printer.BluetoothPrinterManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BluetoothPrinterTestPrintAction(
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
        if (selected == null) {
            statusMessage.value = "Please select a printer first."
            isError.value = true
        } else {
            isPrinting.value = true
            statusMessage.value = "Sending test slip..."
            isError.value = false
            // Launches on the scope's own dispatcher instead of forcing Main as the bill action
            // does, so the state writes below run on whatever thread that scope uses.
            coroutineScope.launch {
                val result = BluetoothPrinterManager.printTestReceipt(context, selected, selectedPaperWidth.intValue)
                // This is cleared before the result is checked, so both outcomes end the printing
                // state. A failure shows the exception's message.
                isPrinting.value = false
                if (result.isSuccess) {
                    statusMessage.value = "Test slip printed successfully!"
                    isError.value = false
                } else {
                    statusMessage.value = "Print error: ${result.exceptionOrNull()?.message}"
                    isError.value = true
                }
            }
        }
    }
}
