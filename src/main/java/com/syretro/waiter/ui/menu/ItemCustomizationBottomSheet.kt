/*
 * Shows a dialog for customising one menu item: picking a variant, choosing options in each
 * modifier group and typing special instructions, then passing the choices to onConfirm.
 * ItemCustomizationBottomSheet holds all the selection state and seeds it from the initial values
 * or from group defaults. On each recomposition it recomputes the price and checks the required
 * groups, then passes values and setters down to ItemCustomizationBottomSheetContent.
 * PosOptionTile draws one selectable option card with a dietary accent bar, a check mark and a
 * price label.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.ui.theme.GainzGoldDark

/**
 * Renders in a Dialog, not a sheet, and owns every piece of editable state, so the content
 * composable only reads values and reports changes through the setter lambdas.
 */
@Composable
fun ItemCustomizationBottomSheet(
    item: Menu,
    initialVariant: MenuVariant? = null,
    initialModifiers: List<ModifierOption> = emptyList(),
    initialInstructions: String? = null,
    saveButtonText: String = "Save",
    onDismiss: () -> Unit,
    onConfirm: (cart: Menu, selectedVariant: MenuVariant?, selectedModifiers: List<ModifierOption>, instructions: String?) -> Unit
) {
    // Keyed on item and initialVariant, so opening the dialog for another item resets the choice.
    // With no initial variant it takes the first variant, or null when the item has none.
    var selectedVariant by remember(item, initialVariant) {
        mutableStateOf(
            initialVariant ?: item.variants.firstOrNull()
        )
    }
    // Not keyed, so the search text and error message persist while this composable stays in
    // composition, even if item changes.
    var addonSearchQuery by remember { mutableStateOf("") }
    var validationErrorMessage by remember { mutableStateOf<String?>(null) }

    // Maps a group id to the options chosen in it. Because it is a snapshot state map, any write
    // to it recomposes this function and so refreshes the total and the validation.
    var selectedModifiersMap =
        remember(
            item,
            initialModifiers
        ) {
            val map =
                mutableStateMapOf<Int, Set<ModifierOption>>()
            item.modifier_groups.forEach { group ->
                val groupModifierIds =
                    group.modifiers.map { it.id }.toSet()
                // An initial option belongs to this group if its id is one of the group's option
                // ids or its modifier_group_id equals the group id.
                val selectedInGroup =
                    initialModifiers.filter {
                        groupModifierIds.contains(it.id) || it.modifier_group_id == group.id
                    }
                if (selectedInGroup.isNotEmpty()) {
                    map[group.id] =
                        selectedInGroup.toSet()
                } else {
                    // Defaults are applied only when there are no initial modifiers at all. When
                    // editing a line that already has some modifiers, groups with nothing chosen
                    // stay empty instead of being prefilled.
                    if (initialModifiers.isEmpty()) {
                        val defaultModifiers =
                            group.modifiers.filter {
                                it.is_default
                            }
                        // Every option flagged is_default is selected, not just the first one.
                        if (defaultModifiers.isNotEmpty()) {
                            map[group.id] =
                                defaultModifiers.toSet()
                        } else if ((group.is_required == true || group.min_selections >= 1) && group.modifiers.isNotEmpty()) {
                            // Pre-select the first option for required groups
                            map[group.id] = setOf(group.modifiers.first())
                        }
                    }
                }
            }
            map
        }

    // Instructions
    var specialInstructions by remember(
        initialInstructions
    ) {
        // Initialize if editing
        mutableStateOf(initialInstructions ?: "")
    }

    // Calculate Total Price
    val currentVariantPrice =
        selectedVariant?.price
            ?: item.full_price
    // Adds up every chosen option across all groups. For example, a variant at 200 plus options at
    // 30 and 20 gives a total of 250. With no variant, full_price is the base.
    val modifiersTotalPrice =
        selectedModifiersMap.values.flatten()
            .sumOf { it.price }
    val totalItemPrice =
        currentVariantPrice + modifiersTotalPrice

    // --- Validation ---
    val missingRequiredGroup =
        item.modifier_groups.firstOrNull { group ->
            val requiredCount =
                if (group.min_selections > 0) group.min_selections else if (group.is_required) 1 else 0
            // A positive min_selections sets the count; otherwise is_required means 1. So min 2
            // needs two picks, min 0 with is_required needs one, and neither flag means the group
            // never blocks.
            if (requiredCount <= 0) false // Group is not strictly required
            else {
                // A group missing from the map counts as zero selections.
                val currentSelectionCount =
                    selectedModifiersMap[group.id]?.size
                        ?: 0
                // The first group in list order that fails this check becomes
                // missingRequiredGroup.
                currentSelectionCount < requiredCount // Must meet minimum
            }
        }
    // Valid only when no group is short of its minimum. The failing group is also handed on as
    // invalidModifierGroup.
    val isValid = missingRequiredGroup == null

    // usePlatformDefaultWidth = false lets the Card's 0.96 width fraction apply instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false
            )
    ) {
        Card(
            modifier =
                Modifier
                    .fillMaxWidth(0.96f)
                    .fillMaxHeight(0.9f)
                    .padding(
                        horizontal = 0.dp,
                        vertical = 8.dp
                    ),
            shape =
                RoundedCornerShape(
                    20.dp
                ),
            colors =
                CardDefaults.cardColors(
                    containerColor =
                        MaterialTheme.colorScheme.surface
                ),
            elevation =
                CardDefaults.cardElevation(
                    defaultElevation =
                        12.dp
                )
        ) {
            // itemPrice is the base price only, while totalItemPrice adds the modifiers. The map
            // is passed as the object itself rather than a copy, so writes made through it update
            // the price and validation here.
            ItemCustomizationBottomSheetContent(
                item = item,
                itemPrice = currentVariantPrice,
                onDismiss = onDismiss,
                addonSearchQuery = addonSearchQuery,
                onAddonSearchQueryChange = { addonSearchQuery = it },
                validationErrorMessage = validationErrorMessage,
                onValidationErrorMessageChange = { validationErrorMessage = it },
                selectedVariant = selectedVariant,
                onVariantSelected = { selectedVariant = it },
                selectedModifiersMap = selectedModifiersMap,
                specialInstructions = specialInstructions,
                onSpecialInstructionsChange = { specialInstructions = it },
                isValid = isValid,
                invalidModifierGroup = missingRequiredGroup,
                totalItemPrice = totalItemPrice,
                onConfirm = onConfirm,
                saveButtonText = saveButtonText
            )
        }
    }
}

