/*
 * Dialog body that holds no state of its own. Each value and its change callback come from the
 * caller and are wrapped into the state objects the inner pieces expect: BridgedState for the
 * typed values and the private ForwardingIntState for the integers. The layout is a header with
 * title and close, a tab row indexed by split mode, a weighted LazyColumn built by
 * WaiterSplitBillLazyListContent, and a bottom row with print and settle. Writes through the
 * wrappers go straight to the callbacks, so what is shown changes only once the caller recomposes
 * with new arguments.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.CartItem
import com.syretro.core.ui.theme.GainzMatchaForest
import com.syretro.waiter.ui.menu.BridgedState

/** The split dialog's card: header, split-mode tabs, the split list and the print / settle buttons. */
@Composable
internal fun WaiterSplitBillDialogContent(
    onDismiss: () -> Unit,
    resolvedTableTitle: String,
    splitMode: SplitMode,
    onSplitModeChange: (SplitMode) -> Unit,
    selectedPaymentMethod: SettlementPaymentMethod,
    onPaymentMethodChange: (SettlementPaymentMethod) -> Unit,
    cartItems: List<CartItem>,
    splitWays: Int,
    onSplitWaysChange: (Int) -> Unit,
    perPersonEqualShare: Double,
    grandTotalWithTip: Double,
    splitCashAmt: String,
    onSplitCashAmtChange: (String) -> Unit,
    splitUpiAmt: String,
    onSplitUpiAmtChange: (String) -> Unit,
    splitCardAmt: String,
    onSplitCardAmtChange: (String) -> Unit,
    changeDue: Double,
    cashTenderedInput: String,
    onCashTenderedInputChange: (String) -> Unit,
    selectedTipPercent: Int,
    onTipPercentChange: (Int) -> Unit,
    discount: Double,
    tipAmount: Double,
    subtotal: Double,
    tax: Double,
    onShowPrinterDialog: () -> Unit,
    onShowSettlementAlert: () -> Unit
) {
    // The pieces below edit MutableStates; these views read the dialog's values and write through
    // its callbacks.
    val splitModeState = BridgedState(splitMode, onSplitModeChange)
    // The tab row and the list share this one object, so both read the same method and send
    // changes to the same callback.
    val paymentMethodState = BridgedState(selectedPaymentMethod, onPaymentMethodChange)

    Column(modifier = Modifier.padding(vertical = 16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Split & Settle Bill", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(resolvedTableTitle, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The close icon only calls onDismiss; hiding the dialog is left to the caller.
            IconButton(onClick = onDismiss) { CloseIcon() }
        }

        // selectedTabIndex is the mode's ordinal. The tabs SplitBillTabContent emits must follow
        // SplitMode's declaration order for the highlight to match the mode.
        TabRow(selectedTabIndex = splitMode.ordinal, modifier = Modifier.padding(vertical = 8.dp)) {
            SplitBillTabContent(splitModeDelegate = splitModeState, selectedPaymentMethodDelegate = paymentMethodState)
        }

        // weight(1f) gives the list the height left between the header and the buttons, so the
        // buttons stay on screen while the list scrolls. The wrappers passed in are rebuilt on
        // each recomposition and carry that pass's values.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = WaiterSplitBillLazyListContent(
                cartItems = cartItems,
                splitModeState = splitModeState,
                splitWaysState = ForwardingIntState(splitWays, onSplitWaysChange),
                perPersonEqualShare = perPersonEqualShare,
                grandTotalWithTip = grandTotalWithTip,
                splitCashAmtState = BridgedState(splitCashAmt, onSplitCashAmtChange),
                splitUpiAmtState = BridgedState(splitUpiAmt, onSplitUpiAmtChange),
                splitCardAmtState = BridgedState(splitCardAmt, onSplitCardAmtChange),
                selectedPaymentMethodState = paymentMethodState,
                changeDue = changeDue,
                cashTenderedInputState = BridgedState(cashTenderedInput, onCashTenderedInputChange),
                selectedTipPercentState = ForwardingIntState(selectedTipPercent, onTipPercentChange),
                discount = discount,
                tipAmount = tipAmount,
                subtotal = subtotal,
                tax = tax,
            )
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Print only opens the printer dialog through its callback. Its icon has a null
            // description because the button text already names the action.
            OutlinedButton(onClick = onShowPrinterDialog, modifier = Modifier.weight(1f)) {
                Icon(Icons.Default.Print, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text("Print receipt")
            }
            // Settle does not settle anything here; it only calls onShowSettlementAlert.
            Button(
                onClick = onShowSettlementAlert,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest)
            ) {
                // The label repeats grandTotalWithTip to two decimals, so 1250.5 shows as "Settle
                // ₹1250.50".
                Text("Settle ₹" + "%.2f".format(grandTotalWithTip), fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** BridgedState's twin for the Int states: reads give the value passed in, writes go to the callback. */
private class ForwardingIntState(private val current: Int, private val onChange: (Int) -> Unit) : MutableIntState {
    /**
     * The getter always returns the value from construction, and the setter stores nothing. A
     * write followed by a read in the same pass still sees the old number until the caller
     * supplies a new one.
     */
    override var intValue: Int
        get() = current
        set(value) = onChange(value)

    /**
     * Destructuring gives the current value and the callback, so val (ways, setWays) works as it
     * does for other mutable states.
     */
    override fun component1(): Int = current
    override fun component2(): (Int) -> Unit = onChange
}
