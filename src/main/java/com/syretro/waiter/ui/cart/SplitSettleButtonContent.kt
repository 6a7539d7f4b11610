/*
 * Lays out a receipt icon, a 6dp gap and a bold "Split / Settle" label as the body of a button,
 * with icon and text both colored GainzMatchaForest so they stay visually paired.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * With the RowScope receiver these three children are placed horizontally in the order written.
 */
internal val SplitSettleButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Receipt, null, Modifier.size(18.dp), GainzMatchaForest)
    Spacer(Modifier.width(6.dp))
    Text(
        "Split / Settle",
        color = GainzMatchaForest,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
