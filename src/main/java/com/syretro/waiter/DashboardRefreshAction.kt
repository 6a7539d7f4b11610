/*
 * Builds a no-argument callback that reloads the dashboard's tables and notifications.
 */
package com.syretro.waiter

import com.syretro.waiter.ui.dashboard.DashboardViewModel

@Suppress("FunctionName")
fun DashboardRefreshAction(viewModel: DashboardViewModel) = {
    viewModel.fetchTables()
    viewModel.fetchNotifications()
}
