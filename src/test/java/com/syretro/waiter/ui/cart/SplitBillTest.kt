/*
 * Tests the split-and-settle dialog on table T2, whose seeded running order 1 is ₹480 plus 5% tax,
 * ₹504. The shared opener logs in, opens T2, loads the running tab into the cart and opens the
 * dialog. One test settles the bill end to end and checks what the backend stored. The other
 * follows the dialog's sums as the number of ways, the tip, the cash and the tenders change.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.syretro.waiter.MainActivity
import com.syretro.waiter.StubBackendRule
import com.syretro.waiter.logInToDashboard
import com.syretro.waiter.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Logs in, opens T2 (order 1: 480 + 5% tax = 504), loads its running tab and opens the split dialog. */
internal fun ComposeTestRule.openSplitDialogForT2() {
    logInToDashboard()
    onNodeWithText("Table T2").performClick()
    waitForText("Paneer Tikka")
    // The test waits for this button before clicking it, because the menu can show before the
    // button does.
    waitForText("Load & Settle Bill")
    onNodeWithText("Load & Settle Bill").performClick()
    waitForText("Split / Settle")
    onNodeWithText("Split / Settle").performClick()
    waitForText("Split & Settle Bill")
}

/**
 * Both tests start from openSplitDialogForT2, after the rules have started the backend and
 * launched MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class SplitBillTest {
    @get:Rule(order = 0)
    val backend = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** J24: settle T2 by card with a 10% tip; the backend records code and tip and frees the table. */
    @Test
    fun settlesByCardWithTipAndFreesTheTable() {
        compose.openSplitDialogForT2()
        compose.onNodeWithText("Card").performClick()
        compose.onNodeWithText("10%").performClick()
        // 504 plus a 10% tip of 50.40 is ₹554.40, the amount on the button.
        compose.onNodeWithText("Settle ₹554.40").performClick()
        compose.waitForText("Finalize Settlement")
        compose.onNodeWithText("Confirm Settlement").performClick()

        // Settlement runs on the app's threads, so the order's status on the backend is polled for
        // up to ten seconds.
        compose.waitUntil(10_000) { backend.stub.orders().first { it.id == 1 }.status == "settled" }
        val order = backend.stub.orders().first { it.id == 1 }
        assertEquals("card", order.paymentMethod)
        assertEquals(50.4, order.tipAmount, 0.001)
        // Settling also frees the table on the backend.
        assertEquals("available", backend.stub.table(2)!!.status)
        compose.waitForText("Table T1")
        // The dialog must be gone once the dashboard shows.
        compose.waitUntil { compose.onAllNodes(hasText("Split & Settle Bill")).fetchSemanticsNodes().isEmpty() }
    }

    /** Per-person share, tip, change due (quick amount, typed, underpaid) and remaining to allocate. */
    @Test
    fun splitAmountsFollowWaysTipCashAndTenders() {
        compose.openSplitDialogForT2()
        // Split two ways by default: 504 / 2 = ₹252.00.
        compose.waitForText("Per person: ₹252.00")
        // The cart's lines behind the dialog have their own Increase buttons.
        compose.onNode(hasContentDescription("Increase") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("3 ways")
        // Three ways: 504 / 3 = ₹168.00.
        compose.waitForText("Per person: ₹168.00")

        compose.onNodeWithText("10%").performClick()
        compose.waitForText("Tip (10%)")
        compose.waitForText("₹50.40")
        // With the tip added, 554.40 / 3 = ₹184.80.
        compose.waitForText("Per person: ₹184.80")

        compose.waitForText("Change due: ₹0.00")
        compose.onNodeWithText("₹1000").performClick()
        // Change due is the cash less the total, 1000 − 554.40 = 445.60. A typed 500 falls short
        // and shows ₹0.00, not a negative amount.
        compose.waitForText("Change due: ₹445.60")
        compose.onNodeWithText("Cash ₹").performTextReplacement("500")
        compose.waitForText("Change due: ₹0.00")

        compose.onNodeWithText("Multi-tender").performClick()
        compose.onNode(hasText("Cash") and hasSetTextAction()).performTextInput("300")
        compose.onNode(hasText("UPI") and hasSetTextAction()).performTextInput("200")
        // 300 + 200 = 500, which leaves 554.40 − 500 = ₹54.40 to allocate.
        compose.waitForText("Remaining to allocate: ₹54.40")
        compose.onNode(hasText("Card") and hasSetTextAction()).performTextInput("54.40")
        compose.waitForText("✓ Full amount allocated")
    }
}
