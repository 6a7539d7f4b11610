/*
 * Draws one cart line as a card, taking the item by index from the list given at construction.
 * Every control reports back to CartViewModel with the item itself. The menu from
 * resolveEnrichedMenu decides where the customize entry goes. A dish with option groups gets it
 * inside the CartItemRowContent chip section, and a dish with only variants gets a standalone
 * button. Both paths open the customization sheet through setEditingCartItem with the shared
 * editingCartItemState. Quantity buttons always send an absolute new quantity, and delete sends 0.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.CartItem
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * One cart line: dish, variant and options, prices, quantity stepper, delete, the inline option
 * chips and the line's instructions.
 */
internal class CartScreenItemContent(
    private val items: List<CartItem>,
    private val viewModel: CartViewModel,
    private val editingCartItemState: MutableState<CartItem?>,
) {
    /**
     * Called once per list index. The index must be within items, since items[index] throws
     * outside that range.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The resolved menu, not item.menu, decides which customization controls appear below.
        // item.menu still supplies the name shown on the line.
        val enrichedMenu = viewModel.resolveEnrichedMenu(item.menu)
        // One lambda is shared by the standalone customize button and the chip section's
        // full-customization action, so both open the sheet for this same item.
        val openSheet = { setEditingCartItem(editingCartItemState, item) }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Row(Modifier.padding(start = 12.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(item.menu.name, fontWeight = FontWeight.Bold)
                    // The variant name line appears only when the item has a variant.
                    item.variant?.let { Text(it.name, style = MaterialTheme.typography.bodySmall) }
                    if (item.selectedModifiers.isNotEmpty()) {
                        // Selected options are joined with ", ", and each option's text comes from
                        // the ModifierNameSuffix transform.
                        Text(
                            item.selectedModifiers.joinToString(", ", transform = ModifierNameSuffix),
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFF64748B),
                        )
                    }
                    // The unit price is formatted to two decimals, so 120.5 shows as "₹120.50
                    // each".
                    Text("₹" + "%.2f".format(item.unitPrice) + " each", style = MaterialTheme.typography.bodySmall)
                }
                // The line total comes from item.totalPrice as given and is not multiplied out
                // here.
                Text("₹" + "%.2f".format(item.totalPrice), fontWeight = FontWeight.Bold)
                // Delete sends quantity 0 to updateQuantity rather than calling a separate removal
                // method.
                IconButton(onClick = { viewModel.updateQuantity(item, 0) }, content = DeleteItemIcon)
            }
            Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Minus sends quantity - 1 with no floor here. From a quantity of 1 it sends 0,
                // the same value the delete button sends.
                IconButton(onClick = { viewModel.updateQuantity(item, item.quantity - 1) }) { DecreaseIcon() }
                Text("${item.quantity}", fontWeight = FontWeight.Bold)
                IconButton(onClick = { viewModel.updateQuantity(item, item.quantity + 1) }) { IncreaseIcon() }
                // A dish with variants but no options has no chip header to carry the customize button.
                if (enrichedMenu.variants.isNotEmpty() && enrichedMenu.modifier_groups.isEmpty()) {
                    // The Surface is made clickable to act as the customize button for
                    // variant-only dishes.
                    Surface(
                        modifier = Modifier.clickable(onClick = openSheet),
                        shape = RoundedCornerShape(8.dp),
                        color = GainzMatchaForest,
                    ) { CartItemRowCustomize() }
                }
            }
            // When option groups exist, the chip section takes over the customize action, which is
            // why the standalone button above is skipped in that case.
            if (enrichedMenu.modifier_groups.isNotEmpty()) {
                CartItemRowContent(
                    enrichedMenu = enrichedMenu,
                    item = item,
                    onOpenFullCustomizationModal = openSheet,
                    onModifierToggle = { group, option -> viewModel.toggleCartItemModifier(item, group, option) },
                ).invoke()
            }
            // A null instruction shows as an empty field. Each keystroke goes to
            // updateInstructions, and the field shows item.specialInstructions, so it displays
            // only what reaches the item back from the view model.
            OutlinedTextField(
                value = item.specialInstructions ?: "",
                onValueChange = { viewModel.updateInstructions(item, it) },
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                singleLine = true,
                textStyle = MaterialTheme.typography.bodySmall,
                label = { Text("Instructions", style = MaterialTheme.typography.labelSmall) },
                shape = RoundedCornerShape(8.dp),
            )
        }
    }
}
