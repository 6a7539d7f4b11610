/*
 * Stacks the multi-tender label above a SplitTenderCardItem, which gets the grand total and the
 * three amount-text states. Its invoke is passed this@SplitAmountsContent, the LazyItemScope,
 * explicitly, because inside the Column lambda a bare this would be the ColumnScope.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/** Multi-tender section: cash, UPI and card amounts and what is left to allocate. */
@Composable
internal fun LazyItemScope.SplitAmountsContent(
    grandTotalWithTip: Double,
    splitCashAmtState: MutableState<String>,
    splitUpiAmtState: MutableState<String>,
    splitCardAmtState: MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        MultiTenderLabel()
        SplitTenderCardItem(grandTotalWithTip, splitCashAmtState, splitUpiAmtState, splitCardAmtState)
            .invoke(this@SplitAmountsContent)
    }
}
