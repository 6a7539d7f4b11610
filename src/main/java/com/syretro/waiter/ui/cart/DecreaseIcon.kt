/*
 * Draws the Material filled Remove (minus) icon, with "Decrease" as its content description.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The 18dp size matches IncreaseIcon, so the two icons appear the same size.
 */
@Composable
internal fun DecreaseIcon() = Icon(Icons.Default.Remove, "Decrease", Modifier.size(18.dp))
