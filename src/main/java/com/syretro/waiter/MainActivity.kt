/*
 * Hosts the waiter app's Compose navigation graph, which starts at login and routes to the
 * dashboard, menu and cart screens. The dashboard route gets a DashboardViewModel through Hilt,
 * refreshes it on entry, and wires each screen event to a small action factory that either calls
 * the view model or builds a menu route. Menu and cart routes carry the table id as an integer
 * path argument and the table number and mode as optional query arguments, so callers must
 * URI-encode those strings.
 */
package com.syretro.waiter

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.syretro.core.data.repository.AuthRepository
import com.syretro.core.ui.theme.Gainz360Theme
import com.syretro.waiter.ui.cart.CartScreen
import com.syretro.waiter.ui.dashboard.DashboardScreen
import com.syretro.waiter.ui.dashboard.DashboardViewModel
import com.syretro.waiter.ui.menu.MenuScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills this during super.onCreate, so it can be used only after that call.
     */
    @Inject
    lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Gainz360Theme {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = "login") {
                    composable("login") {
                        LoginDestination(navController, it)
                    }
                    composable("dashboard") {
                        // hiltViewModel scopes this instance to the dashboard back stack entry, so
                        // it survives recomposition and lives until that entry is popped.
                        val viewModel: DashboardViewModel = hiltViewModel()

                        // Force a fresh load whenever the dashboard is entered
                        LaunchedEffect(Unit) {
                            // Uses the suspend refresh, which passes true to fetchTables, unlike
                            // the onRefresh callback.
                            refreshDashboard(viewModel)
                        }

                        // Reading each state's value here ties recomposition to it, so updates
                        // from the view model redraw the dashboard.
                        DashboardScreen(
                            tables = viewModel.tables.value,
                            notifications = viewModel.notifications.value,
                            isLoading = viewModel.isLoading.value,
                            isOnlineState = viewModel.isOnline.value,
                            onRefresh = DashboardRefreshAction(viewModel),
                            onLogout = LogoutAction(viewModel, navController),
                            onTableClick = OpenTableAction(navController),
                            onQuickPosClick = TableModeAction(navController),
                            onTransferTable = TransferTableAction(viewModel),
                            onMergeTables = MergeTablesAction(viewModel)
                        )
                    }
                    // tableId is a required integer; tableNumber and mode are nullable query
                    // arguments, so a missing one reads as null.
                    composable(
                        "menu/{tableId}?tableNumber={tableNumber}&mode={mode}",
                        arguments = listOf(
                            navArgument("tableId") { type = NavType.IntType },
                            navArgument("tableNumber") { nullable = true },
                            navArgument("mode") { nullable = true }
                        )
                    ) { entry ->
                        val tableId = entry.arguments?.getInt("tableId") ?: 0
                        val tableNumber = entry.arguments?.getString("tableNumber")
                        // The cart link forwards tableId and the table number, encoding a null
                        // number as an empty string; the mode is not carried to the cart.
                        MenuScreen(
                            tableId = tableId,
                            tableNumber = tableNumber,
                            mode = entry.arguments?.getString("mode"),
                            onBack = { navController.popBackStack() },
                            onCartClick = { navController.navigate("cart/$tableId?tableNumber=${Uri.encode(tableNumber ?: "")}") }
                        )
                    }
                    // Uses the same argument scheme as the menu route, without mode; a null
                    // arguments bundle gives table id 0.
                    composable(
                        "cart/{tableId}?tableNumber={tableNumber}",
                        arguments = listOf(
                            navArgument("tableId") { type = NavType.IntType },
                            navArgument("tableNumber") { nullable = true }
                        )
                    ) { entry ->
                        CartScreen(
                            tableId = entry.arguments?.getInt("tableId") ?: 0,
                            tableNumber = entry.arguments?.getString("tableNumber"),
                            onBack = { navController.popBackStack() },
                            // After a placed order or a settlement the waiter is back on the dashboard.
                            onOrderComplete = { navController.popBackStack("dashboard", inclusive = false) }
                        )
                    }
                }
            }
        }
    }
}
