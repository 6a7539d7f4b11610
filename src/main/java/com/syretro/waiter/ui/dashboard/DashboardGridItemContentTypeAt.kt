/*
 * Turns a per-item content-type function into the index-based form a lazy grid asks for.
 */
package com.syretro.waiter.ui.dashboard

internal class DashboardGridItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
