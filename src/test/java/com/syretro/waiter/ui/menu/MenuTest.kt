/*
 * Drives the waiter app's menu screen end to end against the stub backend, and checks the rules
 * behind the menu and the customization sheet on their own. MenuTest launches MainActivity, logs
 * in and opens a table through the shared helpers. Each test then taps cards, chips and the sheet,
 * and reads the stub's open order for that table to see what reached the kitchen. MenuRulesTest
 * builds MenuViewModel and the sheet's helper functions directly. Their repositories sit on a
 * proxied StaffApiService, so no screen or network is involved.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonParser
import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.data.repository.MenuRepository
import com.syretro.core.data.repository.OrderRepository
import com.syretro.stub.StaffBackendStub
import com.syretro.waiter.MainActivity
import com.syretro.waiter.StubBackendRule
import com.syretro.waiter.logInToDashboard
import com.syretro.waiter.waitForText
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Response

/** J11-J16 through MainActivity against the stub backend, plus the sheet's required-group rule. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class MenuTest {
    /**
     * Order 0 makes the backend rule the outer one, so the stub is up before the activity launches
     * and is still up while it shuts down.
     */
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Every UI test starts here: log in, tap the table tile, then wait for a dish that only shows
     * once the menu has loaded.
     */
    private fun openTable(number: String, waitFor: String = "Paneer Tikka") {
        compose.logInToDashboard()
        click("Table $number")
        compose.waitForText(waitFor)
    }

    /**
     * Cards repeat the same buttons, so a node is told apart by a sibling carrying the dish's
     * name.
     */
    private fun onCard(dish: String, matcher: SemanticsMatcher) = compose.onNode(matcher and hasAnySibling(hasText(dish)))

    private fun add(dish: String) = onCard(dish, hasContentDescription("Increase")).performClick()

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Blocks until no node shows the text, since filtering and searching recompose asynchronously.
     */
    private fun gone(text: String) = compose.waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun j11_browseTabsChipsSearchAndRetry() {
        // The stub's port is kept so it can be restarted at the same address the app already
        // points to.
        compose.logInToDashboard()
        val port = backend.stub.port
        backend.stub.stop()
        click("Table T3")
        compose.waitForText("Retry")
        compose.onNodeWithText("Could not load the menu").assertExists()
        // The backend is back; the waiter signs in again and retries.
        backend.stub = StaffBackendStub.start(port)
        runBlocking { compose.activity.authRepository.login("maya", "maya@123") }
        click("Retry")
        compose.waitForText("Paneer Tikka")

        // Each chip and tab narrows what was shown before it, so these steps must run in this
        // order.
        click("Drinks")
        compose.waitForText("Masala Chai")
        gone("Paneer Tikka")
        click("Non-Veg")
        compose.waitForText("No dishes match the current filters")
        click("Show All Items")
        compose.waitForText("Paneer Tikka")
        click("Veg Only")
        compose.waitForText("Veg Thali")
        gone("Chicken 65")
        click("Customizable")
        compose.waitForText("Fresh Lime Soda")
        gone("Paneer Tikka")
        compose.onNode(hasSetTextAction()).performTextInput("lime")
        gone("Veg Thali")
        compose.onNodeWithText("Fresh Lime Soda").assertExists()
        compose.onNodeWithContentDescription("Clear").performClick()
        compose.waitForText("Veg Thali")
        // Browsing and filtering alone never create an order for table 3.
        assertNull(backend.stub.openOrder(3))
    }

    @Test
    fun j12_addPlainDishAndDecrement() {
        // Two increments then one decrement leave a single Paneer Tikka, and the bar's total is
        // that one dish's price.
        openTable("T3")
        add("Paneer Tikka")
        add("Paneer Tikka")
        compose.waitForText("2 item(s) in current round")
        onCard("Paneer Tikka", hasText("2")).assertExists()
        onCard("Paneer Tikka", hasContentDescription("Decrease")).performClick()
        compose.waitForText("1 item(s) in current round")
        compose.onNodeWithText("₹220.00").assertExists()
        // Nothing reaches the kitchen until the round is fired.
        assertNull(backend.stub.openOrder(3))
    }

    @Test
    fun j13_customiseBiryaniAndConfirm() {
        // The sheet opens on the Half variant at 180. Full makes it 320, Raita (40) and Extra Egg
        // (25) make 385, and Salan is refused because Add-ons allows at most 2.
        openTable("T3")
        onCard("Chicken Biryani", hasText("Customize")).performClick()
        compose.waitForText("Total ₹180.00")
        click("Full")
        compose.waitForText("Total ₹320.00")
        click("Medium") // replaces the required default, Mild
        compose.onNodeWithText("Medium").assert(hasContentDescription("Selected"))
        click("Raita")
        click("Extra Egg")
        compose.waitForText("Total ₹385.00")
        click("Salan")
        compose.waitForText("You can select at most 2 option(s) for \"Add-ons\".")
        compose.onNodeWithText("Total ₹385.00").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Search addon item")).performTextInput("sal")
        gone("Raita")
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForText("Raita")
        // Clearing the add-ons drops the total back to 320. Salan (30) then gives 350.
        compose.onAllNodesWithText("Clear").onLast().performClick() // the Add-ons group's
        compose.waitForText("Total ₹320.00")
        click("Salan")
        // Less Oil, No Onion and Jain are switched on, then No Onion off again, so only two
        // presets stay in the notes.
        listOf("Less Oil", "No Onion", "Jain", "No Onion").forEach { compose.onNode(hasText(it) and isSelectable()).performClick() }
        compose.onNode(hasSetTextAction() and hasText("Less Oil, Jain")).assertExists() // a preset chip on and off
        compose.waitForText("Total ₹350.00")
        click("Save")
        compose.waitForText("1 item(s) in current round")
        compose.onNodeWithText("₹350.00").assertExists()
        click("Fire Order")
        compose.waitUntil(10_000) { backend.stub.openOrder(3) != null }
        val line = backend.stub.openOrder(3)!!.items.single()
        // The fired line is menu 3 in the Full variant (12) at the 350 unit price. Its modifiers
        // are 212 and Salan's 223, since Raita and Extra Egg were cleared before Save.
        assertEquals(listOf(3, 12, 350), listOf(line.menuId, line.variantId, line.unitPrice.toInt()))
        assertEquals(setOf(212, 223), line.modifierIds.toSet())
        assertEquals("Less Oil, Jain", line.notes)
    }

    @Test
    fun j14_runningTabPolledAndLoadedIntoCart() {
        // Table T2 starts with a running order of ₹480.00 over three items on the stub.
        openTable("T2", waitFor = "Running Tab Active (#INV-1001)")
        compose.onNodeWithText("₹480.00 • 3 items").assertExists()
        // A second login posts a Gulab Jamun round straight to the backend, outside the app.
        submitRoundAsAnotherWaiter(tableId = 2, menuId = 8, name = "Gulab Jamun", price = 90.0)
        // Advancing the main looper lets the screen's polling run, so it picks up the new 570
        // total without any tap.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        compose.waitForText("₹570.00 • 4 items")
        click("Load & Settle Bill")
        compose.waitForText("Send to Kitchen")
        // Going back from the cart shows all four loaded items in the menu bar. The backend total
        // stays 570, so loading a tab sends nothing new.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("4 item(s) in current round")
        compose.onNodeWithText("₹570.00").assertExists()
        assertEquals(570.0, backend.stub.openOrder(2)!!.totalAmount, 0.001)
    }

    @Test
    fun j15_fireRoundFromTheMenuBar() {
        openTable("T3")
        add("Masala Chai")
        add("Masala Chai")
        add("Paneer Tikka")
        compose.waitForText("3 item(s) in current round")
        click("Fire Order")
        compose.waitForText("Send to Kitchen")
        val order = backend.stub.openOrder(3)!!
        // Two Masala Chai at 40 plus one Paneer Tikka at 220 make the 300 fired, and firing marks
        // the table occupied.
        assertEquals(300.0, order.totalAmount, 0.001)
        assertEquals(mapOf("Masala Chai" to 2, "Paneer Tikka" to 1), order.items.associate { it.name to it.quantity })
        assertEquals("occupied", backend.stub.table(3)!!.status)
    }

    @Test
    fun j16_speedTilesAndCartBadge() {
        openTable("T3")
        click("Speed Tiles")
        // The tile layout has no Increase buttons, so their disappearance shows the view has
        // switched.
        compose.waitUntil { compose.onAllNodesWithContentDescription("Increase").fetchSemanticsNodes().isEmpty() }
        // Each tap on a tile adds one unit. The tile shows ×2 and the cart badge counts 2.
        click("Masala Chai")
        click("Masala Chai")
        compose.waitForText("×2")
        compose.onNodeWithContentDescription("Cart").assert(hasText("2"))
        compose.onNodeWithContentDescription("Cart").performClick()
        compose.waitForText("Send to Kitchen")
        // Opening the cart does not fire the round.
        assertNull(backend.stub.openOrder(3))
    }

    @Test
    fun requiredGroupRefusesSaveUntilChosenAndTotalFollows() {
        openTable("T3")
        // Egg Curry has a required Bread group, so Increase opens the sheet instead of adding
        // straight to the cart.
        add("Egg Curry")
        compose.waitForText("Bread")
        // Emptying the required group shows the minimum message and disables Save until an option
        // is picked again.
        click("Clear")
        compose.waitForText("Select at least 1 option(s) for \"Bread\".")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        click("Naan")
        compose.waitForText("Total ₹220.00")
        compose.onNodeWithText("Save").assertIsEnabled().performClick()
        compose.waitForText("1 item(s) in current round")
        compose.onNodeWithText("₹220.00").assertExists()
    }

    /** Another waiter's round reaches the table's running order on the backend. */
    private fun submitRoundAsAnotherWaiter(tableId: Int, menuId: Int, name: String, price: Double) {
        // The login call uses the default empty token, so it sends a bare "Bearer " header. use
        // closes each response after its body is read.
        fun post(path: String, body: String, token: String = "") = OkHttpClient().newCall(
            Request.Builder().url(backend.stub.baseUrl + path).header("Authorization", "Bearer $token")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }
        // The second staff account gets its own token, so the round arrives as another waiter's.
        val token = JsonParser.parseString(post("api/staff/login", """{"username":"arjun","password":"arjun@123"}""")).asJsonObject["token"].asString
        post("api/staff/orders", """{"table_id":$tableId,"items":[{"menu_id":$menuId,"name":"$name","quantity":1,"unit_price":$price}]}""", token)
    }
}

