/*
 * Enum naming the two table actions, transfer and merge.
 */
package com.syretro.waiter.ui.dashboard

enum class TableActionMode { TRANSFER, MERGE }
