/*
 * Holds all split-bill state for one table or takeaway order, derives the tipped total, per-person
 * share and cash change from it, and builds a printable receipt. The visible layout is handed to
 * WaiterSplitBillDialogContent, which gets every value and a setter lambda for each piece of
 * state, so this composable stays the single owner of that state. Two overlays are drawn outside
 * the main dialog: a Bluetooth printer dialog fed the receipt, and a confirmation alert whose
 * confirm button is wired to onSettleSuccess through ConfirmSettlementAction.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.printer.ReceiptItem
import com.syretro.core.data.printer.ReceiptPayload
import com.syretro.core.ui.theme.GainzMatchaForest
import com.syretro.waiter.ui.printer.BluetoothPrinterDialog

/**
 * total is treated as the pre-tip grand total, while subtotal, discount and tax are only passed on
 * for display and the receipt.
 */
@Composable
fun WaiterSplitBillDialog(
    tableId: Int?,
    tableLabel: String? = null,
    cartItems: List<CartItem>,
    subtotal: Double,
    discount: Double = 0.0,
    tax: Double,
    total: Double,
    onDismiss: () -> Unit,
    onSettleSuccess: (method: String, tipAmount: Double) -> Unit
) {
    var splitMode by remember { mutableStateOf(SplitMode.EQUAL) }
    var splitWays by remember { mutableIntStateOf(2) }
    var tipPercent by remember { mutableIntStateOf(0) }
    // Payment method, settlement alert and printer flags keep their MutableState objects, not just
    // delegates, because the action classes below need the state holder itself to read or flip it.
    val selectedPaymentMethodState = remember { mutableStateOf(SettlementPaymentMethod.CASH) }
    var selectedPaymentMethod by selectedPaymentMethodState
    
    // Amounts typed by the user are kept as raw text and parsed only where needed.
    var splitCashAmt by remember { mutableStateOf("") }
    var splitUpiAmt by remember { mutableStateOf("") }
    var splitCardAmt by remember { mutableStateOf("") }
    var cashTenderedInput by remember { mutableStateOf("") }
    val showSettlementAlertState = remember { mutableStateOf(false) }
    val showSettlementAlert by showSettlementAlertState
    val showPrinterDialogState = remember { mutableStateOf(false) }
    var showPrinterDialog by showPrinterDialogState

// A non-blank label wins ("5" gives "Table 5"), then a positive id; null or 0 with no label falls
// back to "Takeaway".
val resolvedTableTitle = tableLabel?.takeIf { it.isNotBlank() }?.let { "Table $it" }
    ?: tableId?.takeIf { it > 0 }?.let { "Table $it" }
    ?: "Takeaway"

    val baseGrandTotal = total
    // Tip is a percentage of total: total 500 at 10% gives tip 50 and 550 overall, so three ways
    // is 183.33 each.
    val tipAmount = (tipPercent / 100.0) * baseGrandTotal
    val grandTotalWithTip = baseGrandTotal + tipAmount
    // maxOf keeps a zero split count from dividing by zero.
    val perPersonEqualShare = grandTotalWithTip / maxOf(splitWays, 1)

    // Empty or non-numeric tender counts as exact payment, so change is 0 until a valid number is
    // typed.
    val cashTenderedDouble = cashTenderedInput.toDoubleOrNull() ?: grandTotalWithTip
    // Tendering less than owed clamps to 0 rather than going negative; 600 against 550 gives 50.
    val changeDue = maxOf(0.0, cashTenderedDouble - grandTotalWithTip)

    // Rebuilt whenever any key changes, which also creates a new order number; split mode, split
    // count and cash inputs are not keys, so they leave the receipt untouched.
    val receiptPayload = remember(resolvedTableTitle, cartItems, subtotal, tax, discount, tipAmount, grandTotalWithTip, selectedPaymentMethod) {
        // Uses the last six digits of the current epoch milliseconds.
        val fallbackOrderNum = "ORD-" + (System.currentTimeMillis().toString().takeLast(6))
        val printerReceiptItems = cartItems.map { cartItem ->
            val modSuffix = if (cartItem.selectedModifiers.isNotEmpty()) {
                " [" + cartItem.selectedModifiers.joinToString(", ") { it.name } + "]"
            } else ""
            // Name combines menu, variant and modifiers, e.g. "Tea (Large) [Honey, Ice]".
            val variantSuffix = cartItem.variant?.name?.let { " ($it)" } ?: ""
            ReceiptItem(
                name = cartItem.menu.name + variantSuffix + modSuffix,
                qty = cartItem.quantity,
                price = cartItem.unitPrice,
                total = cartItem.unitPrice * cartItem.quantity
            )
        }

        ReceiptPayload(
            storeName = "SYRETRO RESTAURANT",
            storeAddress = "Main Branch",
            tableName = resolvedTableTitle,
            orderNumber = fallbackOrderNum,
            items = printerReceiptItems,
            subtotal = subtotal,
            tax = tax,
            discount = discount,
            grandTotal = grandTotalWithTip,
            paymentMethod = selectedPaymentMethod.label
        )
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.92f)
                .padding(8.dp),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            WaiterSplitBillDialogContent(
                onDismiss = onDismiss,
                resolvedTableTitle = resolvedTableTitle,
                splitMode = splitMode,
                onSplitModeChange = { splitMode = it },
                selectedPaymentMethod = selectedPaymentMethod,
                onPaymentMethodChange = { selectedPaymentMethod = it },
                cartItems = cartItems,
                splitWays = splitWays,
                onSplitWaysChange = { splitWays = it },
                perPersonEqualShare = perPersonEqualShare,
                grandTotalWithTip = grandTotalWithTip,
                splitCashAmt = splitCashAmt,
                onSplitCashAmtChange = { splitCashAmt = it },
                splitUpiAmt = splitUpiAmt,
                onSplitUpiAmtChange = { splitUpiAmt = it },
                splitCardAmt = splitCardAmt,
                onSplitCardAmtChange = { splitCardAmt = it },
                changeDue = changeDue,
                cashTenderedInput = cashTenderedInput,
                onCashTenderedInputChange = { cashTenderedInput = it },
                selectedTipPercent = tipPercent,
                onTipPercentChange = { tipPercent = it },
                discount = discount,
                tipAmount = tipAmount,
                subtotal = subtotal,
                tax = tax,
                onShowPrinterDialog = OpenPrinterDialogAction(showPrinterDialogState),
                onShowSettlementAlert = OpenSettlementAlertAction(showSettlementAlertState)
            )
        }
    }


    // Drawn after the main Dialog so it opens as its own window; dismissing just clears the flag.
    if (showPrinterDialog) {
        BluetoothPrinterDialog(
            payload = receiptPayload,
            onDismiss = { showPrinterDialog = false }
        )
    }

    if (showSettlementAlert) {
        AlertDialog(
            onDismissRequest = DismissSettlementAlertAction(showSettlementAlertState),
            title = { Text("Finalize Settlement", style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)) },
            text = { Text("Settle ₹${"%.2f".format(grandTotalWithTip)} via ${selectedPaymentMethod.label} and release $resolvedTableTitle?") },
            confirmButton = {
                Button(
                    onClick = ConfirmSettlementAction(onSettleSuccess, tipAmount, showSettlementAlertState, selectedPaymentMethodState),
                    colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest)
                ) { Text("Confirm Settlement") }
            },
            dismissButton = { TextButton(onClick = DismissSettlementAlertAction(showSettlementAlertState)) { Text("Cancel") } }
        )
    }
}
