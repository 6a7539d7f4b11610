/*
 * Draws a status string as a small, extra-bold label in a given tint, for use as composable
 * content.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class DashboardStatusLabel(
    private val statusText: String,
    private val statusTint: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
        // Copying labelSmall keeps the theme's other text settings but forces the weight and a
        // fixed 10 sp size.
        val style = MaterialTheme.typography.labelSmall.copy(
            fontWeight = FontWeight.ExtraBold,
            fontSize = 10.sp
        )
        // The explicit color takes precedence over any color carried in the style.
        Text(text = statusText, modifier = modifier, color = statusTint, style = style)
    }
}