/** The rules under the menu screen and the customization sheet. */
@RunWith(RobolectricTestRunner::class)
class MenuRulesTest {
    /**
     * Has two variants, Half (id 11) and Full (id 12), for the cart tests.
     */
    private val biryani = Menu(3, "Chicken Biryani", "Mains", 320.0, "non_veg", listOf(MenuVariant(11, "Half", 180.0), MenuVariant(12, "Full", 320.0)))

    /** Serves [menu] for getMenu; nothing else is called. */
    private fun api(menu: List<Menu>) = Proxy.newProxyInstance(StaffApiService::class.java.classLoader, arrayOf(StaffApiService::class.java)) { _, method, _ ->
        if (method.name == "getMenu") Response.success(menu) else throw UnsupportedOperationException(method.name)
    } as StaffApiService

    @Test
    fun categoriesAreTrimmedBlankFreeAndCaseInsensitive() {
        val items = listOf(
            Menu(1, "Lassi", " Drinks "), Menu(2, "Soda", "drinks"), Menu(3, "Naan", ""),
            Menu(4, "Water", null), Menu(5, "Dal", "Mains"), Menu(6, "Roti", "   ")
        )
        // uiState is read right after construction, so this test depends on the menu load having
        // already finished by then.
        val state = MenuViewModel(MenuRepository(api(items)), OrderRepository(api(items))).uiState.value as MenuUiState.Success
        // " Drinks " and "drinks" merge into one trimmed Drinks. Empty, blank and null categories
        // are dropped.
        assertEquals(listOf("Drinks", "Mains"), state.categories)
        // Filtering on Drinks matches both the padded and the lower-case category.
        assertEquals(listOf("Lassi", "Soda"), filterMenu(items, "Drinks", "All", "").map { it.name })
    }

