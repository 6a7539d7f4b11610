package com.syretro.waiter.ui.cart

/**
 * Returns null for every line, so all cart lines share one content type.
 */
internal object CartScreenItemsKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
