package com.syretro.waiter

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J0: the app starts with Dagger's component and opens on the login screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnLoginWithTheDaggerComponent() {
        val app = ApplicationProvider.getApplicationContext<WaiterApp>()
        assertTrue(app.generatedComponent() is WaiterApp_HiltComponents.SingletonC)
        // MainActivity was injected through ActivityC (a lateinit read throws otherwise).
        compose.activity.authRepository
        compose.onNodeWithText("Username").assertIsDisplayed()
        compose.onNodeWithText("Login").assertIsDisplayed()
    }
}
