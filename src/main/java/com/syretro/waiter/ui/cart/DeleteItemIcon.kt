/*
 * Provides a small delete icon as a no-argument composable lambda for slot parameters.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val DeleteItemIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.DeleteOutline,
        contentDescription = "Delete",
        modifier = Modifier.size(18.dp),
        tint = Color(0xFFDC2626)
    )
}
