/*
 * Renders the body of the item-customization sheet from state held by its caller, with each value
 * arriving as a parameter plus a change callback. BridgedState wraps those pairs as MutableState
 * so helper classes can read and write them without owning them. Modifier picks instead go through
 * the SnapshotStateMap directly. The body stacks a header, an add-on search field, the options
 * list, validation messages, a running total and cancel/confirm buttons. Confirm is enabled only
 * when the caller's isValid is true.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.ui.theme.GainzGoldDark
import com.syretro.core.ui.theme.GainzMatchaForest

/** A MutableState view of a value held elsewhere: reads give [current], writes go to [onChange]. */
internal class BridgedState<T>(private val current: T, private val onChange: (T) -> Unit) : MutableState<T> {
    /**
     * Reads return the value captured at construction, and a write only calls onChange. A new
     * value is therefore seen only after the caller recomposes and a fresh BridgedState is built.
     */
    override var value: T
        get() = current
        set(value) = onChange(value)

    /**
     * Destructuring yields the captured value and then the callback, matching the usual
     * value-and-setter pair of MutableState.
     */
    override fun component1(): T = current

    override fun component2(): (T) -> Unit = onChange
}

/** "₹220" for whole amounts, "₹12.50" otherwise. */
internal fun rupees(amount: Double): String =
    if (amount % 1.0 == 0.0) "₹${amount.toLong()}" else "₹${String.format("%.2f", amount)}"

/** The customization card: header, add-on search, the options list, messages, live total and actions. */
@Composable
internal fun ItemCustomizationBottomSheetContent(
    item: Menu,
    itemPrice: Double,
    onDismiss: () -> Unit,
    addonSearchQuery: String,
    onAddonSearchQueryChange: (String) -> Unit,
    validationErrorMessage: String?,
    onValidationErrorMessageChange: (String?) -> Unit,
    selectedVariant: MenuVariant?,
    onVariantSelected: (MenuVariant?) -> Unit,
    selectedModifiersMap: SnapshotStateMap<Int, Set<ModifierOption>>,
    specialInstructions: String,
    onSpecialInstructionsChange: (String) -> Unit,
    isValid: Boolean,
    invalidModifierGroup: ModifierGroup?,
    totalItemPrice: Double,
    onConfirm: (Menu, MenuVariant?, List<ModifierOption>, String?) -> Unit,
    saveButtonText: String
) {
    // These bridges are rebuilt on every recomposition from the current parameters, so each one
    // carries the latest value.
    val searchState = BridgedState(addonSearchQuery, onAddonSearchQueryChange)
    val errorState = BridgedState(validationErrorMessage, onValidationErrorMessageChange)
    val variantState = BridgedState(selectedVariant, onVariantSelected)
    val instructionsState = BridgedState(specialInstructions, onSpecialInstructionsChange)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(item.name, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
                // The base price uses rupees(), so 220.0 shows as "₹220" and 12.5 as "₹12.50".
                Text(rupees(itemPrice), color = GainzGoldDark, fontWeight = FontWeight.Bold)
            }
            IconButton(onClick = onDismiss, content = ItemCustomizationBottomSheetSingletons.closeIcon)
        }
        // The field displays addonSearchQuery directly, while edits travel through the bridged
        // state to onAddonSearchQueryChange.
        OutlinedTextField(
            value = addonSearchQuery,
            onValueChange = AddonSearchQueryChange(searchState),
            modifier = Modifier.fillMaxWidth(),
            placeholder = ItemCustomizationBottomSheetSingletons.addonSearchPlaceholder,
            leadingIcon = ItemCustomizationBottomSheetSingletons.addonSearchIcon,
            trailingIcon = { AddonSearchClearIcon(searchState)() },
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
        // The weight gives the options list all height between the search field and the footer, so
        // the messages, total and buttons stay visible.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = ItemCustomizationLazyColumnContent(item, variantState, selectedModifiersMap, searchState, errorState, instructionsState)
        )
        // A caller-supplied message is shown first, and the group requirement below can appear
        // alongside it.
        validationErrorMessage?.let { ErrorMessageText(it)() }
        // The group message needs both an invalid state and a named group. If the state is invalid
        // but the group is null, nothing is shown here.
        if (!isValid && invalidModifierGroup != null) {
            // A group whose min_selections is 0 or less still asks for at least 1. For example, a
            // minimum of 0 prints "Select at least 1 option(s)", and a minimum of 2 prints 2.
            val needed = if (invalidModifierGroup.min_selections > 0) invalidModifierGroup.min_selections else 1
            ErrorMessageText("Select at least $needed option(s) for \"${invalidModifierGroup.name}\".")()
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The total always shows two decimals, unlike the header's rupees(). With no add-ons,
            // a 220.0 item reads "Total ₹220.00" here but "₹220" above.
            Text(
                "Total ₹${String.format("%.2f", totalItemPrice)}",
                modifier = Modifier.weight(1f),
                color = GainzGoldDark,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.titleMedium
            )
            // Cancel runs the same onDismiss as the close icon in the header.
            OutlinedButton(onClick = onDismiss, content = ItemCustomizationBottomSheetSingletons.cancelText)
            // Enabled follows the caller's isValid, and no validation happens in this function.
            // The confirm action is given onDismiss along with onConfirm, the modifier map and the
            // bridged variant and instructions.
            Button(
                onClick = ConfirmSelection(selectedModifiersMap, onConfirm, item, onDismiss, variantState, instructionsState),
                enabled = isValid,
                colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest)
            ) {
                SaveButtonContent(saveButtonText)
            }
        }
    }
}
