/*
 * Turns a per-item key function into the index-based form a lazy grid takes.
 */
package com.syretro.waiter.ui.dashboard

internal class DashboardGridItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