    @Test
    fun modifierToggleRules() {
        val selected = mutableStateMapOf<Int, Set<ModifierOption>>()
        val message = mutableStateOf<String?>(null)
        // The single-select flag is derived from max_selections == 1, as the sheet does.
        fun tap(option: ModifierOption, group: ModifierGroup, isSelected: Boolean) = toggleModifierSelection(
            option, group, selected, message, group.max_selections == 1, isSelected, group.min_selections, group.max_selections
        )
        val (mild, hot, ice) = listOf(ModifierOption(211, "Mild"), ModifierOption(213, "Hot"), ModifierOption(203, "Regular Ice"))
        val spice = ModifierGroup(22, "Spice Level", listOf(mild, hot), true, 1, 1)
        tap(mild, spice, false)
        tap(mild, spice, true)
        // Re-tapping Mild in a required group with min 1 and max 1 does not empty it.
        assertEquals(setOf(mild), selected[22]) // a required single group keeps its choice on re-tap
        tap(hot, spice, false)
        assertEquals(setOf(hot), selected[22])
        val iceGroup = ModifierGroup(21, "Ice", listOf(ice), false, 0, 1)
        tap(ice, iceGroup, false)
        tap(ice, iceGroup, true)
        assertEquals(emptySet<ModifierOption>(), selected[21]) // an optional one clears
        val (raita, egg, salan) = listOf(ModifierOption(221, "Raita", 40.0), ModifierOption(222, "Extra Egg", 25.0), ModifierOption(223, "Salan", 30.0))
        val addOns = ModifierGroup(23, "Add-ons", listOf(raita, egg, salan), false, 0, 2)
        // With max 2 the third option, Salan, is refused and the limit message is set.
        listOf(raita, egg, salan).forEach { tap(it, addOns, false) }
        assertEquals(setOf(raita, egg), selected[23])
        assertEquals("You can select at most 2 option(s) for \"Add-ons\".", message.value)
        // The copy with a different price still removes Raita, which shows removal matches on id
        // and not on the whole option. The removal also clears the message.
        tap(raita.copy(price = 0.0), addOns, true)
        assertEquals(setOf(egg), selected[23]) // deselected by id
        assertNull(message.value)
    }

