/*
 * Holds the point-of-sale state for one round of ordering and calls the backend to submit, settle
 * and print it. Cart, customer details, discounts, kitchen note, held tickets and the active
 * table's running order are each a read-only StateFlow over a private MutableStateFlow, so screens
 * observe them and only these methods change them. billTotals turns cart lines and discounts into
 * money for both submit and print, so the sent discount and printed total come from one formula. A
 * successful submit or settle calls clearCart, which also resets customer fields, the note and
 * discounts.
 */
package com.syretro.core.data.repository

import com.syretro.core.data.api.PrintLine
import com.syretro.core.data.api.PrintRequest
import com.syretro.core.data.api.SettleRequest
import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.api.SubmitOrderItem
import com.syretro.core.data.api.SubmitOrderRequest
import com.syretro.core.data.api.errorMessage
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierGroup
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.data.models.Order
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A round put on hold, to be recalled into the cart later. */
data class HeldOrderTicket(
    val id: String,
    val tableId: Int?,
    val tableNumber: String?,
    val items: List<CartItem>,
    val heldAt: Long
) {
    /**
     * Computed on each read from the held lines, so it follows CartItem prices rather than a
     * stored figure.
     */
    val total: Double get() = items.sumOf { it.totalPrice }
}

/** Subtotal, discount, GST on the discounted amount, and what is payable. */
data class BillTotals(val subtotal: Double, val discount: Double, val tax: Double, val total: Double)

/**
 * GST as a fraction: 0.05 is 5%, applied to the subtotal after the discount.
 */
const val TAX_RATE = 0.05

/** A custom amount wins over the percentage; the discount never exceeds the subtotal. */
fun billTotals(items: List<CartItem>, discountPercent: Double, customDiscountAmount: Double): BillTotals {
    val subtotal = items.sumOf { it.totalPrice }
    // Example: subtotal 200 at 10% with no custom amount gives discount 20, tax (200 - 20) * 0.05
    // = 9, total 189. A custom 250 is clamped to 200, leaving tax 0 and total 0. A zero or
    // negative custom amount falls back to the percentage, and a negative result is raised to 0.
    val discount = (if (customDiscountAmount > 0) customDiscountAmount else subtotal * discountPercent / 100).coerceIn(0.0, subtotal)
    val tax = (subtotal - discount) * TAX_RATE
    return BillTotals(subtotal, discount, tax, subtotal - discount + tax)
}

/** Promo codes the POS accepts, with the percentage each takes off. */
private val PROMO_CODES = mapOf("WELCOME10" to 10.0, "FEAST15" to 15.0)

/**
 * One shared instance holds the current round (cart), the order details and the active table's
 * running order, so the menu and cart screens see the same state.
 */
@Singleton
class OrderRepository @Inject constructor(private val apiService: StaffApiService) {
    // Every change assigns a new list, never mutating the current one. This lets the StateFlow
    // emit each update and lets replaceLine match old lines by equality.
    private val _cartItems = MutableStateFlow<List<CartItem>>(emptyList())
    val cartItems: StateFlow<List<CartItem>> = _cartItems.asStateFlow()

    // A plain var, not a flow: fetch and submit read it to decide whether an order still belongs
    // to the current table.
    var activeTableId: Int? = null
        private set
    private val _activeTableNumber = MutableStateFlow<String?>(null)
    val activeTableNumber: StateFlow<String?> = _activeTableNumber.asStateFlow()

    // Sent as order_mode; it starts as "dine_in", and clearCart leaves it unchanged.
    private val _orderMode = MutableStateFlow("dine_in")
    val orderMode: StateFlow<String> = _orderMode.asStateFlow()

    private val _customerName = MutableStateFlow("")
    val customerName: StateFlow<String> = _customerName.asStateFlow()
    private val _customerPhone = MutableStateFlow("")
    val customerPhone: StateFlow<String> = _customerPhone.asStateFlow()
    private val _deliveryAddress = MutableStateFlow("")
    val deliveryAddress: StateFlow<String> = _deliveryAddress.asStateFlow()

    // Stores the percentage given to setDiscountPercent or applyPromoCode; billTotals uses it only
    // when no positive custom amount is set.
    private val _discountPercent = MutableStateFlow(0.0)
    val discountPercent: StateFlow<Double> = _discountPercent.asStateFlow()
    // A positive amount here overrides the percentage in billTotals.
    private val _customDiscountAmount = MutableStateFlow(0.0)
    val customDiscountAmount: StateFlow<Double> = _customDiscountAmount.asStateFlow()
    // Only stored for display; the percentage set by applyPromoCode is what enters the totals, and
    // the code itself is not sent with the order.
    private val _promoCode = MutableStateFlow("")
    val promoCode: StateFlow<String> = _promoCode.asStateFlow()

