package com.syretro.waiter

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import com.syretro.waiter.ui.login.LoginViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the backend checks the credentials; its error shows, then a good login opens the dashboard. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun wrongPasswordShowsBackendError_thenLoginOpensDashboard() {
        compose.logIn(password = "not-it")
        compose.waitForText("Invalid username or password")
        compose.onNodeWithText("Login").assertIsDisplayed()

        compose.onNodeWithText("Username").performTextClearance()
        compose.onNodeWithText("Password").performTextClearance()
        // The backend's own tables (T1, not the offline T-01) prove the token rides on later calls.
        compose.logInToDashboard()
        compose.onNodeWithText("4 Available • 2 Occupied • 2 Reserved").assertIsDisplayed()
    }

    /** The demo credentials pass only with the demo setting on: not where the backend rejects them, nor while it is down. */
    @Test
    fun demoCredentialsNeedTheDemoSetting() {
        compose.logIn(username = "waiter", password = "password123")
        compose.waitForText("Invalid username or password")
        backend.stub.stop()
        compose.onNodeWithText("Login").performClick()
        compose.waitForText("Failed to connect", substring = true)
        System.setProperty(LoginViewModel.DEMO_LOGIN_PROPERTY, "true")
        try {
            compose.onNodeWithText("Login").performClick()
            compose.waitForText("Table T-01") // the dashboard's offline tables
        } finally {
            System.clearProperty(LoginViewModel.DEMO_LOGIN_PROPERTY)
        }
    }
}
