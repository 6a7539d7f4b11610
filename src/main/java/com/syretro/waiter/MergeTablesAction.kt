/*
 * Adapts DashboardViewModel.mergeTables into a two-id callback for the dashboard's merge event.
 */
package com.syretro.waiter

import com.syretro.waiter.ui.dashboard.DashboardViewModel

@Suppress("FunctionName")
fun MergeTablesAction(viewModel: DashboardViewModel) = { firstTableId: Int, secondTableId: Int ->
    viewModel.mergeTables(firstTableId, secondTableId)
}