    private val _orderKitchenNote = MutableStateFlow("")
    val orderKitchenNote: StateFlow<String> = _orderKitchenNote.asStateFlow()

    // Held tickets exist only in this singleton's memory; nothing here sends them to the backend.
    private val _heldTickets = MutableStateFlow<List<HeldOrderTicket>>(emptyList())
    val heldTickets: StateFlow<List<HeldOrderTicket>> = _heldTickets.asStateFlow()

    // Null means no known running order: not fetched yet, a 404, a table change, or after
    // settling.
    private val _activeTableOrder = MutableStateFlow<Order?>(null)
    val activeTableOrder: StateFlow<Order?> = _activeTableOrder.asStateFlow()

    /** Another table's running order is dropped when the table changes. */
    fun setActiveTable(tableId: Int?, tableNumber: String?) {
        // Compared before activeTableId is overwritten, so re-selecting the same table keeps its
        // fetched order.
        if (tableId != activeTableId) _activeTableOrder.value = null
        activeTableId = tableId
        _activeTableNumber.value = tableNumber
    }

    fun setOrderMode(mode: String) {
        _orderMode.value = mode
    }

    /** The same dish, variant, options and notes add to one line's quantity. */
    fun addToCart(menu: Menu, variant: MenuVariant?, selectedModifiers: List<ModifierOption>, specialInstructions: String?) {
        // Notes are trimmed and blank notes become null, so " " matches a line with no notes.
        val notes = specialInstructions?.trim()?.ifBlank { null }
        val items = _cartItems.value
        // Options are compared as sets of ids, so the same options picked in another order still
        // merge. Variants compare by id, with null matching null.
        val index = items.indexOfFirst {
            it.menu.id == menu.id && it.variant?.id == variant?.id && it.specialInstructions == notes &&
                it.selectedModifiers.map { m -> m.id }.toSet() == selectedModifiers.map { m -> m.id }.toSet()
        }
        _cartItems.value = if (index >= 0) {
            // Copies into a new list so the flow sees a new value; only the quantity of the
            // matched line goes up by one.
            items.toMutableList().also { it[index] = it[index].copy(quantity = it[index].quantity + 1) }
        } else {
            items + CartItem(menu, variant, selectedModifiers, 1, notes)
        }
    }

    /** A quantity of zero or less removes the line. */
    fun updateQuantity(cartItem: CartItem, newQuantity: Int) {
        // Example: updating a line to 0 or -1 removes it; 3 replaces its quantity with 3.
        replaceLine(cartItem, if (newQuantity <= 0) null else cartItem.copy(quantity = newQuantity))
    }

    fun updateInstructions(cartItem: CartItem, instructions: String?) {
        // Blank text becomes null, while non-blank text is kept untrimmed, unlike addToCart.
        replaceLine(cartItem, cartItem.copy(specialInstructions = instructions?.ifBlank { null }))
    }

    fun updateCartItemCustomization(oldItem: CartItem, newVariant: MenuVariant?, newModifiers: List<ModifierOption>, newInstructions: String?) {
        // The line keeps its quantity and stays separate even if it now equals another line.
        replaceLine(oldItem, oldItem.copy(variant = newVariant, selectedModifiers = newModifiers, specialInstructions = newInstructions?.trim()?.ifBlank { null }))
    }

    /**
     * A group with a maximum of one swaps its choice; re-tapping a chosen option clears it unless
     * the group requires one; a group at its maximum refuses another option.
     */
    fun toggleCartItemModifier(cartItem: CartItem, group: ModifierGroup, modifier: ModifierOption) {
        // An option counts as part of the group if it carries the group's id or is listed among
        // the group's options.
        val inGroup = { m: ModifierOption -> m.modifier_group_id == group.id || group.modifiers.any { it.id == m.id } }
        val chosen = cartItem.selectedModifiers.filter(inGroup)
        val others = cartItem.selectedModifiers.filterNot(inGroup)
        // A minimum of one or more counts as required even without the flag.
        val required = group.is_required || group.min_selections > 0
        val updated = when {
            // Tapping a chosen option in a required single-choice group returns with no change; in
            // any other group the option is removed.
            chosen.any { it.id == modifier.id } ->
                if (group.max_selections == 1 && required) return else cartItem.selectedModifiers.filterNot { it.id == modifier.id }
            // Single-choice swap: with "Small" chosen in a size group of maximum 1, tapping
            // "Large" keeps only the other groups' options plus "Large".
            group.max_selections == 1 -> others + modifier
            // A maximum of 0 means no limit, so only a positive maximum refuses. With maximum 2
            // and two options already chosen, the call returns without change.
            group.max_selections > 0 && chosen.size >= group.max_selections -> return
            else -> cartItem.selectedModifiers + modifier
        }
        replaceLine(cartItem, cartItem.copy(selectedModifiers = updated))
    }

