/*
 * Builds the cart screen for one table from CartViewModel state flows: a top bar with title and
 * actions, a bottom bar of hold, clear, recall, split/settle and send controls, a lazy list of
 * lines and order details, and overlay dialogs. Table context is pushed into the ViewModel on
 * entry and whenever tableId or tableNumber change. Screen-local flags for open dialogs, sections
 * and the line being edited live in remember state and are handed to helper actions that set or
 * clear them. Bill totals are recomputed from items and discounts on each recomposition and feed
 * the list and split dialog.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.repository.billTotals
import com.syretro.core.ui.theme.GainzMatchaForest
import com.syretro.waiter.ui.menu.ItemCustomizationBottomSheet

/**
 * The current round for a table: its lines, order details and totals, with send, hold/recall,
 * clear, print and split/settle. A placed order or a settlement returns through onOrderComplete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CartScreen(
    tableId: Int,
    tableNumber: String?,
    onBack: () -> Unit,
    onOrderComplete: () -> Unit,
    viewModel: CartViewModel = hiltViewModel()
) {
    // Keyed on both arguments, so opening a different table reruns it while recomposition for the
    // same table does not.
    LaunchedEffect(tableId, tableNumber) {
        viewModel.initTableContext(tableId, tableNumber)
    }
    // Flows are collected as State objects, and the State itself is passed to helpers, so each
    // reader sees the latest value and recomposes when it changes.
    val cartItemsState = viewModel.cartItems.collectAsState()
    val orderState = viewModel.orderState.collectAsState()
    val orderModeState = viewModel.orderMode.collectAsState()
    val customerNameState = viewModel.customerName.collectAsState()
    val customerPhoneState = viewModel.customerPhone.collectAsState()
    val deliveryAddressState = viewModel.deliveryAddress.collectAsState()
    val discountPercentState = viewModel.discountPercent.collectAsState()
    val customDiscountAmountState = viewModel.customDiscountAmount.collectAsState()
    val promoCodeState = viewModel.promoCode.collectAsState()
    val orderKitchenNoteState = viewModel.orderKitchenNote.collectAsState()
    val heldTickets = viewModel.heldTickets.collectAsState()
    // Plain remember, so these flags return to closed if the activity is recreated.
    val showCustomerSection = remember { mutableStateOf(false) }
    val showDiscountSection = remember { mutableStateOf(false) }
    val showHeldTicketsDialog = remember { mutableStateOf(false) }
    val showSplitBillDialog = remember { mutableStateOf(false) }
    // Non-null means the customisation sheet is open for that cart line.
    val editingCartItem = remember { mutableStateOf<CartItem?>(null) }
    // Totals come from the raw items, discount percent and custom discount amount; the footer
    // computes its own totals from the same flows.
    val totals = billTotals(cartItemsState.value, discountPercentState.value, customDiscountAmountState.value)
    // Quick POS opens table 0 with the mode as its "number", e.g. "Cart • Takeaway".
    val tableLabel = tableNumber?.takeIf { it.isNotBlank() }
    // Null or blank labels give plain "Cart"; a positive tableId with "12" gives "Cart • Table
    // 12", and tableId 0 or below shows the label without "Table".
    val title = when {
        tableLabel == null -> "Cart"
        tableId > 0 -> "Cart • Table $tableLabel"
        else -> "Cart • $tableLabel"
    }

    // The actions lambda from CartTopBarActions is invoked with this RowScope so its buttons are
    // laid out inside the app bar's action row.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = CartBackIcon) },
                actions = {
                    CartTopBarActions(heldTickets, showHeldTicketsDialog, cartItemsState, viewModel, tableId, showSplitBillDialog)
                        .invoke(this)
                }
            )
        },
        bottomBar = {
            Surface(shadowElevation = 8.dp) {
                Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Hold and clear act immediately; clear goes straight to clearCart with no
                        // confirmation step.
                        IconButton(onClick = { viewModel.holdCurrentOrder(tableId) }, content = HoldOrderIcon)
                        IconButton(onClick = viewModel::clearCart, content = ClearCartIcon)
                        // weight(1f) gives the recall button whatever width the two icon buttons
                        // leave.
                        OutlinedButton(
                            onClick = ShowHeldTicketsDialogAction(showHeldTicketsDialog),
                            modifier = Modifier.weight(1f),
                            contentPadding = PaddingValues(horizontal = 8.dp)
                        ) { RecallHeldOrderLabel(heldTickets).invoke(this) }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Split/settle appears only when the cart has lines; with an empty cart
                        // the weighted send button takes the whole row.
                        if (cartItemsState.value.isNotEmpty()) {
                            OutlinedButton(
                                onClick = ShowSplitBillDialogAction(showSplitBillDialog),
                                modifier = Modifier.height(52.dp),
                                shape = RoundedCornerShape(12.dp),
                                contentPadding = PaddingValues(horizontal = 10.dp),
                                content = SplitSettleButtonContent
                            )
                        }
                        // Disabled only while OrderState is Submitting, which blocks a second send
                        // during a pending request; Error and other states leave it enabled.
                        Button(
                            onClick = PlaceOrderAction(viewModel, tableId, onOrderComplete),
                            enabled = orderState.value !is OrderState.Submitting,
                            modifier = Modifier.weight(1f).height(52.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest)
                        ) { SendToKitchenLabel(orderState).invoke(this) }
                    }
                }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = CartScreenListLambda(
                orderModeState, viewModel, totals.discount, customerNameState, customerPhoneState,
                showCustomerSection, showDiscountSection, deliveryAddressState, discountPercentState,
                customDiscountAmountState, promoCodeState, cartItemsState, editingCartItem, orderKitchenNoteState
            )
        )
    }

    if (showHeldTicketsDialog.value) {
        // One hide action is shared by outside-tap dismissal and the close icon, so both clear the
        // same flag.
        val hide = HideHeldTicketsDialogAction(showHeldTicketsDialog)
        AlertDialog(
            onDismissRequest = hide,
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Held Orders", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    IconButton(onClick = hide, content = HeldTicketsCloseIcon)
                }
            },
            text = {
                if (heldTickets.value.isEmpty()) Text("No held orders")
                else LazyColumn(Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by HeldTicketIdLambda, so removing one ticket does not shift
                    // the identity of the remaining rows.
                    items(heldTickets.value, key = HeldTicketIdLambda) { ticket ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                // A ticket with no table number is labelled "Quick POS", otherwise
                                // e.g. "Table 5".
                                Text(ticket.tableNumber?.let { "Table $it" } ?: "Quick POS", fontWeight = FontWeight.Bold)
                                // The count sums quantities, not lines: lines of 2 and 1 show "3
                                // items"; the total is printed to two decimals.
                                Text(
                                    "${ticket.items.sumOf { it.quantity }} items • ₹" + "%.2f".format(ticket.total),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                            // Recall is built with the dialog flag as well as the ViewModel, while
                            // delete gets only the ViewModel and so has no handle on the flag.
                            TextButton(
                                onClick = HeldTicketRecallLambda(RecallHeldOrderAction(viewModel, showHeldTicketsDialog), ticket),
                                content = RecallText
                            )
                            IconButton(
                                onClick = HeldTicketDeleteLambda(RemoveHeldOrderAction(viewModel), ticket),
                                content = DeleteItemIcon
                            )
                        }
                    }
                }
            },
            confirmButton = {}
        )
    }

    // The dialog receives the totals computed above, so it works on the same amounts the bill
    // shows; the settle action also gets onOrderComplete and the dialog flag.
    if (showSplitBillDialog.value) {
        WaiterSplitBillDialog(
            tableId = tableId,
            tableLabel = tableNumber,
            cartItems = cartItemsState.value,
            subtotal = totals.subtotal,
            discount = totals.discount,
            tax = totals.tax,
            total = totals.total,
            onDismiss = HideSplitBillDialogAction(showSplitBillDialog),
            onSettleSuccess = SettleBillAction(viewModel, tableId, onOrderComplete, showSplitBillDialog)
        )
    }

    // The sheet is seeded from the line's variant, modifiers and instructions, but its item is
    // whatever resolveEnrichedMenu returns for the line's menu rather than the stored menu object;
    // saving goes through UpdateCartItemAction with the edited line.
    editingCartItem.value?.let { line ->
        ItemCustomizationBottomSheet(
            item = viewModel.resolveEnrichedMenu(line.menu),
            initialVariant = line.variant,
            initialModifiers = line.selectedModifiers,
            initialInstructions = line.specialInstructions,
            saveButtonText = "Update",
            onDismiss = ClearEditingCartItemAction(editingCartItem),
            onConfirm = UpdateCartItemAction(viewModel, line, editingCartItem)
        )
    }

    // No local flag controls this dialog; it stays up until the ViewModel moves orderState away
    // from Error.
    if (orderState.value is OrderState.Error) {
        AlertDialog(
            onDismissRequest = CartScreenDismissErrorLambda(viewModel),
            title = { Text("Order Error") },
            text = { CartScreenErrorTextLambda(orderState).invoke() },
            confirmButton = { CartScreenRetryButtonLambda(viewModel).invoke() }
        )
    }
}
