/*
 * Tests the data layer and the cart view-model directly, with no UI. Each test gets a fresh stub
 * backend, reached through the real OkHttp and Retrofit chain from NetworkModule, and a
 * SessionStore that holds the login token. setUp logs in as maya and loads the menu, so every test
 * starts signed in and can look up dishes and options by their backend ids. OrderRepository keeps
 * the cart, discounts, held tickets and active table as state flows, and the tests read them after
 * each call. An unconfined Main dispatcher lets work the view-model starts on Main run at once;
 * tearDown stops the backend and resets Main.
 */
package com.syretro.waiter

import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.di.NetworkModule
import com.syretro.core.data.models.Menu
import com.syretro.core.data.repository.AuthRepository
import com.syretro.core.data.repository.BillTotals
import com.syretro.core.data.repository.MenuRepository
import com.syretro.core.data.repository.OrderRepository
import com.syretro.core.data.repository.SessionStore
import com.syretro.core.data.repository.billTotals
import com.syretro.stub.StaffBackendStub
import com.syretro.waiter.ui.cart.CartViewModel
import com.syretro.waiter.ui.cart.OrderState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Rules of the order, auth and cart view-model layers, against the stub backend over real Retrofit. */
@OptIn(ExperimentalCoroutinesApi::class)
class OrderRepositoryTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend and empty
     * repositories.
     */
    private val stub = StaffBackendStub.start()
    /**
     * This is declared before api because apiFor reads session while the fields initialise;
     * swapping the two would pass the store before it is set.
     */
    private val session = SessionStore()
    private val api = apiFor(stub.baseUrl)
    private val auth = AuthRepository(api, session)
    private val repo = OrderRepository(api)
    private val menuRepository = MenuRepository(api)
    private lateinit var menu: List<Menu>

    @Before
    fun setUp() = runBlocking {
        // With an unconfined Main, coroutines that CartViewModel starts on Main run straight away,
        // so its state can be read right after a call.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // getOrThrow fails setUp with the login error if the seeded account is rejected; the token
        // stored here goes on every later call.
        auth.login("maya", "maya@123").getOrThrow()
        // The menu is fetched once per test; dish and option search it and throw
        // NoSuchElementException when an id is missing.
        menu = menuRepository.getMenu().getOrThrow()
    }

    @After
    fun tearDown() {
        stub.stop()
        Dispatchers.resetMain()
    }

    /**
     * Sets the backend URL property first, then builds the client, Retrofit and service from
     * NetworkModule. The offline test calls this a second time with a dead address, which also
     * changes the property.
     */
    private fun apiFor(url: String): StaffApiService {
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, url)
        return NetworkModule.provideStaffApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(session)))
    }

    private fun dish(id: Int) = menu.first { it.id == id }
    /**
     * Searches every modifier group of the dish, so an option id only has to be unique within that
     * dish.
     */
    private fun option(dishId: Int, id: Int) = dish(dishId).modifier_groups.flatMap { it.modifiers }.first { it.id == id }
    private fun items() = repo.cartItems.value

    @Test
    fun authKeepsAndSendsTheTokenAndReportsAWrongPassword() = runBlocking {
        // After logout the same client sends no token and gets 401. A wrong password returns a
        // failure carrying the backend's message and leaves calls unauthorised. Only the right
        // password restores access.
        auth.logout()
        assertEquals(401, api.getTables().code())
        assertEquals("Invalid username or password", auth.login("maya", "wrong").exceptionOrNull()?.message)
        assertEquals(401, api.getTables().code())
        assertTrue(auth.login("maya", "maya@123").isSuccess && api.getTables().isSuccessful)
    }

    @Test
    fun cartMergesPricesAndRemovesLines() {
        val full = dish(3).variants[1]
        repo.addToCart(dish(1), null, emptyList(), null)
        // Blank instructions count as none, so this second Paneer Tikka merges into the first
        // line: quantity 2, total 2 × 220 = 440.
        repo.addToCart(dish(1), null, emptyList(), "  ")
        repo.addToCart(dish(3), full, listOf(option(3, 212), option(3, 221)), null)
        // The same variant with the same options in another order also merges, giving one biryani
        // line of 2 at 360 each, 720 in all.
        repo.addToCart(dish(3), full, listOf(option(3, 221), option(3, 212)), null)
        // Non-blank instructions start a separate line.
        repo.addToCart(dish(3), full, listOf(option(3, 221), option(3, 212)), "no salt")
        val (paneer, biryani, noSalt) = items()
        assertEquals(listOf(2, 2, 1), items().map { it.quantity })
        assertEquals(listOf(440.0, 360.0, 720.0), listOf(paneer.totalPrice, biryani.unitPrice, biryani.totalPrice))
        repo.updateQuantity(biryani, 3)
        repo.updateInstructions(paneer, "less oil")
        // Quantity 0 removes the line, so two lines remain.
        repo.updateQuantity(noSalt, 0)
        assertEquals(listOf(2 to "less oil", 3 to null), items().map { it.quantity to it.specialInstructions })
    }

    @Test
    fun modifierTogglesFollowGroupLimits() {
        repo.addToCart(dish(3), null, listOf(option(3, 211)), null)
        repo.addToCart(dish(7), null, listOf(option(7, 203)), null)
        // Reads the line afresh on each call and finds the group that holds the option on that
        // line's dish.
        fun toggle(line: Int, optionId: Int) = items()[line].menu.let { d ->
            repo.toggleCartItemModifier(items()[line], d.modifier_groups.first { g -> g.modifiers.any { it.id == optionId } }, option(d.id, optionId))
        }
        fun chosen(line: Int) = items()[line].selectedModifiers.map { it.id }
        // 212 takes the place of 211 in its single-choice group.
        toggle(0, 212)
        toggle(0, 212) // a required single choice stays chosen
        // 221 and 222 fill the two add-on slots and 223 is refused; removing 221 then leaves 212
        // and 222.
        toggle(0, 221); toggle(0, 222); toggle(0, 223) // Add-ons stop at 2
        toggle(0, 221)
        toggle(1, 203) // an optional choice clears
        assertEquals(listOf(listOf(212, 222), emptyList()), listOf(chosen(0), chosen(1)))
    }

    @Test
    fun discountsPromoAndTotals() {
        repo.addToCart(dish(1), null, emptyList(), null)
        // Paneer Tikka alone: 220 less 10% is 198, plus 5% tax of 9.90, giving 207.90.
        assertEquals(207.9, billTotals(items(), 10.0, 0.0).total, 1e-9)
        // With both set, the custom 50 is used instead of the 22 from the percent: 170 taxed at 5%
        // gives 8.5, and the total is 178.5.
        assertEquals(BillTotals(220.0, 50.0, 8.5, 178.5), billTotals(items(), 10.0, 50.0)) // custom wins
        // A discount larger than the subtotal is capped at the subtotal.
        assertEquals(220.0, billTotals(items(), 0.0, 500.0).discount, 0.0)
        assertEquals("", repo.applyPromoCode("  "))
        assertEquals("Invalid promo code", repo.applyPromoCode("BOGUS"))
        repo.setCustomDiscountAmount(30.0)
        // The code is trimmed and uppercased, and applying it clears the custom amount of 30, as
        // the next assertion shows.
        assertEquals("Promo WELCOME10 applied: 10% off", repo.applyPromoCode(" welcome10 "))
        fun discounts() = listOf(repo.promoCode.value, repo.discountPercent.value, repo.customDiscountAmount.value)
        assertEquals(listOf("WELCOME10", 10.0, 0.0), discounts())
        repo.clearDiscounts()
        assertEquals(listOf("", 0.0, 0.0), discounts())
    }

    @Test
    fun holdRecallAndRemoveTickets() {
        // With no active table and an empty cart, nothing is held.
        assertFalse(repo.holdCurrentOrder(3))
        repo.setActiveTable(3, "T3")
        repo.addToCart(dish(1), null, emptyList(), null)
        // Holding empties the cart; the ticket is then found by its table label and recalled.
        assertTrue(repo.holdCurrentOrder(3) && items().isEmpty())
        repo.recallHeldOrder(repo.heldTickets.value.single { it.tableNumber == "T3" }.id)
        assertEquals(listOf("Paneer Tikka"), items().map { it.menu.name })
        repo.holdCurrentOrder(3)
        // Removing a held ticket does not put its lines back.
        repo.removeHeldOrder(repo.heldTickets.value.single().id)
        assertTrue(repo.heldTickets.value.isEmpty() && items().isEmpty())
    }

    @Test
    fun submitSendsTheRoundAndRefusesAnEmptyCart() = runBlocking {
        repo.setActiveTable(3, "T3")
        // An empty cart fails before any request, with a message that mentions empty.
        assertTrue(repo.submitPosOrder(3, false, "pending").exceptionOrNull()!!.message!!.contains("empty"))
        repo.addToCart(dish(3), dish(3).variants[0], listOf(option(3, 213)), "extra onions")
        val order = repo.submitPosOrder(3, false, "pending").getOrThrow()
        // The backend's open order for table 3 shows what was sent: variant 11, the one option,
        // quantity 1, unit price 180 and the instructions as notes.
        val line = stub.openOrder(3)!!.items.single()
        assertEquals(listOf(3, 11, listOf(213), 1, 180.0, "extra onions"), listOf(line.menuId, line.variantId, line.modifierIds, line.quantity, line.unitPrice, line.notes))
        // A sent round clears the cart and becomes the table's active order.
        assertTrue(items().isEmpty() && repo.activeTableOrder.value?.id == order.id)
    }

    @Test
    fun runningOrderLoadsIntoTheCart() = runBlocking {
        repo.setActiveTable(6, "T6")
        // Table 6 already has a running order on the backend; fetching it fills activeTableOrder.
        repo.fetchActiveTableOrder(6)
        // The menu is passed in so the order's lines can be turned back into dishes, variants and
        // option names.
        repo.loadRunningOrderIntoCart(repo.activeTableOrder.value!!, menu)
        val line = items().single()
        assertEquals(listOf("Chicken Biryani", "Full", listOf("Medium"), 1, 320.0),
            listOf(line.menu.name, line.variant?.name, line.selectedModifiers.map { it.name }, line.quantity, line.unitPrice))
    }

    @Test
    fun cartViewModelErrorTextsPromoMessageAndEnrichedMenu() = runBlocking {
        val vm = CartViewModel(repo, menuRepository)
        vm.placeOrder(3) {}
        assertEquals(OrderState.Error("Your cart is empty. Please add menu items."), vm.orderState.value)
        vm.applyPromoCode(" ")
        // A blank code leaves the message null.
        assertNull(vm.promoMessage.value)
        vm.applyPromoCode("feast15")
        assertEquals("Promo FEAST15 applied: 15% off", vm.promoMessage.value)
        // An empty list is filled from the stored dish, a given one kept; an unknown dish stays as is.
        val enriched = vm.resolveEnrichedMenu(Menu(3, "Biryani", variants = dish(5).variants))
        assertEquals(listOf(dish(5).variants, dish(3).modifier_groups), listOf(enriched.variants, enriched.modifier_groups))
        assertEquals(Menu(99, "Special"), vm.resolveEnrichedMenu(Menu(99, "Special")))
        // Network down: the round goes to a backend that has stopped.
        val offline = OrderRepository(apiFor(StaffBackendStub.start().also { it.stop() }.baseUrl))
        offline.addToCart(dish(1), null, emptyList(), null)
        val offlineVm = CartViewModel(offline, menuRepository)
        offlineVm.placeOrder(3) {}
        // The failure comes from a real connection attempt, so the state is awaited for up to ten
        // seconds instead of being read at once.
        val error = withTimeout(10_000) { offlineVm.orderState.first { it is OrderState.Error } }
        assertEquals(OrderState.Error("Unable to send order to kitchen. Please check network connection."), error)
    }
}
