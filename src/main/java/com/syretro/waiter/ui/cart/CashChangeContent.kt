/*
 * Lets the cashier record the cash received, either typed into a decimal field or picked from
 * suggested amount chips. Both paths write into cashTenderedInputState. The change shown is the
 * changeDue value passed in; this composable does not work it out from the typed text.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest
import kotlin.math.ceil

/** Cash tendered (typed or a quick amount) and the change due back. */
@Composable
internal fun CashChangeContent(
    changeDue: Double,
    grandTotalWithTip: Double,
    cashTenderedInputState: MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Cash Tendered", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(
            value = cashTenderedInputState.value,
            onValueChange = { cashTenderedInputState.value = it },
            label = { CashLabel() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth()
        )
        // The bill rounded up to the rupee, then to the next 100, 500 and 2000.
        val quickAmounts = listOf(1, 100, 500, 2000).map { step -> ceil(grandTotalWithTip / step).toLong() * step }.distinct()
        // Example: a total of 437.20 gives 438, 500, 500 and 2000. distinct drops the repeated
        // 500, leaving three chips.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (amount in quickAmounts) {
                // Each chip hands its amount's digits, with no decimals, and the shared input
                // state to SetCashTenderedAction as its click handler.
                AssistChip(
                    onClick = SetCashTenderedAction(amount.toString(), cashTenderedInputState),
                    label = { Text("₹$amount") }
                )
            }
        }
        // changeDue is formatted to two decimals, so 62.8 shows as "Change due: ₹62.80".
        Text(
            "Change due: ₹" + "%.2f".format(changeDue),
            color = GainzMatchaForest,
            fontWeight = FontWeight.Bold
        )
    }
}
