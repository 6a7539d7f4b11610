/*
 * Adapts DashboardViewModel.transferTable into a callback taking source table, destination table
 * and reason.
 */
package com.syretro.waiter

import com.syretro.waiter.ui.dashboard.DashboardViewModel

@Suppress("FunctionName")
fun TransferTableAction(viewModel: DashboardViewModel) = { fromTableId: Int, toTableId: Int, reason: String ->
    viewModel.transferTable(fromTableId, toTableId, reason)
}
