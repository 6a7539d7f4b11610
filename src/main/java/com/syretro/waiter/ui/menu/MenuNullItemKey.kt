/*
 * Ignores its argument and always returns null for any menu item.
 */
package com.syretro.waiter.ui.menu

internal object MenuNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