/**
 * Draws one tappable option. isSelected changes the fill, border width and colour, shadow and
 * check icon. The tile does not track selection itself; the caller owns that state.
 */
@Composable
internal fun PosOptionTile(
    name: String,
    priceLabel: String,
    dietaryType: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Substring checks run in order, so a dietaryType containing "non" takes the first accent even
    // if it also contains "egg". "Eggetarian" gets the second accent, and any other value,
    // including an empty string, gets the last.
    val accentColor = when {
        dietaryType.contains("non", ignoreCase = true) -> Color(0xFFF43F5E)
        dietaryType.contains("egg", ignoreCase = true) -> Color(0xFFF59E0B)
        else -> Color(0xFF10B981)
    }
    val shape = RoundedCornerShape(12.dp)
    // clip comes before clickable so the touch ripple follows the rounded shape. heightIn keeps
    // tiles at least 66dp tall.
    Surface(
        modifier = modifier
            .heightIn(min = 66.dp)
            .clip(shape)
            .clickable(onClick = onClick),
        shape = shape,
        color = if (isSelected) Color(0xFFF8FAFC) else Color.White,
        border = BorderStroke(
            width = if (isSelected) 2.dp else 1.dp,
            color = if (isSelected) Color(0xFF0F172A) else Color(0xFFE2E8F0)
        ),
        shadowElevation = if (isSelected) 2.dp else 0.dp
    ) {
        // The Box layers the accent bar, the optional check icon and the text column over each
        // other.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Dietary accent bar on the left edge
            Box(modifier = Modifier
                .align(Alignment.CenterStart)
                .width(4.dp)
                .fillMaxHeight()
                .background(accentColor))
            // The check icon is added only when selected, pinned to the top-right corner over the
            // text area.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = "Selected",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 5.dp, end = 5.dp)
                        .size(15.dp),
                    tint = Color(0xFF10B981)
                )
            }
            // The 10dp start padding keeps the centred text clear of the 4dp accent bar on the
            // left edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The name is limited to two lines and ends with an ellipsis, so long names cannot
                // make the tile grow without bound.
                Text(
                    text = name,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = Color(0xFF1E293B),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(3.dp))
                // The colour test compares against the exact string "₹0", so only that label is
                // muted. Any other spelling of zero, such as "₹0.00", uses GainzGoldDark.
                Text(
                    text = priceLabel,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    color = if (priceLabel == "₹0") Color(0xFF64748B) else GainzGoldDark,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
