package com.syretro.waiter.ui.menu

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syretro.core.data.models.Menu

internal class MenuItemSpan(
    private val span: (LazyGridItemSpanScope, Menu) -> GridItemSpan,
    private val items: List<Menu>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Passes the scope through and resolves position index to its Menu for span.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
