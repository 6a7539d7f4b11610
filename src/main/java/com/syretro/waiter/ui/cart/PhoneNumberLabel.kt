/*
 * Emits the caption "Phone Number" at 11sp, stored as a lambda for label slots.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val PhoneNumberLabel: @Composable () -> Unit = {
    Text("Phone Number", fontSize = 11.sp)
}
