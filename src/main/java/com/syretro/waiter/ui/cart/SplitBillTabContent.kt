/*
 * Renders three tabs bound to one shared split mode state: each tab shows as selected when the
 * state equals its mode, and clicking it writes that mode back.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Tab row content for choosing how the bill is split.
@Composable
internal fun SplitBillTabContent(
    splitModeDelegate: MutableState<SplitMode>,
    selectedPaymentMethodDelegate: MutableState<SettlementPaymentMethod>,
) {
    // Each onClick is wrapped in remember, so the same lambda instance is reused across
    // recompositions instead of being rebuilt.
    Tab(
        selected = splitModeDelegate.value == SplitMode.EQUAL,
        onClick = remember {
            {
                splitModeDelegate.value = SplitMode.EQUAL
            }
        },
        text = {
            Text("Equal")
        },
    )
    Tab(
        selected = splitModeDelegate.value == SplitMode.BY_ITEMS,
        onClick = remember {
            {
                splitModeDelegate.value = SplitMode.BY_ITEMS
            }
        },
        text = {
            Text("By items")
        },
    )
    Tab(
        selected = splitModeDelegate.value == SplitMode.MULTI_TENDER,
        onClick = remember {
            {
                splitModeDelegate.value = SplitMode.MULTI_TENDER
                // Only this tab touches the payment method; switching back to another mode leaves
                // it as SPLIT.
                selectedPaymentMethodDelegate.value = SettlementPaymentMethod.SPLIT
            }
        },
        text = {
            Text("Multi-tender")
        },
    )
}
