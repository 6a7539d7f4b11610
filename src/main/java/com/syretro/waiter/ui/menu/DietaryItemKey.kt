/*
 * Turns a list position into the key function's result for the label there.
 */
package com.syretro.waiter.ui.menu

internal class DietaryItemKey(
    private val key: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
