/*
 * Renders the fixed caption "Card ₹" in compact 11sp text.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun CardLabel() = Text("Card ₹", fontSize = 11.sp)
