/*
 * Grid counterpart that gives null as the content type of every item.
 */
package com.syretro.waiter.ui.dashboard

internal object DashboardNullGridContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
