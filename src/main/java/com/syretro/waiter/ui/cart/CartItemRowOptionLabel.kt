/*
 * Renders one modifier option's chip text, bolder and in a different colour when selected.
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
import com.syretro.core.data.models.ModifierOption

/**
 * An option chip's text: its name, with "+₹40" for a priced option.
 */
@Composable
internal fun CartItemRowOptionLabel(isSelected: Boolean, modifier: ModifierOption) {
    // The parameter named modifier is the option, while padding uses the Modifier companion. The
    // price suffix appears only for price above zero and %.0f rounds to whole rupees, e.g. 39.6
    // shows "+₹40"; zero or negative prices show the bare name.
    Text(
        text = modifier.name + if (modifier.price > 0) " +₹" + "%.0f".format(modifier.price) else "",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (isSelected) Color(0xFF166534) else Color(0xFF334155),
        fontSize = 12.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
    )
}
