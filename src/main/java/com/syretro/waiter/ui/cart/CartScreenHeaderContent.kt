/*
 * Renders the first item of the cart list: a white card whose order content comes from
 * CartOrderCardContent, followed by a spacer and the items heading. Each passed State is read in
 * composition, so a change to any of them recomposes this header. Only the customer-section and
 * discount-section toggles write back, through their two MutableStates. While the discount section
 * is open, the card also holds the promo Apply and Clear buttons and any promo message from the
 * view model. Applying sends the current promo code text to the view model.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * The list's first item: the order card (mode, customer, discounts) with the promo actions under
 * its discount section, then the items heading.
 */
@Composable
internal fun LazyItemScope.CartScreenHeaderContent(
    orderModeState: State<String>,
    viewModel: CartViewModel,
    discountAmount: Double,
    customerNameState: State<String>,
    customerPhoneState: State<String>,
    showCustomerSectionState: MutableState<Boolean>,
    showDiscountSectionState: MutableState<Boolean>,
    deliveryAddressState: State<String>,
    discountPercentState: State<Double>,
    customDiscountAmountState: State<Double>,
    promoCodeState: State<String>,
) = Column {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // Every State is unwrapped here, so CartOrderCardContent receives plain values. Its two
        // show-section callbacks are the only writes that go back out of this call.
        CartOrderCardContent(
            orderMode = orderModeState.value,
            viewModel = viewModel,
            discountAmount = discountAmount,
            customerName = customerNameState.value,
            customerPhone = customerPhoneState.value,
            showCustomerSection = showCustomerSectionState.value,
            onShowCustomerSectionChange = { showCustomerSectionState.value = it },
            showDiscountSection = showDiscountSectionState.value,
            onShowDiscountSectionChange = { showDiscountSectionState.value = it },
            deliveryAddress = deliveryAddressState.value,
            discountPercent = discountPercentState.value,
            customDiscountAmount = customDiscountAmountState.value,
            promoCode = promoCodeState.value,
        )
        // The promo row sits inside the same Card, after the order content, and is present only
        // while the discount section is open. Closing the section removes this branch, which also
        // ends the promoMessage collection below.
        if (showDiscountSectionState.value) {
            // collectAsState subscribes to the view model's promoMessage flow for as long as this
            // branch stays composed. A null value hides the message text further down.
            val promoMessage = viewModel.promoMessage.collectAsState().value
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The lambda reads promoCodeState.value when tapped rather than at composition, so
                // it applies whatever code is in the field at that moment.
                Button(
                    onClick = { viewModel.applyPromoCode(promoCodeState.value) },
                    colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest),
                ) { Text("Apply") }
                // The method reference calls clearDiscounts on the same view model instance that
                // supplied the promo message.
                OutlinedButton(onClick = viewModel::clearDiscounts) { Text("Clear discounts") }
            }
            if (promoMessage != null) {
                Text(
                    promoMessage,
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                    style = MaterialTheme.typography.bodySmall,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF334155),
                )
            }
        }
    }
    // The 12dp gap separates the order card from the items heading inside this single list item.
    Spacer(Modifier.height(12.dp))
    ItemsInCurrentBillHeader()
}
