/*
 * Lays out single-line amount fields for cash, UPI and card, and shows how much of the
 * tip-inclusive total is still unassigned. Each field reads from and writes to its own
 * MutableState string, so every edit triggers a recomposition that recomputes the remaining
 * figure.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SplitTenderColumnContent(
    private val grandTotalWithTip: Double,
    private val splitCashAmt: MutableState<String>,
    private val splitUpiAmt: MutableState<String>,
    private val splitCardAmt: MutableState<String>
) {
    @Composable
    fun invoke(
        cardScope: ColumnScope,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Split Bill Tenders (Cash + UPI + Card)", fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
            // Weight 1f on each field splits the row into three equal widths.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The change handler is remembered without keys, so the same instance is kept
                // across recompositions.
                OutlinedTextField(
                    value = splitCashAmt.value,
                    onValueChange = remember { SplitCashChanged(splitCashAmt) },
                    label = { Text("Cash") },
                    modifier = Modifier.weight(1f),
                    singleLine = true
                )
                OutlinedTextField(
                    value = splitUpiAmt.value,
                    onValueChange = remember { SplitUpiChanged(splitUpiAmt) },
                    label = { Text("UPI") },
                    modifier = Modifier.weight(1f),
                    singleLine = true
                )
                OutlinedTextField(
                    value = splitCardAmt.value,
                    onValueChange = remember { SplitCardChanged(splitCardAmt) },
                    label = { Text("Card") },
                    modifier = Modifier.weight(1f),
                    singleLine = true
                )
            }
            // Text that is empty or not a number counts as 0.0; for example, cash "500", UPI "abc"
            // and card "" sum to 500.0.
            val allocated = (splitCashAmt.value.toDoubleOrNull()
                ?: 0.0) + (splitUpiAmt.value.toDoubleOrNull() ?: 0.0) + (splitCardAmt.value.toDoubleOrNull() ?: 0.0)
            // Clamped at zero, so entering more than the total reads as fully allocated: a total
            // of 1000.0 with 1200.0 entered gives -200.0, which is shown as 0.0.
            val remaining = (grandTotalWithTip - allocated).coerceAtLeast(0.0)
            // The 0.01 margin absorbs floating-point rounding: a remainder of 0.004 counts as
            // allocated, while 0.02 shows "Remaining to allocate: ₹0.02" in amber.
            Text(
                text = if (remaining <= 0.01) "✓ Full amount allocated" else "Remaining to allocate: ₹" + 
                    "%.2f".format(remaining),
                color = if (remaining > 0.01) Color(0xFFB45309) else Color(0xFF047857),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