    @Test
    fun presetsAddAndRemoveAsCommaSeparatedNotes() {
        val notes = mutableStateOf("")
        listOf("Less Oil", "Jain", "No Onion").forEach { applyPresetInstruction(it, false, notes) }
        assertEquals("Less Oil, Jain, No Onion", notes.value)
        // Removal ignores case and the spaces around each part, so " jain " is matched by "Jain".
        notes.value = "Less Oil, jain , No Onion"
        applyPresetInstruction("Jain", true, notes)
        assertEquals("Less Oil, No Onion", notes.value)
        applyPresetInstruction("Less Oil", true, notes)
        applyPresetInstruction("No Onion", true, notes)
        // Removing every preset leaves an empty string, not a stray comma.
        assertEquals("", notes.value)
    }

    @Test
    fun decrementTakesTheLastLineOfTheDish() {
        val orders = OrderRepository(api(emptyList()))
        val vm = MenuViewModel(MenuRepository(api(listOf(biryani))), orders)
        // Half is added once and Full twice, so the cart holds Half×1 and Full×2 as two lines.
        vm.addToCart(biryani, biryani.variants[0])
        vm.addToCart(biryani, biryani.variants[1])
        vm.addToCart(biryani, biryani.variants[1])
        // A decrement lowers the dish's last line: Full goes 2 to 1, then the line is dropped, and
        // Half is never touched.
        vm.decrementMenuItemInCart(biryani)
        assertEquals(listOf(11 to 1, 12 to 1), orders.cartItems.value.map { it.variant!!.id to it.quantity })
        vm.decrementMenuItemInCart(biryani)
        assertEquals(listOf(11 to 1), orders.cartItems.value.map { it.variant!!.id to it.quantity })
    }
}
