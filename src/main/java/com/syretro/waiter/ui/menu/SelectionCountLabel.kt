/*
 * Shows a selection counter such as "2/3 Selected" in small bold text, with one colour when
 * isSatisfied is true and a different one otherwise.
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

@Composable
internal fun SelectionCountLabel(selectedCount: Int, maxLabel: String, isSatisfied: Boolean) {
    Text(
        text = "$selectedCount/$maxLabel Selected",
        modifier = Modifier.padding(horizontal = 9.dp, vertical = 3.dp),
        color = if (isSatisfied) Color(0xFF047857) else Color(0xFFB45309),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
