/*
 * Applies key to the item at index; an out-of-range index throws.
 */
package com.syretro.waiter.ui.menu

private fun itemKeyAt(items: List<Any?>, key: (Any?) -> Any, index: Int): Any = key(items[index])
