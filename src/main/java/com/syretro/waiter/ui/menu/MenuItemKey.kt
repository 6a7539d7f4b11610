package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

internal class MenuItemKey(
    private val key: (Menu) -> Any,
    private val items: List<Menu>,
) : (Int) -> Any {
    /**
     * Position p1 must lie within items; the key comes from that Menu.
     */
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