    // Lookup uses equals on the whole CartItem and changes the first equal line. A caller holding
    // an outdated copy of a line that has since been edited matches nothing, and the call does
    // nothing.
    private fun replaceLine(old: CartItem, new: CartItem?) {
        val items = _cartItems.value.toMutableList()
        val index = items.indexOf(old)
        if (index < 0) return
        if (new == null) items.removeAt(index) else items[index] = new
        _cartItems.value = items
    }

    fun setCustomerName(name: String) { _customerName.value = name }

    fun setCustomerPhone(phone: String) { _customerPhone.value = phone }

    fun setDeliveryAddress(address: String) { _deliveryAddress.value = address }

    fun setDiscountPercent(pct: Double) { _discountPercent.value = pct }

    fun setCustomDiscountAmount(amount: Double) { _customDiscountAmount.value = amount }

    fun setPromoCode(code: String) { _promoCode.value = code }

    /** Returns the message to show: blank for a blank code. */
    fun applyPromoCode(code: String): String {
        // Codes match case-insensitively after trimming, so " welcome10 " applies WELCOME10.
        val normalized = code.trim().uppercase()
        if (normalized.isEmpty()) return ""
        // An unknown code leaves the current discount and promo as they were.
        val pct = PROMO_CODES[normalized] ?: return "Invalid promo code"
        // A valid code zeroes any custom amount, since a positive custom amount would otherwise
        // override the promo percentage in billTotals.
        _promoCode.value = normalized
        _discountPercent.value = pct
        _customDiscountAmount.value = 0.0
        return "Promo $normalized applied: ${pct.toInt()}% off"
    }

    fun clearDiscounts() {
        _discountPercent.value = 0.0
        _customDiscountAmount.value = 0.0
        _promoCode.value = ""
    }

    fun setOrderKitchenNote(note: String) { _orderKitchenNote.value = note }

    fun appendOrderKitchenNote(preset: String) {
        val current = _orderKitchenNote.value.trim()
        // Uses a case-insensitive substring test, so a preset already inside longer text, such as
        // "No onion" in "no onion, extra spicy", is not added again.
        if (current.contains(preset, ignoreCase = true)) return
        _orderKitchenNote.value = if (current.isEmpty()) preset else "$current, $preset"
    }

    /** Puts the round on hold and empties the cart; false for an empty cart. */
    fun holdCurrentOrder(tableId: Int?): Boolean {
        val items = _cartItems.value
        if (items.isEmpty()) return false
        // The ticket records the current table number but the tableId argument, which need not
        // equal activeTableId.
        _heldTickets.value = _heldTickets.value +
            HeldOrderTicket(UUID.randomUUID().toString(), tableId, _activeTableNumber.value, items, System.currentTimeMillis())
        _cartItems.value = emptyList()
        return true
    }

    /** Adds the ticket's lines to the cart and takes it off hold. */
    fun recallHeldOrder(ticketId: String) {
        val ticket = _heldTickets.value.firstOrNull { it.id == ticketId } ?: return
        // The ticket's lines are appended, not swapped in: a non-empty cart keeps its lines, and
        // equal lines are not merged.
        _cartItems.value = _cartItems.value + ticket.items
        removeHeldOrder(ticketId)
    }

    fun removeHeldOrder(ticketId: String) {
        _heldTickets.value = _heldTickets.value.filterNot { it.id == ticketId }
    }

    // Order mode, active table, running order and held tickets are left as they are.
    fun clearCart() {
        _cartItems.value = emptyList()
        _orderKitchenNote.value = ""
        _customerName.value = ""
        _customerPhone.value = ""
        _deliveryAddress.value = ""
        clearDiscounts()
    }

    /** A table without a running order (404) has none; other failures keep the last copy. */
    suspend fun fetchActiveTableOrder(tableId: Int) {
        try {
            val response = apiService.getTableOrder(tableId)
            // The active table may change while the call is in flight; a late reply for the old
            // table is dropped.
            if (tableId != activeTableId) return
            // A successful reply with an empty body sets null, the same as a 404.
            if (response.isSuccessful) _activeTableOrder.value = response.body()
            else if (response.code() == 404) _activeTableOrder.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Offline: the last known running order stays on screen.
        }
    }

