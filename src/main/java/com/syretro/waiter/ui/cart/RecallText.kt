/*
 * Emits a bold 12sp "Recall" text as composable slot content.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver lets it fill Row-based slots such as a Material3 button's content, and it
 * can only be invoked inside a RowScope.
 */
internal val RecallText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Recall",
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
