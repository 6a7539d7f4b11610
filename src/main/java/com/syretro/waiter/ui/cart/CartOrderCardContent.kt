/*
 * Renders the body of the cart order card: an order-mode selector, two buttons that open or close
 * the customer and discount sections, and the input fields those sections reveal. State is
 * hoisted. Every value arrives as a parameter, and every edit goes out through a CartViewModel
 * setter or one of the two section-toggle callbacks. Only the custom-discount field keeps local
 * text state. Selection highlights, border colours and button labels are worked out again from the
 * parameters on each recomposition. A preset percentage and a custom amount cannot both be set,
 * because choosing either one resets the other.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syretro.core.ui.theme.GainzMatchaForest

/** Order mode chips, customer/discount inputs for the cart order card (waiter UI). */
@Composable
internal fun ColumnScope.CartOrderCardContent(
    orderMode: String,
    viewModel: CartViewModel,
    discountAmount: Double,
    customerName: String,
    customerPhone: String,
    showCustomerSection: Boolean,
    onShowCustomerSectionChange: (Boolean) -> Unit,
    showDiscountSection: Boolean,
    onShowDiscountSectionChange: (Boolean) -> Unit,
    deliveryAddress: String,
    discountPercent: Double,
    customDiscountAmount: Double,
    promoCode: String,
) {
    Column(Modifier.padding(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each pair is a mode key and its label. The key is matched against orderMode ignoring
            // case, so a stored "Delivery" still selects the delivery tile, while setOrderMode
            // always receives the lowercase key.
            listOf("dine_in" to "🍽️ Dine-In", "takeaway" to "🛍️ Takeaway", "delivery" to "🛵 Delivery").forEach { (mode, label) ->
                val selected = orderMode.equals(mode, ignoreCase = true)
                // weight(1f) gives the three tiles equal widths across the row, and the whole tile
                // surface, not just the text, handles the tap.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { viewModel.setOrderMode(mode) },
                    shape = RoundedCornerShape(8.dp),
                    color = if (selected) GainzMatchaForest else Color(0xFFF1F5F9),
                ) {
                    Column(
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            label,
                            fontWeight = FontWeight.Black,
                            fontSize = 12.sp,
                            color = if (selected) Color.White else Color(0xFF556B2F),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The button flips the flag the caller passes in and does not store it. The border
            // turns green when either the name or the phone is filled in, but the label and its
            // colour depend only on the name. With only a phone entered, the border is green while
            // the label still reads "👤 Customer Info".
            OutlinedButton(
                onClick = { onShowCustomerSectionChange(!showCustomerSection) },
                modifier = Modifier.weight(1f).height(36.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(
                    1.dp,
                    if (customerName.isBlank() && customerPhone.isBlank()) Color(0xFFCBD5E1) else GainzMatchaForest,
                ),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
            ) {
                Text(
                    text = if (customerName.isBlank()) "👤 Customer Info" else "✓ Customer",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (customerName.isBlank()) Color.Black else GainzMatchaForest,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Both the border and the label depend on the discountAmount passed in, not on
            // discountPercent or customDiscountAmount. The button therefore shows "✓ Discount"
            // whenever the caller reports a positive amount, whichever way it was chosen.
            OutlinedButton(
                onClick = { onShowDiscountSectionChange(!showDiscountSection) },
                modifier = Modifier.weight(1f).height(36.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(
                    1.dp,
                    if (discountAmount > 0) Color(0xFF16A34A) else Color(0xFFCBD5E1),
                ),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
            ) {
                Text(
                    text = if (discountAmount > 0) "✓ Discount" else "💸 POS Discount",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Delivery mode keeps this section open whatever showCustomerSection says. In delivery
        // mode the customer button still flips the flag, but the fields stay visible.
        if (showCustomerSection || orderMode.equals("delivery", ignoreCase = true)) {
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The field displays the customerName parameter and sends each keystroke to the
                // view model. Typed text therefore appears only after the caller passes the
                // updated name back down.
                OutlinedTextField(
                    value = customerName,
                    onValueChange = { viewModel.setCustomerName(it) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodySmall,
                    label = { Text("Customer", style = MaterialTheme.typography.labelSmall) },
                    shape = RoundedCornerShape(8.dp),
                )
                OutlinedTextField(
                    value = customerPhone,
                    onValueChange = { viewModel.setCustomerPhone(it) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodySmall,
                    label = { Text("Phone", style = MaterialTheme.typography.labelSmall) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    shape = RoundedCornerShape(8.dp),
                )
            }
            // The address field only appears in delivery mode, inside the customer section, which
            // delivery mode forces open.
            if (orderMode.equals("delivery", ignoreCase = true)) {
                Spacer(Modifier.height(6.dp))
                OutlinedTextField(
                    value = deliveryAddress,
                    onValueChange = { viewModel.setDeliveryAddress(it) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodySmall,
                    label = { Text("Delivery address", style = MaterialTheme.typography.labelSmall) },
                    shape = RoundedCornerShape(8.dp),
                )
            }
        }

        if (showDiscountSection) {
            Spacer(Modifier.height(10.dp))
            Text(
                "Quick POS Discount",
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF475569),
            )
            Spacer(Modifier.height(6.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The 0.0 chip is the no-discount choice. A chip shows as selected only when its
                // value equals discountPercent and no custom amount is set, so once a custom
                // amount is entered, no chip is highlighted. The label uses Double's string form,
                // so it reads "5.0%" rather than "5%".
                listOf(0.0, 5.0, 10.0, 15.0, 20.0).forEach { pct ->
                    FilterChip(
                        selected = discountPercent == pct && customDiscountAmount == 0.0,
                        onClick = {
                            viewModel.setDiscountPercent(pct)
                            viewModel.setCustomDiscountAmount(0.0)
                        },
                        label = { Text("$pct%") },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = GainzMatchaForest,
                            selectedLabelColor = Color.White,
                        ),
                        modifier = Modifier.height(30.dp),
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            // The field text is rebuilt whenever customDiscountAmount changes. When a chip sets
            // the amount to 0.0, the field clears. It shows only the whole-number part: 12.5
            // appears as "12", and zero appears as an empty field. Because each keystroke also
            // changes the amount, typed "007" becomes 7.0 and is redrawn as "7".
            val discountInputState = remember(customDiscountAmount) {
                mutableStateOf(
                    if (customDiscountAmount > 0) customDiscountAmount.toInt().toString() else "",
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(
                    value = discountInputState.value,
                    onValueChange = { value ->
                        discountInputState.value = value.filter(Char::isDigit)
                        discountInputState.value.toDoubleOrNull()?.let { parsed ->
                            viewModel.setCustomDiscountAmount(parsed)
                            // Clearing the percentage whenever a custom amount is parsed keeps the
                            // two discount kinds from being set together. This mirrors the chip
                            // handler, which clears the custom amount.
                            viewModel.setDiscountPercent(0.0)
                        } ?: viewModel.setCustomDiscountAmount(0.0)
                    },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodySmall,
                    label = { Text("Custom", style = MaterialTheme.typography.labelSmall) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    shape = RoundedCornerShape(8.dp),
                )
                // The promo code is passed to the view model as typed, with no filtering or case
                // change. The "CODE" placeholder only shows while the field is empty.
                OutlinedTextField(
                    value = promoCode,
                    onValueChange = { viewModel.setPromoCode(it) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodySmall,
                    label = { Text("Promo", style = MaterialTheme.typography.labelSmall) },
                    placeholder = { Text("CODE", style = MaterialTheme.typography.bodySmall) },
                    shape = RoundedCornerShape(8.dp),
                )
            }
        }
    }
}
