/*
 * Returns null for every item, whatever its value.
 */
package com.syretro.waiter.ui.menu

private fun defaultItemKey(item: Any?): Any? = null
