/*
 * Lists the ways a bill can be split: equally, by items, or across several tenders.
 */
package com.syretro.waiter.ui.cart

enum class SplitMode {
    EQUAL, BY_ITEMS, MULTI_TENDER
}
