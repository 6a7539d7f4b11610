/*
 * Turns a per-item key function into the index form a lazy list takes.
 */
package com.syretro.waiter.ui.dashboard

internal class DashboardItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
