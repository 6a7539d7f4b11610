/*
 * Builds the split-bill list as a LazyListScope callback. It reads the split mode and payment
 * method states, then emits items in this order: a mode-specific section, the payment method
 * picker, a change section for cash only, the tip selector, and the totals. The amounts are fixed
 * at construction, while the mutable states are passed to child composables to read and edit.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.CartItem

internal class WaiterSplitBillLazyListContent(
    private val cartItems: List<CartItem>,
    private val splitModeState: MutableState<SplitMode>,
    private val splitWaysState: MutableIntState,
    private val perPersonEqualShare: Double,
    private val grandTotalWithTip: Double,
    private val splitCashAmtState: MutableState<String>,
    private val splitUpiAmtState: MutableState<String>,
    private val splitCardAmtState: MutableState<String>,
    private val selectedPaymentMethodState: MutableState<SettlementPaymentMethod>,
    private val changeDue: Double,
    private val cashTenderedInputState: MutableState<String>,
    private val selectedTipPercentState: MutableIntState,
    private val discount: Double,
    private val tipAmount: Double,
    private val subtotal: Double,
    private val tax: Double,
) : Function1<LazyListScope, Unit> {
    /**
     * The mode and method are read here, not inside an item, so the values they hold when this
     * runs decide which sections exist.
     */
    override fun invoke(scope: LazyListScope) {
        // EQUAL gives a single item with the way count and per-person share. BY_ITEMS gives a
        // header plus one row per cart item.
        if (splitModeState.value == SplitMode.EQUAL) {
            scope.item {
                EqualSplitContent(
                    splitWaysState = splitWaysState,
                    perPersonEqualShare = perPersonEqualShare,
                )
            }
        } else if (splitModeState.value == SplitMode.BY_ITEMS) {
            scope.item {
                Text(
                    text = "Select items for this payment",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }

            // Adds one row per cart item, so an empty cart leaves only the header.
            val items = cartItems
            scope.items(items) { item ->
                WaiterSplitBillItemRow(item = item)
            }
        } else {
            // Any mode other than EQUAL or BY_ITEMS falls here and splits the total with tip into
            // cash, UPI and card amounts.
            scope.item {
                SplitAmountsContent(
                    grandTotalWithTip = grandTotalWithTip,
                    splitCashAmtState = splitCashAmtState,
                    splitUpiAmtState = splitUpiAmtState,
                    splitCardAmtState = splitCardAmtState,
                )
            }
        }

        // Shown in every mode. It gets the split mode state as well as the method state.
        scope.item {
            PaymentMethodContent(
                selectedPaymentMethodState = selectedPaymentMethodState,
                splitModeState = splitModeState,
            )
        }

        // Only cash adds the change item. With any other method the list has one item fewer.
        if (selectedPaymentMethodState.value == SettlementPaymentMethod.CASH) {
            scope.item {
                CashChangeContent(
                    changeDue = changeDue,
                    grandTotalWithTip = grandTotalWithTip,
                    cashTenderedInputState = cashTenderedInputState,
                )
            }
        }

        // Both this item and the totals below use selectedTipPercentState.
        scope.item {
            TipSelectorContent(
                selectedTipPercentState = selectedTipPercentState,
            )
        }

        // The tipAmount and grandTotalWithTip passed here are the values fixed at construction.
        // They are not recomputed from the tip percent state.
        scope.item {
            TotalsContent(
                discount = discount,
                tipAmount = tipAmount,
                subtotal = subtotal,
                tax = tax,
                selectedTipPercentState = selectedTipPercentState,
                grandTotalWithTip = grandTotalWithTip,
            )
        }
    }
}
