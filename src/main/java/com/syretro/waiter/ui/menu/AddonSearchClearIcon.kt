package com.syretro.waiter.ui.menu

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Trailing icon of the addon search field; shown only while a query is entered and clears it. */
class AddonSearchClearIcon(
    private val addonSearchQuery: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        if (addonSearchQuery.value.isNotEmpty()) {
            // remember keeps one click lambda across recompositions; it captures the state holder,
            // not a value, so it always clears the current query.
            IconButton(
                onClick = remember { { addonSearchQuery.value = "" } },
                content = ItemCustomizationBottomSheetSingletons.clearAddonSearchIcon
            )
        }
    }
}
