/*
 * Shows the login form, passes the entered username and password to LoginViewModel, and moves to
 * the dashboard once a successful login result arrives.
 */
package com.syretro.waiter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syretro.core.ui.components.LoginScreen
import com.syretro.waiter.ui.login.LoginViewModel

@Composable
fun AnimatedContentScope.LoginDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val viewModel: LoginViewModel = hiltViewModel()
    val isLoading by viewModel.isLoading
    val errorMessage by viewModel.errorMessage
    val loginResult by viewModel.loginResult

    // Keyed on loginResult, so this reruns only when a new result is set; a null or failed result
    // leaves the user on the form.
    LaunchedEffect(loginResult) {
        loginResult?.let { result ->
            if (result.isSuccess) {
                navController.navigate("dashboard") {
                    // Removing login from the back stack means Back on the dashboard cannot return
                    // here.
                    popUpTo("login") { inclusive = true }
                }
            }
        }
    }

    LoginScreen(
        isLoading = isLoading,
        errorMessage = errorMessage,
        onLoginClick = { username, password ->
            viewModel.login(username, password)
        }
    )
}
