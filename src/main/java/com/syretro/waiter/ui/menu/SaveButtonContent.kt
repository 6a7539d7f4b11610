/*
 * Lays out the inside of a save button: a small check icon, a narrow gap, then the given label in
 * extra-bold text.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means it can only be called inside a Row, such as a button's content slot.
 */
@Composable
internal fun RowScope.SaveButtonContent(saveButtonText: String) {
    // A null content description marks the icon as decorative, so the text label carries the
    // meaning.
    Icon(
        Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(saveButtonText, fontWeight = FontWeight.ExtraBold)
}
