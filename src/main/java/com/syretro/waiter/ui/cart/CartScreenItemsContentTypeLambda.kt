package com.syretro.waiter.ui.cart

import com.syretro.core.data.models.CartItem

/**
 * Content type of the cart line at an index, asked of contentType with that line.
 */
internal class CartScreenItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<CartItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
