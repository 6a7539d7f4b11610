/*
 * Shows the "Payment Tender" section as one lazy-list item: a bold title and a row holding one
 * clickable card per SettlementPaymentMethod entry, in enum order. The selected method and the
 * split mode both live in MutableState objects owned by the caller. This code reads the selected
 * method to style each card. It hands both states to SelectPaymentMethodClick, which runs when a
 * card is tapped. Each card's inner icon and label come from PaymentMethodCardContent.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syretro.core.ui.theme.GainzMatchaForest

internal class PaymentTenderContent(
    private val selectedPaymentMethodState: MutableState<SettlementPaymentMethod>,
    private val splitModeState: MutableState<SplitMode>
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
          modifier = Modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          Text("Payment Tender", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
          Spacer(Modifier.height(8.dp))
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
          ) {
            // Each card takes weight(1f), so the row's width is shared equally. With three
            // methods, the two 8.dp gaps are taken first and the rest is split into thirds.
            for (method in SettlementPaymentMethod.values()) {
              // Only a card whose method equals the shared state's current value is styled as
              // selected.
              val isSelected = selectedPaymentMethodState.value == method
              // Click handler is remembered per payment method
              val onClick = remember(method) {
                // The remember key is only the method, so the captured state objects are the ones
                // present when this card was first composed.
                SelectPaymentMethodClick(method, selectedPaymentMethodState, splitModeState)
              }
              // The selected card gets the accent colour at 12% opacity as its background, and the
              // others use the theme surface.
              val containerColor = if (isSelected) GainzMatchaForest.copy(alpha = 0.12f) else MaterialTheme.colorScheme.surface
              androidx.compose.material3.Card(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onClick),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = containerColor),
                border = BorderStroke(
                  width = if (isSelected) 1.5.dp else 1.dp,
                  color = if (isSelected) GainzMatchaForest else Color(0xFFE2E8F0)
                    )
              ) {
                // with(...) adds the PaymentMethodCardContent receiver, while the Card lambda
                // supplies the ColumnScope that Content() also needs.
                with(PaymentMethodCardContent(method, isSelected)) {
                  Content()
                }
              }
            }
          }
        }
      
    }
}
