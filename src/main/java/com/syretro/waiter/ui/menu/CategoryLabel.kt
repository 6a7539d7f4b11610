/*
 * Draws a category tab's name, extra bold when the shared selected index equals this label's index
 * and medium otherwise.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight

internal class CategoryLabel(
    private val displayCat: String,
    private val index: Int,
    private val selectedCategoryIndex: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Reading intValue here makes the label recompose whenever the selection changes.
        Text(displayCat, fontWeight = if (selectedCategoryIndex.intValue == index) FontWeight.ExtraBold else FontWeight.Medium)
    }
}
