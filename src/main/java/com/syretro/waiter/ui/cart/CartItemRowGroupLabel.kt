/*
 * Builds a modifier group's header tag from whether it needs a pick and its selection limit.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.core.data.models.ModifierGroup

/**
 * "Required • Max 1" or "Optional • Max 2": whether the group needs a pick, and its limit.
 */
@Composable
internal fun CartItemRowGroupLabel(group: ModifierGroup, maxSelections: Int) {
    // A group counts as required when flagged so or when min_selections is positive, e.g.
    // is_required false with min_selections 1 still shows "Required • Max 1"; the limit comes from
    // maxSelections, not from the group.
    Text(
        text = (if (group.is_required || group.min_selections > 0) "Required" else "Optional") + " • Max $maxSelections",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color(0xFF2563EB),
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
