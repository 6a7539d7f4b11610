/*
 * Click handler that makes its dietary label the selected filter in shared state.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState

internal class DietaryChipSelectAction(
    private val dietary: String,
    private val selectedDietary: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedDietary.value = dietary
    }
}
