/*
 * Shows one filter chip per tip rate. A chip is selected when its rate equals the state, and
 * tapping a chip writes that rate. Exactly one chip is highlighted when the state holds 0, 5, 10
 * or 15, and none is highlighted otherwise.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Tip as a percentage of the bill: 0, 5, 10 or 15 %. */
@Composable
internal fun TipSelectorContent(
    selectedTipPercentState: MutableIntState,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Tip", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (percent in listOf(0, 5, 10, 15)) {
                // Only the integer percent is stored; no tip amount is computed here.
                FilterChip(
                    selected = selectedTipPercentState.intValue == percent,
                    onClick = { selectedTipPercentState.intValue = percent },
                    label = { Text("$percent%") }
                )
            }
        }
    }
}
