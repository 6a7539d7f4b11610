/*
 * Tests the table dashboard in two ways. DashboardTest drives MainActivity against the stub
 * backend, or in one case the bare DashboardScreen with fixed tables. It covers counts, filters,
 * search, notifications and their sounds, polling, transfer, merge, logout and Quick POS.
 * DashboardViewModelRulesTest builds the view-model over FakeApi, where any call it does not
 * override fails. Its answers come after a yield, so each call is followed by idling the main
 * looper before the asserts. Both tests read Robolectric's record of played tones through tones();
 * BELL and CHIME name the two tone types that record is checked for.
 */
package com.syretro.waiter.ui.dashboard

import android.media.ToneGenerator
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonParser
import com.syretro.core.data.api.NotificationDto
import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.models.Table
import com.syretro.core.data.repository.AuthRepository
import com.syretro.core.data.repository.SessionStore
import com.syretro.waiter.MainActivity
import com.syretro.waiter.StubBackendRule
import com.syretro.waiter.logIn
import com.syretro.waiter.logInToDashboard
import com.syretro.waiter.waitForText
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToneGenerator
import retrofit2.Response

/**
 * Played tones add up over a test, so later assertions list every sound since the start, in order.
 */
private fun tones() = ShadowToneGenerator.getPlayedTones().map { it.type() }
private const val BELL = ToneGenerator.TONE_PROP_BEEP2
private const val CHIME = ToneGenerator.TONE_PROP_ACK

