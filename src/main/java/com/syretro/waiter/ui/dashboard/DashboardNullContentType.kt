/*
 * Gives null as the content type of every list item, so all share one default type.
 */
package com.syretro.waiter.ui.dashboard

internal object DashboardNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
