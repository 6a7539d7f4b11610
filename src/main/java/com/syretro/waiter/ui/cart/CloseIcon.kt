/*
 * Draws the Material filled Close icon, with "Close" as its content description for screen
 * readers.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun CloseIcon() = Icon(Icons.Default.Close, "Close")
