/*
 * Checks that bills reach a paired Bluetooth printer as ESC/POS bytes laid out for 32- or
 * 48-column paper, and that printing fails with a message when it cannot run. pairPrinter sets up
 * Robolectric's Bluetooth shadows and returns a buffer that collects whatever the app writes to
 * the printer socket. textLines checks the fixed start and end bytes and splits the text in
 * between. One test prints from the split dialog in the running app. The others call
 * BluetoothPrinterManager directly with a ReceiptPayload.
 */
package com.syretro.waiter.ui.printer

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.syretro.core.data.printer.BluetoothPrinterManager
import com.syretro.core.data.printer.ReceiptItem
import com.syretro.core.data.printer.ReceiptPayload
import com.syretro.waiter.MainActivity
import com.syretro.waiter.StubBackendRule
import com.syretro.waiter.ui.cart.openSplitDialogForT2
import com.syretro.waiter.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class PrinterTest {
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use fetches the adapter again from the current application's
     * BluetoothManager.
     */
    private val adapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter

    /** Pairs a printer in the Bluetooth shadows; returns what the printer's RFCOMM socket receives. */
    private fun pairPrinter(): ByteArrayOutputStream {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        val printer = ShadowBluetoothDevice.newInstance(ADDRESS)
        shadowOf(printer).setName("POS Printer")
        shadowOf(adapter).setBondedDevices(setOf(printer))
        // The shadow hands every RFCOMM connect the same socket until reset; capture its output.
        ShadowBluetoothDevice.reset()
        val socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        val sent = ByteArrayOutputStream()
        // The overrides send every byte into the buffer and not into a pipe.
        shadowOf(socket).setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = sent.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = sent.write(b, off, len)
        })
        return sent
    }

    /** ESC @ + text + feed and cut; returns the text lines. */
    private fun textLines(sent: ByteArrayOutputStream): List<String> {
        val bytes = sent.toByteArray()
        assertEquals(listOf<Byte>(0x1B, 0x40), bytes.take(2))
        assertEquals(listOf<Byte>(0x1B, 0x64, 4, 0x1D, 0x56, 66, 0), bytes.takeLast(7))
        // The offset of 2 skips ESC @, and size - 9 also drops the 7 closing bytes, which leaves
        // only the receipt text.
        return String(bytes, 2, bytes.size - 9, Charsets.US_ASCII).removeSuffix("\n").split("\n")
    }

    /** J26: from the split dialog's Print receipt (10% tip); no printer, then a paired one at 48 columns. */
    @Test
    fun printsTheBillOnThePairedPrinterAt48Columns() {
        compose.openSplitDialogForT2()
        compose.onNodeWithText("10%").performClick()
        compose.onNodeWithText("Print receipt").performClick()
        // With nothing paired, printing is refused until a printer is chosen.
        compose.waitForText("No paired printers")
        compose.onNodeWithText("Print Bill").performClick()
        compose.waitForText("Please select a printer first.")

        val sent = pairPrinter()
        compose.onNodeWithContentDescription("Refresh printers").performClick()
        compose.waitForText("POS Printer")
        compose.onNodeWithText("POS Printer").performClick()
        compose.onNodeWithText("80mm (48)").performClick()
        compose.onNodeWithText("Print Bill").performClick()
        compose.waitForText("Bill printed successfully!")

        val lines = textLines(sent)
        assertTrue(lines.all { it.length <= 48 })
        assertTrue(lines.any { it.startsWith("Table T2") && it.length == 48 })
        // At 48 columns an item line is a 24-wide name, a 4-wide quantity, then 10-wide unit price
        // and 10-wide total: 24 + 4 + 10 + 10 = 48.
        assertTrue("Paneer Tikka".padEnd(24) + "   2" + "    220.00" + "    440.00" in lines)
        assertTrue("Masala Chai".padEnd(24) + "   1" + "     40.00" + "     40.00" in lines)
        // The tip is in the grand total; it is no discount.
        assertTrue("GRAND TOTAL" + "554.40".padStart(37) in lines)
        assertTrue(lines.none { it.startsWith("Discount") })
    }

    /** Layout rules: columns per width, long names wrapped, discount shown, amounts right-aligned. */
    @Test
    fun receiptLayoutFitsThirtyTwoAndFortyEightColumns() {
        val receipt = ReceiptPayload(
            storeName = "SYRETRO RESTAURANT", storeAddress = "Main Branch", tableName = "Table T5",
            orderNumber = "ORD-123456",
            items = listOf(ReceiptItem("Chicken Biryani (Full) [Medium, Raita]", 2, 360.0, 720.0)),
            subtotal = 720.0, tax = 34.0, discount = 40.0, grandTotal = 714.0, paymentMethod = "Card"
        )
        // Each width gets a freshly paired printer, so the buffer holds only that print.
        for (width in listOf(32, 48)) {
            val sent = pairPrinter()
            assertTrue(runBlocking { BluetoothPrinterManager.printReceipt(app, ADDRESS, receipt.copy(paperWidth = width)) }.isSuccess)
            val lines = textLines(sent)
            assertTrue(lines.all { it.length <= width })
            // The store name (18 characters) is only left-padded to centre it, so the line is
            // (width + 18) / 2 long: 25 at 32 columns, 33 at 48.
            assertTrue(lines.first().trim() == "SYRETRO RESTAURANT" && lines.first().length == (width + 18) / 2)
            val itemLine = lines.first { it.startsWith("Chicken") }
            assertEquals(width, itemLine.length)
            assertTrue(itemLine.endsWith("720.00") && itemLine.contains(" 2 "))
            // The 48-column layout adds the unit price column; the name's rest wraps below.
            assertEquals(width == 48, itemLine.contains("360.00"))
            // The name is too long for its column, so the next line carries the rest of it.
            assertTrue(lines[lines.indexOf(itemLine) + 1].isNotBlank())
            // The discount line prints its amount as negative and right-aligned, 8 characters of
            // label plus width - 8 of amount.
            assertTrue("Discount" + "-40.00".padStart(width - 8) in lines)
            assertTrue("GRAND TOTAL" + "714.00".padStart(width - 11) in lines)
        }
    }

    /** Without the Bluetooth permission, or with Bluetooth off, nothing is listed or printed. */
    @Test
    fun printingFailsWithAMessageWithoutPermissionOrBluetooth() {
        pairPrinter()
        // Permission is still granted here, so the first failure can only come from Bluetooth
        // being off.
        shadowOf(adapter).setEnabled(false)
        assertEquals("Bluetooth is turned off", runBlocking { BluetoothPrinterManager.printTestReceipt(app, ADDRESS, 32) }.exceptionOrNull()?.message)
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Once the permission is denied, no paired printers are listed even though one is bonded
        // in the shadow.
        assertTrue(BluetoothPrinterManager.getPairedPrinters(app).isEmpty())
        assertEquals("Bluetooth permission not granted", runBlocking { BluetoothPrinterManager.printTestReceipt(app, ADDRESS, 32) }.exceptionOrNull()?.message)
    }

    private companion object {
        /**
         * The shadow device and every print call use this same address, so the app finds the
         * paired printer.
         */
        const val ADDRESS = "00:11:22:33:AA:BB"
    }
}
