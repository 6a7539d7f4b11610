package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

internal class MenuItemContentType(
    private val contentType: (Menu) -> Any?,
    private val items: List<Menu>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws before contentType sees any Menu.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
