/*
 * Finds bonded Bluetooth devices and sends encoded receipts to one of them by address. Every print
 * goes through send, which checks the adapter, the permission and whether Bluetooth is on. It then
 * opens an RFCOMM socket, writes the whole ESC/POS byte array and closes the socket. Failures come
 * back as a failed Result rather than a thrown exception. Text layout and command bytes are left
 * to EscPosFormatter.
 */
package com.syretro.core.data.printer

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/** Talks to ESC/POS receipt printers over a Bluetooth RFCOMM (serial port profile) socket. */
object BluetoothPrinterManager {
    /**
     * The service record UUID the socket asks the remote device for when connecting.
     */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /** Bonded devices; empty without an adapter or the Bluetooth permission. */
    fun getPairedPrinters(context: Context): List<PrinterDeviceInfo> {
        val adapter = adapter(context) ?: return emptyList()
        if (!hasConnectPermission(context)) return emptyList()
        return try {
            // A device with no name is listed under its address, so both fields then hold the
            // address.
            adapter.bondedDevices.orEmpty().map { PrinterDeviceInfo(it.name ?: it.address, it.address) }
        } catch (e: SecurityException) {
            emptyList()
        }
    }

    suspend fun printReceipt(context: Context, address: String, receipt: ReceiptPayload): Result<Unit> =
        send(context, address, EscPosFormatter.encode(EscPosFormatter.receiptLines(receipt)))

    suspend fun printTestReceipt(context: Context, address: String, paperWidth: Int): Result<Unit> =
        send(context, address, EscPosFormatter.encode(EscPosFormatter.testLines(paperWidth)))

    private suspend fun send(context: Context, address: String, bytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The error and check messages become the failure's message, which the caller can
                // show as is.
                val adapter = adapter(context) ?: error("Bluetooth is not available on this device")
                check(hasConnectPermission(context)) { "Bluetooth permission not granted" }
                check(adapter.isEnabled) { "Bluetooth is turned off" }
                // use closes the socket after the flush or on any exception, so each print opens
                // and ends its own connection.
                adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID).use { socket ->
                    socket.connect()
                    socket.outputStream.write(bytes)
                    socket.outputStream.flush()
                }
            }
        }

    private fun adapter(context: Context): BluetoothAdapter? =
        context.getSystemService(BluetoothManager::class.java)?.adapter

    // BLUETOOTH_CONNECT is a runtime permission from Android 12; older versions grant it at install.
    private fun hasConnectPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
}
