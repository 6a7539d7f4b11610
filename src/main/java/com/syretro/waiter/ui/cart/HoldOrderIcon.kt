/*
 * Supplies the pause-style hold-order icon as a stored composable lambda for slot parameters.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PauseCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val HoldOrderIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.PauseCircleOutline,
        contentDescription = "Hold Order",
        tint = Color(0xFFD97706)
    )
}
