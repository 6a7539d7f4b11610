/*
 * Renders a small caption for a group's add-on rule: single-choice groups always show a max of 1,
 * while multi-choice groups show the caller's maxLabel text next to the minimum.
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
internal fun AddOnTypeLabel(isSingle: Boolean, minSel: Int, maxLabel: String) {
    // For example, isSingle=false, minSel=1 and maxLabel="3" produce "Multiple Add-ons (Min 1, Max
    // 3)".
    val addOnLabel = if (isSingle) {
        "Single Add-on (Min $minSel, Max 1)"
    } else {
        "Multiple Add-ons (Min $minSel, Max $maxLabel)"
    }
    Text(
        text = addOnLabel,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = Color(0xFF2563EB),
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold
    )
}
