/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.syretro.waiter.ui.menu

internal object DietaryNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
