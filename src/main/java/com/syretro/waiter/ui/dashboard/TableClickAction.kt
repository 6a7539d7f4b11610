/*
 * Binds a table to a callback, so a click passes that table on.
 */
package com.syretro.waiter.ui.dashboard

import com.syretro.core.data.models.Table

internal class TableClickAction(
    private val onTableClick: (Table) -> Unit,
    private val table: Table,
) : () -> Unit {
    override fun invoke() {
        onTableClick(table)
    }
}
