/*
 * Draws the content of a customise button: a small tune icon and bold "Customize" text, both white
 * so they read on a coloured button background supplied by the caller.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * White icon and "Customize" for the button that opens the full customisation sheet.
 */
@Composable
internal fun CartItemRowCustomize() {
    // Both children are centred on the row's cross axis so the 14dp icon lines up with the 11sp
    // text, with 4dp between them.
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the adjacent text already names the action, so screen
        // readers announce it once.
        Icon(Icons.Default.Tune, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
        Text("Customize", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
