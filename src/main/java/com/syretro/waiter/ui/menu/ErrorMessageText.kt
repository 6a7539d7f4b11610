/*
 * Shows the stored message as one Text with fixed padding, color, size and weight; the class only
 * keeps the string and draws it when invoked.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Bold red error line shown in the customization sheet. */
class ErrorMessageText(
    private val errMsg: String
) {
    /**
     * Being composable, invoke can only run inside another composable, which re-emits this Text on
     * recomposition.
     */
    @Composable
    operator fun invoke() {
        // Style values are passed directly, not read from a theme.
        Text(
            text = errMsg,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = Color(0xFFB91C1C),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