/** J2-J10 run through MainActivity against the stub backend. */
@RunWith(RobolectricTestRunner::class)
// Tall, not wide: a wider window makes a dialog with a text field loop forever (robolectric#8460).
@Config(qualifiers = "h1600dp")
class DashboardTest {
    /**
     * Order 0 runs first, so the backend URL is set before MainActivity launches.
     */
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun exists(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches a table card whose merged text holds both the table label and the given text.
     */
    private fun card(table: String, text: String) = hasText("Table $table") and hasText(text, substring = true)
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    /**
     * Moves the main looper 3 seconds forward in Robolectric time, which is enough for the
     * dashboard's next poll in these tests.
     */
    private fun tick() = ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    /**
     * The badge node carries both the description and the unread count.
     */
    private fun badge(count: String) = hasContentDescription("Notifications") and hasText(count)

    @Test
    fun j2_tablesAndCountsFromBackend() {
        compose.logInToDashboard()
        // The counts come from the backend's seeded tables; T2 and T6 show their running order's
        // total and item count.
        compose.onNodeWithText("4 Available • 2 Occupied • 2 Reserved").assertIsDisplayed()
        compose.onNode(card("T2", "₹480 • 3 items") and hasText("4 Seats") and hasText("Main Hall")).assertExists()
        compose.onNode(card("T6", "₹320 • 1 items") and hasText("OCCUPIED") and hasText("Terrace")).assertExists()
        compose.onNode(card("T4", "RESERVED") and hasText("6 Seats")).assertExists()
        // No Retry shows while the backend answers.
        compose.onAllNodes(hasText("Retry")).assertCountEquals(0)
    }

    @Test
    fun j2_backendDown_fallbackTablesAndOfflineBannerWithRetry() {
        compose.logInToDashboard()
        // With the backend stopped, the next refresh fails and the placeholder tables from T-01
        // onwards take over, with their own counts.
        backend.stub.stop()
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitForText("Table T-01")
        compose.onNodeWithText("3 Available • 2 Occupied • 1 Reserved").assertIsDisplayed()
        // Retry fails again, so the offline banner stays.
        compose.onNodeWithText("Retry").performClick()
        compose.onNodeWithText("Offline: showing saved tables").assertIsDisplayed()
        compose.onNode(card("T-04", "OCCUPIED") and hasText("Garden Booth")).assertExists()
    }

    @Test
    fun j3_statusChipsAndSectionTabs() {
        compose.logInToDashboard()
        compose.onNodeWithText("Occupied").performClick()
        // The Occupied chip hides available tables such as T1.
        compose.onAllNodes(hasText("Table T1")).assertCountEquals(0)
        compose.onNodeWithText("Table T2").assertExists()
        compose.onNodeWithText("Patio").performClick()
        // The Patio tab on top of Occupied leaves no tables.
        compose.onNodeWithText("No tables match the current filter").assertIsDisplayed()
        compose.onNodeWithText("All").performClick()
        // All brings T7 back while T6 stays hidden, so resetting one filter does not reset the
        // other.
        compose.onNodeWithText("Table T7").assertExists()
        compose.onAllNodes(hasText("Table T6")).assertCountEquals(0)
    }

    /** A table with an open order shows, filters and counts as occupied, and is no default transfer target. */
    @Test
    fun j3_openOrderOnAvailableTableCountsAsOccupied() {
        // A1 is available by status but has an open order total.
        val tables = listOf(
            Table(id = 1, table_number = "A1", status = "available", active_order_total = 300.0, active_items_count = 2),
            Table(id = 2, table_number = "A2", status = "available"),
            Table(id = 3, table_number = "A3", status = "occupied", active_order_total = 90.0, active_items_count = 1)
        )
        var moved: Pair<Int, Int>? = null
        // The screen is composed on its own, so the tables and the transfer callback come straight
        // from the test.
        compose.activity.setContent {
            DashboardScreen(tables = tables, isLoading = false, onRefresh = {}, onLogout = {}, onTableClick = {},
                onTransferTable = { from, to, _ -> moved = from to to })
        }
        // A1 joins the occupied count: 1 available (A2), 2 occupied, 0 reserved.
        compose.onNodeWithText("1 Available • 2 Occupied • 0 Reserved").assertIsDisplayed()
        compose.onNodeWithText("Available").performClick()
        compose.onAllNodes(hasText("Table A1")).assertCountEquals(0)
        compose.onNodeWithText("Occupied").performClick()
        compose.onNode(card("A1", "OCCUPIED")).assertExists()
        openTableActions("A3")
        inDialog("Confirm Table Transfer").performClick()
        compose.onNodeWithText("Done").performClick()
        // Confirming straight away moves A3 to A2, so A1 is passed over as the default target.
        assertEquals(3 to 2, moved)
    }

    @Test
    fun j4_searchAndOpenTable() {
        compose.logInToDashboard()
        compose.onNodeWithContentDescription("Search").performClick()
        // "terr" matches the Terrace section, not a table label: T5 and T6 show, T1 does not.
        compose.onNode(hasSetTextAction()).performTextInput("terr")
        inDialog("Table T5").assertExists()
        inDialog("Table T1").assertDoesNotExist()
        inDialog("Table T6").performClick()
        compose.waitForText("Paneer Tikka")
        compose.onNodeWithText("Table T6").assertIsDisplayed() // the menu's title
    }

    @Test
    fun j5_notificationsBadgeCentreAndSounds() {
        compose.logInToDashboard()
        // The seeded backlog has two unread notifications.
        compose.onNode(badge("2")).assertExists()
        assertEquals(emptyList<Int>(), tones()) // unread backlog without "Ready": silent
        // The backend adds an Order Ready notification; tick lets the next poll fetch it.
        backend.stub.markOrderReady(2)
        tick()
        compose.waitUntil(10_000) { exists(badge("3")) }
        assertEquals(listOf(BELL), tones()) // a new kitchen "Order Ready" rings the bell
        backend.stub.addNotification("New Order", "Takeaway order placed", "FRONT OF HOUSE")
        tick()
        compose.waitUntil(10_000) { exists(badge("4")) }
        assertEquals(listOf(BELL, CHIME), tones()) // any other new unread one chimes

        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.onNode(hasText("is ready to serve", substring = true) and hasAnyAncestor(isDialog())).assertExists()
        // All four unread notifications show NEW in the centre.
        compose.onAllNodes(hasText("NEW") and hasAnyAncestor(isDialog())).assertCountEquals(4)
        // The list has to be scrolled before Reservation Confirmed can be found.
        compose.onNode(hasScrollAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText("Reservation Confirmed"))
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onAllNodes(isDialog()).assertCountEquals(0)
    }

    @Test
    fun j6_refreshAndPolling() {
        compose.logInToDashboard()
        // Another device's order reaches the backend, but the screen shows it only after a
        // refresh.
        orderFromAnotherDevice(tableId = 1, menuId = 8, price = 90)
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitUntil(10_000) { exists(card("T1", "₹90 • 1 items")) }
        orderFromAnotherDevice(tableId = 3, menuId = 7, price = 60)
        // The second order stays hidden until tick lets the poll run.
        compose.onAllNodes(card("T3", "₹60")).assertCountEquals(0)
        tick()
        compose.waitUntil(10_000) { exists(card("T3", "₹60 • 1 items")) }
    }

    @Test
    fun j7_transferTable() {
        compose.logInToDashboard()
        openTableActions("T2")
        inDialog("Table T3").performClick()
        inDialog("Larger Party").performClick()
        inDialog("Confirm Table Transfer").performClick()
        compose.waitForText("Table Transferred")
        assertEquals(1, backend.stub.table(2)!!.orderId) // nothing sent before the alert's Done
        compose.onNodeWithText("Done").performClick()
        // After Done, T2's order of ₹480 and 3 items sits on T3, T2 is free and the reason is
        // stored on the order.
        compose.waitUntil(10_000) { exists(card("T3", "₹480 • 3 items")) }
        assertEquals("available", backend.stub.table(2)!!.status)
        assertEquals("Larger Party", backend.stub.openOrder(3)!!.transferReason)
        compose.onAllNodes(isDialog()).assertCountEquals(0)
    }

    @Test
    fun j8_mergeTables() {
        compose.logInToDashboard()
        openTableActions("T2")
        inDialog("Merge Tables").performClick()
        inDialog("Table T6").performClick()
        inDialog("Confirm Tables Merge").performClick()
        compose.waitForText("Tables Merged")
        assertEquals(1, backend.stub.table(2)!!.orderId)
        compose.onNodeWithText("Done").performClick()
        // Merging T2 into T6 adds the two orders: 480 + 320 = ₹800 and 3 + 1 = 4 items. T2's order
        // 1 is marked merged.
        compose.waitUntil(10_000) { exists(card("T6", "₹800 • 4 items")) }
        assertEquals("available", backend.stub.table(2)!!.status)
        assertEquals("merged", backend.stub.orders().single { it.id == 1 }.status)
    }

    @Test
    fun j9_logoutClearsBackStack() {
        compose.logInToDashboard()
        compose.onNodeWithContentDescription("Logout").performClick()
        compose.waitForText("Username")
        val activity = compose.activity
        // Pressing Back on the login screen finishes the activity, so the dashboard is no longer
        // behind it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun j10_openTableAndQuickPos() {
        compose.logInToDashboard()
        compose.onNodeWithText("Table T1").performClick()
        compose.waitForText("Paneer Tikka")
        compose.onNodeWithText("Table T1").assertIsDisplayed()
        // Back from the menu returns to the dashboard.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("Quick POS")
        compose.onNodeWithText("Quick POS").performClick()
        compose.waitForText("Paneer Tikka")
        compose.onNodeWithText("Quick-pos").assertIsDisplayed() // table 0, titled by its mode
    }

    private fun openTableActions(table: String) {
        // Picks the Transfer / Merge button inside that table's card.
        compose.onNode(hasText("Transfer / Merge") and hasAnyAncestor(hasText("Table $table"))).performClick()
        compose.waitUntil { exists(isDialog()) }
    }

    /** Another waiter's device places a one-dish order straight over HTTP. */
    private fun orderFromAnotherDevice(tableId: Int, menuId: Int, price: Int) {
        // Posts raw JSON with the JDK's HttpURLConnection. Reading inputStream throws an
        // IOException on an error status, which fails the test.
        fun post(path: String, body: String, token: String? = null) = (URL(backend.stub.baseUrl + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.bufferedReader().use { it.readText() }
        }
        // Logs in as another seeded staff account to get its token for the order call.
        val token = JsonParser.parseString(post("api/staff/login", """{"username":"arjun","password":"arjun@123"}""")).asJsonObject["token"].asString
        post("api/staff/orders", """{"table_id":$tableId,"items":[{"menu_id":$menuId,"quantity":1,"unit_price":$price}]}""", token)
    }
}

/**
 * Every call on this proxy throws with the method's name, so a fake that delegates to it must
 * override each call the code under test makes.
 */
private val unusedApi = Proxy.newProxyInstance(StaffApiService::class.java.classLoader, arrayOf(StaffApiService::class.java)) { _, m, _ ->
    error("unused: ${m.name}")
} as StaffApiService

/** DashboardViewModel's rules; the fake backend answers after a main-looper hop, as Retrofit does. */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelRulesTest {
    /**
     * Overrides only tables and notifications; any other call reaches unusedApi and fails.
     */
    private class FakeApi : StaffApiService by unusedApi {
        var tables: () -> Response<List<Table>> = { Response.success(emptyList()) }
        val notes = mutableListOf<NotificationDto>()
        var notesDown = false
        /**
         * yield suspends once before answering, so the result lands on a later pass of the main
         * looper and idle() is needed to see it.
         */
        override suspend fun getTables(): Response<List<Table>> = yield().let { tables() }
        override suspend fun getNotifications(): Response<List<NotificationDto>> {
            yield()
            // The IOException comes after the suspension, as with a failed network call.
            if (notesDown) throw IOException("down")
            return Response.success(notes.toList())
        }
        fun add(title: String, category: String, unread: Boolean = true) {
            // Ids follow the list size (n0, n1 and so on), so each added note is new to the
            // view-model.
            notes += NotificationDto("n${notes.size}", title, "", category, "just now", unread)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Creating the view-model starts its first fetches; idle lets them finish.
     */
    private fun viewModel(api: FakeApi) = DashboardViewModel(api, AuthRepository(api, SessionStore())).also { idle() }
    private fun DashboardViewModel.refresh() = fetchNotifications().also { idle() }

    @Test
    fun soundRules_firstFetchNewUnreadAndReadyVsChime() {
        // One unread INVENTORY note is waiting before the first fetch.
        val api = FakeApi().apply { add("Low Stock", "INVENTORY") }
        val vm = viewModel(api)
        assertEquals(emptyList<Int>(), tones()) // unread backlog on the first fetch is not new
        api.add("New Order", "FRONT OF HOUSE")
        vm.refresh()
        vm.refresh() // already seen: no second sound
        // Only the new front-of-house note chimed, once.
        assertEquals(listOf(CHIME), tones())
        api.add("Order Ready", "FRONT OF HOUSE")
        api.add("New Order", "FRONT OF HOUSE")
        // Order Ready and New Order arrive together and give one bell.
        vm.refresh() // one sound per fetch, the bell outranks the chime
        api.add("Old note", "FRONT OF HOUSE", unread = false)
        vm.refresh() // read ones never sound
        api.add("Fire T4", "KITCHEN")
        vm.refresh() // any kitchen item rings the bell
        // The list is the chime, a bell for Order Ready, nothing for the read note, and a second
        // bell for the kitchen note.
        assertEquals(listOf(CHIME, BELL, BELL), tones())

        // A failed first fetch leaves the next good one as the first: the backlog stays silent.
        val down = FakeApi().apply { notesDown = true; add("Low Stock", "INVENTORY") }
        // The first fetch fails while notesDown is set, so the refresh after it counts as the
        // first good fetch.
        viewModel(down).apply { down.notesDown = false }.refresh()
        assertEquals(3, tones().size)
        // A "Ready" item already waiting at start rings the bell once.
        viewModel(FakeApi().apply { add("Order Ready", "KITCHEN") }).refresh()
        assertEquals(listOf(CHIME, BELL, BELL, BELL), tones())
    }

    @Test
    fun tables_fallbackAndOfflineBranches() {
        val live = listOf(Table(id = 1, table_number = "T1"))
        val api = FakeApi()
        val vm = viewModel(api)
        // An empty floor plan gets the placeholders but stays online.
        assertEquals(Table(id = 3, table_number = "T-03", capacity = 6, section = "Terrace", status = "reserved"), vm.tables.value[2])
        assertTrue(vm.isOnline.value)

        // Swaps the table answer, fetches, idles, and returns the first table's label, the online
        // flag and the error message.
        fun load(silent: Boolean, answer: () -> Response<List<Table>>): Triple<String, Boolean, String?> {
            api.tables = answer
            vm.fetchTables(silent).also { idle() }
            return Triple(vm.tables.value.first().table_number, vm.isOnline.value, vm.errorMessage.value)
        }
        val fail = { Response.error<List<Table>>(500, "{}".toResponseBody()) }
        assertEquals(Triple("T1", true, null), load(false) { Response.success(live) })
        assertEquals(Triple("T1", true, null), load(true, fail)) // a failed poll keeps the last good list, online
        // A failure that is not silent shows the placeholders, goes offline and puts the HTTP code
        // in the message.
        assertEquals(Triple("T-01", false, "Server returned error: 500"), load(false, fail))
        // A thrown exception supplies its own message.
        assertEquals(Triple("T-01", false, "unreachable"), load(false) { throw IOException("unreachable") })
        assertFalse(vm.isLoading.value)
        // A silent success brings back the live list, online and with no error.
        assertEquals(Triple("T1", true, null), load(true) { Response.success(live) })

        // A table call that fails before its first suspension still gets the placeholders.
        val failsAtOnce = object : StaffApiService by unusedApi {
            override suspend fun getTables(): Response<List<Table>> = throw IOException("unreachable")
        }
        // This is read right after construction with no idle: the exception is thrown before any
        // suspension, yet the placeholders are already set.
        assertEquals("T-01", DashboardViewModel(failsAtOnce, AuthRepository(failsAtOnce, SessionStore())).tables.value.first().table_number)
    }
}
