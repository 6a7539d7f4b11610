package com.syretro.waiter.ui.menu

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syretro.core.data.models.Menu

internal class MenuItemSpan(
    private val span: (LazyGridItemSpanScope, Menu) -> GridItemSpan,
    private val items: List<Menu>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Passes the scope through and resolves position p2 to its Menu for span.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return span(p1, items[p2])
    }
}
