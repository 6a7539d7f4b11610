/*
 * Lays out a dish's variants for the customization sheet and reads and writes the chosen variant
 * through selectedVariant, which the sheet owns. Each tile marks itself chosen by comparing ids,
 * and its click goes through VariantSelect with a BridgedState adapter around that nullable state.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant

/** The dish's variants as tiles, three to a row; exactly one is chosen. */
@Composable
internal fun VariantSection(menu: Menu, selectedVariant: MutableState<MenuVariant?>) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Variant", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            ItemCustomizationBottomSheetSingletons.singleOptionTag()
            ItemCustomizationBottomSheetSingletons.selectionCountTag()
        }
        // chunked(3) splits the list into rows; five variants, for example, give one row of three
        // and one of two.
        menu.variants.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every tile carries the dish's own dietary type, or an empty string when the dish
                // has none. The bridge starts from the current choice, or from this tile's variant
                // when nothing is chosen yet, so it never holds null.
                row.forEach { variant ->
                    PosOptionTile(
                        name = variant.name,
                        priceLabel = rupees(variant.price),
                        dietaryType = menu.dietary_type ?: "",
                        isSelected = selectedVariant.value?.id == variant.id,
                        // VariantSelect writes a non-null state; this one forwards to the nullable one.
                        onClick = VariantSelect(variant, BridgedState(selectedVariant.value ?: variant) { selectedVariant.value = it }),
                        modifier = Modifier.weight(1f)
                    )
                }
                // Weighted spacers fill the missing slots, so a row of two keeps each tile at one
                // third of the width.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
