package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

internal class MenuItemKey(
    private val key: (Menu) -> Any,
    private val items: List<Menu>,
) : (Int) -> Any {
    /**
     * Position index must lie within items; the key comes from that Menu.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
