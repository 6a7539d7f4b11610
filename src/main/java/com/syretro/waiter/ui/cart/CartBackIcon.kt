/*
 * Holds a back-arrow icon as a stored composable lambda, with "Back" as its content description.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val CartBackIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, "Back")
}
