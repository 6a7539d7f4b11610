/*
 * Builds the cart top bar's action content. It shows an amber pill with the number of held
 * tickets, which opens the held-tickets dialog when tapped. It also shows print-KOT, print-bill
 * and split-bill icon buttons, but only while the cart has items. Both lists are read from State
 * during composition, so the bar redraws when tickets are held or the cart changes. The two dialog
 * flags belong to the caller, and this class only sets them to true.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QueryBuilder
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.repository.HeldOrderTicket

/**
 * Returns the current cart snapshot; reading value inside a composable makes that composition
 * redraw when the list changes.
 */
internal fun cartItemsOf(cartItems: State<List<CartItem>>): List<CartItem> {
    return cartItems.value
}

/**
 * tableId may be null; it is passed unchanged to printKOT.
 */
internal class CartTopBarActions(
    private val heldTickets: State<List<HeldOrderTicket>>,
    private val showHeldTicketsDialog: MutableState<Boolean>,
    private val cartItems: State<List<CartItem>>,
    private val viewModel: CartViewModel,
    private val tableId: Int?,
    private val showSplitBillDialog: MutableState<Boolean>
) {
    /**
     * Emits the pill before the buttons, so the pill sits to their left in the row.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
            // Held-order pill, shown only while tickets are on hold
            val held = heldTicketsOf(heldTickets)
            // An empty list draws nothing; with 3 held tickets the pill reads "3 On Hold".
            if (held.isNotEmpty()) {
                // The whole pill is the click target; the dialog is closed by
                // HideHeldTicketsDialogAction or RecallHeldOrderAction.
                Surface(
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .clickable { showHeldTicketsDialog.value = true },
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFFEF3C7),
                    border = BorderStroke(1.dp, Color(0xFFF59E0B)),
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The icon is decorative, so it has no content description and only the
                        // text is announced.
                        Icon(
                            Icons.Default.QueryBuilder,
                            contentDescription = null,
                            tint = Color(0xFFF59E0B),
                            modifier = Modifier.size(12.dp),
                        )
                        Text(
                            "${held.size} On Hold",
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFFF59E0B),
                        )
                    }
                }
            }

            // All three actions are hidden for an empty cart, so printing or splitting cannot
            // start with nothing to send.
            if (cartItemsOf(cartItems).isNotEmpty()) {
            IconButton(onClick = { viewModel.printKOT(tableId) }) {
                Icon(Icons.Default.Print, contentDescription = "Print KOT")
            }
            // Prints the bill without any table id, unlike the KOT button.
            IconButton(onClick = viewModel::printBill) {
                Icon(Icons.Default.Receipt, contentDescription = "Print Bill")
            }
            // The flag is reset by SettleBillAction or HideSplitBillDialogAction.
            IconButton(onClick = { showSplitBillDialog.value = true }) {
                Icon(Icons.Default.ContentCut, contentDescription = "Split Bill")
            }
        }
    }
}
