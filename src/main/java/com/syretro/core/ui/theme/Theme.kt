/*
 * Wraps content in a Material 3 light scheme built from the brand colours, with white content on
 * primary and secondary. Every colour role not set here keeps its lightColorScheme default.
 */
package com.syretro.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun Gainz360Theme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = GainzMatchaForest,
            onPrimary = Color.White,
            secondary = GainzGoldDark,
            onSecondary = Color.White,
            background = Color(0xFFF8FAF5),
            surface = Color.White
        ),
        content = content
    )
}
