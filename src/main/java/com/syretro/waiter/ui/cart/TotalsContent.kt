/*
 * Lists the bill's figures as label and amount rows through the private TotalsRow, each amount
 * formatted to two decimals with a rupee sign. Every figure arrives precomputed. Only the tip
 * label reads the percent state, so it shows the chosen rate beside an amount that was worked out
 * by the caller.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/** Subtotal, discount (when any), tax, tip and the grand total with tip. */
@Composable
internal fun TotalsContent(
    discount: Double,
    tipAmount: Double,
    subtotal: Double,
    tax: Double,
    selectedTipPercentState: MutableIntState,
    grandTotalWithTip: Double,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        TotalsRow("Subtotal", "₹" + "%.2f".format(subtotal))
        // A zero or negative discount hides this row. A positive one shows with a leading minus,
        // so 50.0 becomes "-₹50.00".
        if (discount > 0) TotalsRow("Discount", "-₹" + "%.2f".format(discount))
        TotalsRow("Tax", "₹" + "%.2f".format(tax))
        TotalsRow("Tip (${selectedTipPercentState.intValue}%)", "₹" + "%.2f".format(tipAmount))
        HorizontalDivider()
        // Only the grand total row passes bold, which highlights it below the divider.
        TotalsRow("Grand Total", "₹" + "%.2f".format(grandTotalWithTip), bold = true)
    }
}

/**
 * The bold flag sets both the weight and the forest colour of the amount. Non-bold amounts use the
 * theme's onSurface colour, and labels only change weight.
 */
@Composable
private fun TotalsRow(label: String, amount: String, bold: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        Text(
            amount,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            color = if (bold) GainzMatchaForest else MaterialTheme.colorScheme.onSurface
        )
    }
}
