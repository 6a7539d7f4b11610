/*
 * Holds one search hit as four display strings: title, subtitle, category, type.
 */
package com.syretro.waiter.ui.dashboard

data class SearchItemResult(
    val title: String,
    val subtitle: String,
    val category: String,
    val type: String
)