    /** Replaces the cart with the running order's lines, matched to the menu where possible. */
    fun loadRunningOrderIntoCart(order: Order, menu: List<Menu>) {
        // Replaces the cart rather than merging with it. A dish not in the menu becomes a minimal
        // Menu built from the line's id, name and unit price, with no variants or options.
        _cartItems.value = order.items.map { line ->
            val dish = menu.firstOrNull { it.id == line.menu_id } ?: Menu(id = line.menu_id, name = line.name, full_price = line.unit_price)
            // Options are searched across all of the dish's groups; ids not found are dropped, so
            // a rebuilt unitPrice can differ from the stored unit_price.
            val options = dish.modifier_groups.flatMap { it.modifiers }.filter { it.id in line.modifier_ids }
            CartItem(dish, dish.variants.firstOrNull { it.id == line.variant_id }, options, line.quantity, line.notes)
        }
    }

    /** Sends the round; an empty cart fails, success empties the cart. */
    suspend fun submitPosOrder(tableId: Int?, isAcceptingOnline: Boolean, paymentStatus: String): Result<Order> {
        val items = _cartItems.value
        // Checked before any network call, so an empty cart sends nothing.
        if (items.isEmpty()) return Result.failure(IllegalStateException("Cart is empty"))
        // The discount goes to the backend as a money amount, resolved with the same rule as the
        // bill.
        val totals = billTotals(items, _discountPercent.value, _customDiscountAmount.value)
        val request = SubmitOrderRequest(
            table_id = tableId,
            order_mode = _orderMode.value,
            customer_name = _customerName.value,
            customer_phone = _customerPhone.value,
            delivery_address = _deliveryAddress.value,
            discount_amount = totals.discount,
            kitchen_note = _orderKitchenNote.value,
            is_accepting_online = isAcceptingOnline,
            payment_status = paymentStatus,
            items = items.map {
                // The unit price sent is the computed figure including option prices, with the
                // line's notes as stored.
                SubmitOrderItem(it.menu.id, it.menu.name, it.variant?.id, it.selectedModifiers.map { m -> m.id }, it.quantity, it.unitPrice, it.specialInstructions)
            }
        )
        return try {
            val response = apiService.submitOrder(request)
            val order = response.body()
            if (response.isSuccessful && order != null) {
                // Cleared only after a successful reply; on any failure the round stays in the
                // cart so it can be sent again.
                clearCart()
                // Only a positive table id that is still the active table updates the running
                // order; a null or non-positive id leaves it as is.
                if (tableId != null && tableId > 0 && tableId == activeTableId) _activeTableOrder.value = order
                Result.success(order)
            } else {
                Result.failure(Exception(response.errorMessage() ?: "Server returned error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Settles the order (or the table's running order); success frees the table and the cart. */
    suspend fun settleTableBill(tableId: Int?, orderId: Int?, paymentMethod: String, tipAmount: Double): Result<Order> = try {
        val response = apiService.settleOrder(SettleRequest(tableId, orderId, paymentMethod, tipAmount))
        val order = response.body()
        if (response.isSuccessful && order != null) {
            // Success drops both the running order and the whole round, including discounts and
            // customer fields.
            _activeTableOrder.value = null
            clearCart()
            Result.success(order)
        } else {
            Result.failure(Exception(response.errorMessage() ?: "Server returned error: ${response.code()}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Kitchen order ticket for the round, with its lines and notes. */
    suspend fun printKot(tableId: Int?): Result<Unit> =
        print(tableId, kitchen = true)

    /** The bill for the round with its payable total. */
    suspend fun printBill(): Result<Unit> =
        print(activeTableId, kitchen = false)

    // Built from the current cart lines and discounts, not from activeTableOrder; the cart is left
    // unchanged whether printing succeeds or fails.
    private suspend fun print(tableId: Int?, kitchen: Boolean): Result<Unit> = try {
        val items = _cartItems.value
        val totals = billTotals(items, _discountPercent.value, _customDiscountAmount.value)
        // Each line's name gets the variant in brackets, e.g. "Coffee (Large)", and its amount is
        // the line total.
        val request = PrintRequest(
            table_id = tableId,
            table_number = _activeTableNumber.value,
            lines = items.map { PrintLine(it.menu.name + (it.variant?.let { v -> " (${v.name})" } ?: ""), it.quantity, it.totalPrice, it.specialInstructions) },
            total = totals.total,
            note = _orderKitchenNote.value
        )
        // Both ticket types share one request; only the endpoint differs.
        val response = if (kitchen) apiService.printKot(request) else apiService.printBill(request)
        // Success needs no response body here, unlike submit and settle.
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception(response.errorMessage() ?: "Server returned error: ${response.code()}"))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
