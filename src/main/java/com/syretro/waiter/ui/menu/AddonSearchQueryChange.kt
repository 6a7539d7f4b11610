package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState

/** Stores the text typed into the addon search field. */
class AddonSearchQueryChange(
    private val addonSearchQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(query: String) {
        // Stores the text as typed, untrimmed; every reader of this state recomposes.
        addonSearchQuery.value = query
    }
}
