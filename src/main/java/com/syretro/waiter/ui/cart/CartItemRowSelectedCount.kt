/*
 * Shows how many options are picked in a group against its limit.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * "1/2": options picked in the group out of its limit, green once any is picked.
 */
@Composable
internal fun CartItemRowSelectedCount(selectedCount: Int, maxSelections: Int) {
    // Colour depends only on selectedCount being above zero, not on any minimum being met: "0/2"
    // is grey, while "1/2" and "2/2" are both green.
    Text(
        text = "$selectedCount/$maxSelections",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = if (selectedCount > 0) Color(0xFF15803D) else Color(0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
    )
}
