/*
 * Shows the equal split: a card with the per-person share on the left and a stepper for the number
 * of ways on the right. The share arrives already computed and is not derived from splitWaysState
 * here, so it changes only when the caller passes a new value. The minus and plus handlers are
 * DecrementSplitWays and IncrementSplitWays built around the same state. This composable itself
 * puts no limit on the count.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/** Number of ways with -/+ and each person's share of the total with tip. */
@Composable
internal fun EqualSplitContent(
    splitWaysState: MutableIntState,
    perPersonEqualShare: Double,
) {
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Split equally", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                // The share is formatted to two decimals, so 333.3333 shows as "Per person:
                // ₹333.33".
                Text(
                    "Per person: ₹" + "%.2f".format(perPersonEqualShare),
                    color = GainzMatchaForest,
                    fontWeight = FontWeight.Bold
                )
            }
            // Keyed on the state so +/- always read the current number of ways.
            IconButton(onClick = remember(splitWaysState) { DecrementSplitWays(splitWaysState) }) { DecreaseIcon() }
            // Reading intValue during composition makes this label recompose whenever the count
            // changes.
            Text("${splitWaysState.intValue} ways", fontWeight = FontWeight.Bold)
            IconButton(onClick = remember(splitWaysState) { IncrementSplitWays(splitWaysState) }) { IncreaseIcon() }
        }
    }
}
