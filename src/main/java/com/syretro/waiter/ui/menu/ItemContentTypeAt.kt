/*
 * Applies contentType to the item at index; an out-of-range index throws.
 */
package com.syretro.waiter.ui.menu

private fun itemContentTypeAt(items: List<Any?>, contentType: (Any?) -> Any?, index: Int): Any? = contentType(items[index])
