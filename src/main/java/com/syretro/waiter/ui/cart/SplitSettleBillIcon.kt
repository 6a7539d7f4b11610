/*
 * Supplies a receipt icon labelled "Split / Settle Bill" as a stored composable lambda.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.syretro.core.ui.theme.GainzMatchaForest

internal val SplitSettleBillIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Receipt,
        "Split / Settle Bill",
        tint = GainzMatchaForest
    )
}
