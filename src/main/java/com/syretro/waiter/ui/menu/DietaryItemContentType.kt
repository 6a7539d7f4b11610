/*
 * Adapts a per-label content type function to the index-based form that lazy lists use.
 */
package com.syretro.waiter.ui.menu

internal class DietaryItemContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
