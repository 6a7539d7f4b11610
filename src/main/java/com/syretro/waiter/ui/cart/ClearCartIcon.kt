/*
 * Supplies the clear-cart icon as a stored composable lambda, so callers can pass it as slot
 * content.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The tint is a fixed color literal rather than a theme color, so it does not change with the
 * theme.
 */
internal val ClearCartIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.DeleteOutline,
        contentDescription = "Clear Cart",
        tint = Color(0xFFDC2626)
    )
}
