package com.syretro.core.data.printer

/** One printed bill; paperWidth is the printer's line width in characters (32 or 48). */
data class ReceiptPayload(
    val storeName: String,
    val storeAddress: String,
    val tableName: String,
    val orderNumber: String,
    val items: List<ReceiptItem>,
    val subtotal: Double,
    val tax: Double,
    val discount: Double,
    val grandTotal: Double,
    val paymentMethod: String,
    val paperWidth: Int = 32
)

data class ReceiptItem(
    val name: String,
    val qty: Int,
    val price: Double,
    val total: Double
)

/** A bonded Bluetooth device offered as a printer. */
data class PrinterDeviceInfo(
    val name: String,
    val address: String
)
