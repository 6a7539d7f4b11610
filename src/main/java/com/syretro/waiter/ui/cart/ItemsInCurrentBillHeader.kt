/*
 * Shows the bold heading "Items in Current Bill" as an item of a lazy list.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Because it extends LazyItemScope, callers need that scope as receiver.
 */
@Composable
internal fun LazyItemScope.ItemsInCurrentBillHeader() {
    // The explicit bold weight overrides the weight set in titleSmall.
    Text("Items in Current Bill", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
}
