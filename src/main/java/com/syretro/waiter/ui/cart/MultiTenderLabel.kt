/*
 * Renders the bold caption "Multi-Tender" at 12sp, one step larger than the 11sp tender labels.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun MultiTenderLabel() = Text("Multi-Tender", fontSize = 12.sp, fontWeight = FontWeight.Bold)
