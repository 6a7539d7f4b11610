/*
 * Shows the split-tender entry fields inside a rounded card with a translucent amber border, for
 * use as a lazy list item. The total and the three amount states go unchanged to
 * SplitTenderColumnContent, so typing in its fields writes to the caller's own state.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SplitTenderCardItem(
    private val grandTotalWithTip: Double,
    private val splitCashAmt: MutableState<String>,
    private val splitUpiAmt: MutableState<String>,
    private val splitCardAmt: MutableState<String>
) {
    @Composable
    fun invoke(itemScope: LazyItemScope) {
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
            border = BorderStroke(1.dp, Color(0xFFF59E0B).copy(alpha = 0.4f))
        ) {
            // A new instance is built on every recomposition; it holds nothing beyond the
            // references passed in.
            SplitTenderColumnContent(
                grandTotalWithTip,
                splitCashAmt,
                splitUpiAmt,
                splitCardAmt
            ).invoke(this)
        }
    }
}
