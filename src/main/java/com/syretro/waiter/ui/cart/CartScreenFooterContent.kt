/*
 * Draws the block that ends the cart list: an empty-cart message, an editable order-level kitchen
 * note with one-tap preset chips, and a card of subtotal, optional discount, tax and total. It
 * collects the cart items and both discount inputs from the ViewModel itself and runs billTotals
 * on them. The note text arrives as State from the caller, and edits go back through
 * setOrderKitchenNote and appendOrderKitchenNote.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.repository.TAX_RATE
import com.syretro.core.data.repository.billTotals
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Fixed phrases offered as chips; tapping one passes it to appendOrderKitchenNote instead of
 * replacing the note.
 */
private val kitchenNotePresets = listOf("Rush Order", "Serve Together", "Less Spicy", "No Onion", "Allergy Alert")

/**
 * The list's last item: the empty-cart note, the order's kitchen note with its presets, and the
 * bill totals.
 */
@Composable
internal fun CartScreenFooterContent(orderKitchenNoteState: State<String>, viewModel: CartViewModel) {
    // Collecting here instead of taking totals as parameters lets this item recompose on its own
    // when items or discounts change.
    val items = viewModel.cartItems.collectAsState().value
    val totals = billTotals(
        items,
        viewModel.discountPercent.collectAsState().value,
        viewModel.customDiscountAmount.collectAsState().value,
    )
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Only the message depends on emptiness; the note field, chips and totals card still
        // render for an empty cart.
        if (items.isEmpty()) {
            Text("Cart is empty", color = Color(0xFF64748B), modifier = Modifier.padding(vertical = 12.dp))
        }
        // Every keystroke goes to the ViewModel, and the field shows orderKitchenNoteState, so
        // what is displayed is whatever the ViewModel stores back.
        OutlinedTextField(
            value = orderKitchenNoteState.value,
            onValueChange = viewModel::setOrderKitchenNote,
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodySmall,
            label = { Text("Kitchen note", style = MaterialTheme.typography.labelSmall) },
            shape = RoundedCornerShape(8.dp),
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(kitchenNotePresets) { preset ->
                AssistChip(onClick = { viewModel.appendOrderKitchenNote(preset) }, label = { Text(preset) })
            }
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                TotalLine("Subtotal", "₹" + "%.2f".format(totals.subtotal))
                // The discount row appears only when positive, so a zero discount leaves subtotal,
                // tax and total.
                if (totals.discount > 0) TotalLine("Discount", "-₹" + "%.2f".format(totals.discount))
                // The percentage is derived from TAX_RATE with no decimals, e.g. 0.05 becomes "Tax
                // (5%)".
                TotalLine("Tax (${"%.0f".format(TAX_RATE * 100)}%)", "₹" + "%.2f".format(totals.tax))
                HorizontalDivider()
                TotalLine("Total", "₹" + "%.2f".format(totals.total), bold = true)
            }
        }
    }
}

/**
 * Label on the left and value on the right; bold switches to heavier weights and the brand colour,
 * while Color.Unspecified lets other values keep the inherited text colour.
 */
@Composable
private fun TotalLine(label: String, value: String, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        Text(value, fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.SemiBold, color = if (bold) GainzMatchaForest else Color.Unspecified)
    }
}
