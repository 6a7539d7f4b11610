/*
 * Builds a callback that logs out, then opens login with popUpTo(0) inclusive so earlier screens
 * are dropped.
 */
package com.syretro.waiter

import androidx.navigation.NavHostController
import com.syretro.waiter.ui.dashboard.DashboardViewModel

@Suppress("FunctionName")
fun LogoutAction(
    viewModel: DashboardViewModel,
    navController: NavHostController
) = {
    viewModel.logout()
    navController.navigate("login") {
        popUpTo(0) { inclusive = true }
    }
}
