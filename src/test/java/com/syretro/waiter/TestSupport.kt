package com.syretro.waiter

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import com.syretro.core.data.di.NetworkModule
import com.syretro.stub.StaffBackendStub
import org.junit.rules.ExternalResource

/** Starts a fresh stub backend for each test and points the app's backend setting at it. */
class StubBackendRule : ExternalResource() {
    lateinit var stub: StaffBackendStub

    override fun before() {
        stub = StaffBackendStub.start()
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, stub.baseUrl)
    }

    override fun after() {
        stub.stop()
    }
}

/** Waits (real time, the backend answers on its own threads) until a node with [text] shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
}

/** Types the credentials on the login screen and presses Login. */
fun ComposeTestRule.logIn(username: String = "maya", password: String = "maya@123") {
    onNodeWithText("Username").performTextInput(username)
    onNodeWithText("Password").performTextInput(password)
    onNodeWithText("Login").performClick()
}

/** Logs in as a seeded staff member and waits for the dashboard's tables. */
fun ComposeTestRule.logInToDashboard() {
    logIn()
    waitForText("Table T1")
}
