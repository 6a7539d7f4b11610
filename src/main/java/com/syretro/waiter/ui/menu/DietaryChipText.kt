/*
 * Draws a dietary chip's label at 12 sp in semibold weight, showing the text exactly as given.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class DietaryChipText(
    private val dietary: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = dietary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
