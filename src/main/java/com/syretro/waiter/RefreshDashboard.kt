/*
 * Suspend variant of the dashboard refresh that passes true to fetchTables.
 */
package com.syretro.waiter

import com.syretro.waiter.ui.dashboard.DashboardViewModel

suspend fun refreshDashboard(viewModel: DashboardViewModel) {
    viewModel.fetchTables(true)
    viewModel.fetchNotifications()
}
