/*
 * Drives the cart screen through MainActivity. Each test logs in, opens table T3's menu, adds
 * dishes and opens the cart, then checks what the screen shows and what the stub backend recorded.
 * Most tests end in sendToKitchen: it presses Send to Kitchen, waits until the backend holds T3's
 * open order and the dashboard is back, then returns that order for assertions. Amounts start from
 * Paneer Tikka at ₹220, which is ₹231.00 with 5% tax before any discount.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.syretro.waiter.MainActivity
import com.syretro.waiter.StubBackendRule
import com.syretro.waiter.logInToDashboard
import com.syretro.waiter.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J17-J23 and J25: the cart as a waiter uses it, from table T3's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class CartTest {
    /**
     * Order 0 wraps the compose rule, so the backend is running and its URL is set before
     * MainActivity starts, and it stops after the activity.
     */
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun click(text: String, substring: Boolean = false) = compose.onNodeWithText(text, substring).performClick()
    private fun clickIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()
    /**
     * Each dish row has its own Increase, Decrease and Delete buttons, so this picks the one whose
     * sibling shows the dish name.
     */
    private fun clickBeside(dish: String, description: String) =
        compose.onNode(hasContentDescription(description) and hasAnySibling(hasText(dish))).performClick()
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    /**
     * Waits, with waitUntil's default timeout, until no node shows the text.
     */
    private fun gone(text: String) = compose.waitUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Logs in, opens T3's menu, adds the dishes there and opens the cart. */
    private fun openCart(addDishes: () -> Unit = { clickBeside("Paneer Tikka", "Increase") }) {
        compose.logInToDashboard()
        click("Table T3")
        compose.waitForText("Paneer Tikka")
        addDishes()
        clickIcon("Cart")
        compose.waitForText("Cart • Table T3")
    }

    /** Sends the round and returns T3's running order once the dashboard is back. */
    private fun sendToKitchen() = with(backend.stub) {
        click("Send to Kitchen")
        // The send runs on the app's own threads, so the backend is polled for up to ten seconds.
        compose.waitUntil(10_000) { openOrder(3) != null }
        // Table T1 on screen means the app has left the cart for the dashboard.
        compose.waitForText("Table T1")
        openOrder(3)!!
    }

    @Test
    fun j17_editCartLines() {
        openCart {
            // Customize then Save adds a Chicken Biryani with the dialog's current choices, ahead
            // of the Paneer Tikka.
            compose.onNode(hasText("Customize") and hasAnySibling(hasText("Chicken Biryani"))).performClick()
            click("Save")
            clickBeside("Paneer Tikka", "Increase")
        }
        clickBeside("Paneer Tikka", "Increase")
        // Two at 220 gives ₹440.00; Decrease brings it back to ₹220.00, and Delete removes the
        // line outright.
        compose.waitForText("₹440.00")
        clickBeside("Paneer Tikka", "Decrease")
        compose.waitForText("₹220.00")
        clickBeside("Paneer Tikka", "Delete")
        gone("Paneer Tikka")
        // The biryani line is then edited in place: first a modifier chip, then the Customize
        // dialog with Full and Update, which reprices it to ₹320.00 each.
        click("Medium")
        click("Customize")
        click("Full")
        click("Update")
        compose.waitForText("₹320.00 each")
        type("Instructions", "No onion")
        val line = sendToKitchen().items.single()
        // Variant 12 and option 212 are the ids the backend received for these edits, and the
        // typed instruction arrives as notes.
        assertEquals(listOf(3, 12, listOf(212), 1, "No onion"), listOf(line.menuId, line.variantId, line.modifierIds, line.quantity, line.notes))
    }

    @Test
    fun j18_orderModeAndCustomer() {
        openCart()
        click("Delivery", substring = true)
        type("Customer", "Ravi")
        type("Phone", "98765")
        type("Delivery address", "12 MG Road")
        // The check mark shows once the delivery details are filled; the order stores the mode in
        // lower case.
        compose.waitForText("✓ Customer")
        val order = sendToKitchen()
        assertEquals(listOf("delivery", "Ravi", "98765", "12 MG Road"), listOf(order.orderMode, order.customerName, order.customerPhone, order.deliveryAddress))
    }

    @Test
    fun j19_discountsAndTotals() {
        openCart()
        click("POS Discount", substring = true)
        // 10% of 220 is 22, and 198 plus 5% tax is ₹207.90.
        click("10.0%")
        compose.waitForText("-₹22.00")
        compose.waitForText("₹207.90")
        type("Custom", "50")
        // A custom 50 takes over: 170 plus 8.50 tax is ₹178.50.
        compose.waitForText("₹178.50")
        type("Promo", "bogus")
        click("Apply")
        compose.waitForText("Invalid promo code")
        click("Clear discounts")
        // Clear discounts removes the custom amount, the percent and the promo message together,
        // bringing the total back to ₹231.00.
        compose.waitForText("₹231.00")
        gone("Invalid promo code")
        type("Promo", "welcome10")
        click("Apply")
        compose.waitForText("Promo WELCOME10 applied: 10% off")
        compose.waitForText("₹207.90")
        // The sent order records the promo's 22.
        assertEquals(22.0, sendToKitchen().discountAmount, 1e-9)
    }

    @Test
    fun j20_kitchenNoteWithPresets() {
        openCart()
        type("Kitchen note", "Window seat")
        click("Rush Order")
        click("No Onion")
        // Pressing Rush Order a second time adds no duplicate. Presets follow the typed text,
        // comma-separated, in the order they were first pressed.
        click("Rush Order")
        compose.waitForText("Window seat, Rush Order, No Onion")
        assertEquals("Window seat, Rush Order, No Onion", sendToKitchen().kitchenNote)
    }

    @Test
    fun j21_holdRecallAndDeleteTickets() {
        openCart()
        clickIcon("Hold Order")
        compose.waitForText("1 On Hold")
        compose.waitForText("Cart is empty")
        click("Recall Held Order (1)")
        // The recall list shows the held ticket's item count and its untaxed subtotal.
        compose.waitForText("1 items • ₹220.00")
        click("Recall")
        // Recalling takes the ticket off the list and puts its lines back.
        compose.waitForText("Recall Held Order (0)")
        compose.waitForText("Paneer Tikka")
        clickIcon("Hold Order")
        click("Recall Held Order (1)")
        clickIcon("Delete")
        compose.waitForText("No held orders")
        clickIcon("Close")
        compose.waitForText("Recall Held Order (0)")
        // Holding, recalling and deleting never send anything to the backend.
        assertNull(backend.stub.openOrder(3))
    }

    @Test
    fun j22_sendToKitchen() {
        // No dishes are added, so the cart opens empty.
        openCart {}
        click("Send to Kitchen")
        compose.waitForText("Your cart is empty. Please add menu items.")
        click("Recall") // the alert's dismiss button
        clickIcon("Back")
        compose.waitForText("Paneer Tikka")
        clickBeside("Paneer Tikka", "Increase")
        clickIcon("Cart")
        val line = sendToKitchen().items.single()
        assertEquals(listOf("Paneer Tikka", 1, 220.0), listOf(line.name, line.quantity, line.unitPrice))
    }

    @Test
    fun j23_printKotAndBill() {
        openCart()
        clickIcon("Print KOT")
        clickIcon("Print Bill")
        compose.waitUntil(10_000) { backend.stub.printJobs().size == 2 }
        // The two jobs can arrive in either order; sorting on kind != "kot" puts the KOT first,
        // because false sorts before true.
        val jobs = backend.stub.printJobs().sortedBy { it.kind != "kot" }
        // Both jobs carry the taxed total, 231.0.
        assertEquals(listOf("kot T3 1 Paneer Tikka 231.0", "bill T3 1 Paneer Tikka 231.0"),
            jobs.map { "${it.kind} ${it.tableNumber} ${it.lines.single().quantity} ${it.lines.single().name} ${it.total}" })
    }

    @Test
    fun j25_clearCart() {
        openCart()
        clickIcon("Clear Cart")
        compose.waitForText("Cart is empty")
        gone("Paneer Tikka")
        // Clearing the cart sends nothing.
        assertNull(backend.stub.openOrder(3))
    }
}
