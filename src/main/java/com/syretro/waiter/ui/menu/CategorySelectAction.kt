/*
 * Click handler that writes this category's index into the shared selected-index state.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableIntState

internal class CategorySelectAction(
    private val index: Int,
    private val selectedCategoryIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedCategoryIndex.intValue = index
    }
}
