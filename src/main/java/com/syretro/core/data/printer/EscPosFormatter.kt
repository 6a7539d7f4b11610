/*
 * Turns a ReceiptPayload, or a test page, into fixed-width text lines, then into one ESC/POS byte
 * array. receiptLines and testLines only lay out text; encode adds the printer commands, and its
 * output is what BluetoothPrinterManager sends. Column widths come from the paper width, so the
 * same receipt lays out differently on 32- and 48-column printers.
 */
package com.syretro.core.data.printer

import java.util.Locale

/** Lays receipts out as plain text lines of the paper width and wraps them in ESC/POS commands. */
internal object EscPosFormatter {
    private const val QTY_WIDTH = 4
    private const val AMOUNT_WIDTH = 10

    fun receiptLines(receipt: ReceiptPayload): List<String> {
        val width = receipt.paperWidth
        // 48 columns leave room for the unit price; 32 columns show qty and line total only.
        val showRate = width >= 48
        // At 32 columns the name gets 32 - 4 - 10 = 18 characters; at 48 it gets 48 - 4 - 10 - 10
        // = 24.
        val nameWidth = width - QTY_WIDTH - AMOUNT_WIDTH - if (showRate) AMOUNT_WIDTH else 0
        val divider = "-".repeat(width)
        val lines = mutableListOf(
            center(receipt.storeName, width),
            center(receipt.storeAddress, width),
            divider,
            leftRight(receipt.tableName, receipt.orderNumber, width),
            divider,
            "Item".padEnd(nameWidth) + "Qty".padStart(QTY_WIDTH) +
                (if (showRate) "Rate".padStart(AMOUNT_WIDTH) else "") + "Amount".padStart(AMOUNT_WIDTH),
            divider
        )
        for (item in receipt.items) {
            // Long names wrap onto their own lines below the amounts.
            val nameParts = item.name.chunked(nameWidth).ifEmpty { listOf("") }
            // Example at 32 columns: a 30-character name prints its first 18 characters on the
            // amount row and the remaining 12 on a line of their own.
            lines += nameParts.first().padEnd(nameWidth) + item.qty.toString().padStart(QTY_WIDTH) +
                (if (showRate) money(item.price).padStart(AMOUNT_WIDTH) else "") + money(item.total).padStart(AMOUNT_WIDTH)
            lines += nameParts.drop(1)
        }
        lines += divider
        lines += leftRight("Subtotal", money(receipt.subtotal), width)
        lines += leftRight("Tax", money(receipt.tax), width)
        if (receipt.discount > 0) lines += leftRight("Discount", "-" + money(receipt.discount), width)
        lines += divider
        lines += leftRight("GRAND TOTAL", money(receipt.grandTotal), width)
        lines += leftRight("Paid by", receipt.paymentMethod, width)
        lines += divider
        lines += center("Thank you! Visit again", width)
        return lines
    }

    /**
     * The digit ruler is repeated past the width and then cut. At 32 columns, 32 / 10 + 1 = 4
     * copies give 40 characters, and take keeps 32: three full runs plus "12".
     */
    fun testLines(paperWidth: Int): List<String> = listOf(
        center("PRINTER TEST", paperWidth),
        "-".repeat(paperWidth),
        "Paper width: $paperWidth columns",
        "1234567890".repeat(paperWidth / 10 + 1).take(paperWidth),
        center("Printer is working", paperWidth),
        "-".repeat(paperWidth)
    )

    /** ESC @ (init), the text, ESC d 4 (feed four lines), GS V 66 0 (feed and cut). */
    fun encode(lines: List<String>): ByteArray =
        byteArrayOf(0x1B, 0x40) +
            lines.joinToString("\n", postfix = "\n").toByteArray(Charsets.US_ASCII) +
            byteArrayOf(0x1B, 0x64, 4, 0x1D, 0x56, 66, 0)

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale, so 7.5 prints as
     * 7.50.
     */
    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    /**
     * Pads on the left only, and the division rounds down: an 11-character title at 32 columns
     * gets (32 - 11) / 2 = 10 spaces.
     */
    private fun center(text: String, width: Int): String {
        val clipped = text.take(width)
        return " ".repeat((width - clipped.length) / 2) + clipped
    }

    private fun leftRight(left: String, right: String, width: Int): String {
        // The left text gives way to the right, keeping at least one space between them. At width
        // 32 with "150.00" on the right, 25 characters of left text remain. A right text wider
        // than the line is printed whole with no left text.
        val clippedLeft = left.take(maxOf(0, width - right.length - 1))
        return clippedLeft + right.padStart(width - clippedLeft.length)
    }
}
