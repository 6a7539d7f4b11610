package com.syretro.waiter.ui.dashboard

import androidx.compose.runtime.MutableState
import com.syretro.core.data.models.Table

/** Makes this table the chosen target; nothing is sent until the action is confirmed. */
internal class WaiterTableTransferTargetClick(
    private val table: Table,
    private val selectedTargetTable: MutableState<Table?>,
) : () -> Unit {
    override fun invoke() {
        selectedTargetTable.value = table
    }
}
