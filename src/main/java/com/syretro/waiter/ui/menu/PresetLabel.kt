/*
 * Shows a preset phrase as small semibold text and sets no padding or colour of its own.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun PresetLabel(preset: String) {
    Text(
        text = preset,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
