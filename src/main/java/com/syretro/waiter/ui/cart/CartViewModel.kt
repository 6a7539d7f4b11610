/*
 * Exposes the cart and order context held by OrderRepository as read-only flows and forwards every
 * cart edit to that repository, keeping only orderState and promoMessage as its own state. On
 * creation it may fetch the menu, and resolveEnrichedMenu and loadRunningTabIntoCart both read
 * MenuRepository's cached data. The submit, settle and print actions run in viewModelScope and
 * report results only through orderState. promoMessage is set by applyPromoCode and cleared when
 * discounts are zeroed, discounts are cleared or the cart is cleared.
 */
package com.syretro.waiter.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.core.data.models.CartItem
import com.syretro.core.data.models.Menu
import com.syretro.core.data.repository.HeldOrderTicket
import com.syretro.core.data.repository.MenuRepository
import com.syretro.core.data.repository.OrderRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CartViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val menuRepository: MenuRepository
) : ViewModel() {

    /**
     * Only this class writes orderState. placeOrder and settleBill move it to Submitting and then
     * to Success or Error. The print calls only ever write Error. dismissError returns it to Idle.
     */
    private val _orderState = MutableStateFlow<OrderState>(OrderState.Idle)
    val orderState: StateFlow<OrderState> = _orderState.asStateFlow()

    /**
     * These are the repository's own StateFlow instances passed through unchanged, so they also
     * reflect changes made through the repository by other callers.
     */
    val cartItems: StateFlow<List<CartItem>> = orderRepository.cartItems
    val activeTableNumber: StateFlow<String?> = orderRepository.activeTableNumber
    val orderMode: StateFlow<String> = orderRepository.orderMode
    val customerName: StateFlow<String> = orderRepository.customerName
    val customerPhone: StateFlow<String> = orderRepository.customerPhone
    val deliveryAddress: StateFlow<String> = orderRepository.deliveryAddress
    val discountPercent: StateFlow<Double> = orderRepository.discountPercent
    val customDiscountAmount: StateFlow<Double> = orderRepository.customDiscountAmount
    val promoCode: StateFlow<String> = orderRepository.promoCode
    val orderKitchenNote: StateFlow<String> = orderRepository.orderKitchenNote
    val heldTickets: StateFlow<List<HeldOrderTicket>> = orderRepository.heldTickets

    /**
     * Holds the last non-blank message from applyPromoCode; null means no message is shown.
     */
    private val _promoMessage = MutableStateFlow<String?>(null)
    val promoMessage: StateFlow<String?> = _promoMessage.asStateFlow()

    init {
        viewModelScope.launch {
            // Load the full menu when the cached one looks incomplete.
            if (menuRepository.cachedMenu.size <= 6) {
                menuRepository.getMenu()
            }
        }
    }

    val activeTableOrder = orderRepository.activeTableOrder

    /**
     * A null tableNumber leaves the active table unchanged, and a null or non-positive tableId
     * skips the fetch. For example, (0, "T1") sets the table without fetching its order.
     */
    fun initTableContext(tableId: Int?, tableNumber: String?) {
        tableNumber?.let {
            orderRepository.setActiveTable(tableId, it)
        }
        if (tableId != null && tableId > 0) {
            viewModelScope.launch {
                orderRepository.fetchActiveTableOrder(tableId)
            }
        }
    }

    /**
     * Ensures add-to-cart flows carry variants and modifier groups from full menu payload.
     */
    fun resolveEnrichedMenu(menu: Menu): Menu {
        // The menu is returned unchanged only when both lists are non-empty. Otherwise each empty
        // list is filled from the stored copy and a non-empty one is kept, so a menu with variants
        // but no modifier_groups takes only the groups. An id that is not found also returns the
        // input unchanged.
        if (menu.modifier_groups.isNotEmpty() && menu.variants.isNotEmpty()) {
            return menu
        }

        val stored = menuRepository.findMenuById(menu.id) ?: return menu
        return menu.copy(
            modifier_groups = menu.modifier_groups.ifEmpty { stored.modifier_groups },
            variants = menu.variants.ifEmpty { stored.variants }
        )
    }

    fun updateQuantity(cartItem: CartItem, newQuantity: Int) {
        orderRepository.updateQuantity(cartItem, newQuantity)
    }

    fun updateInstructions(cartItem: CartItem, instructions: String?) {
        orderRepository.updateInstructions(cartItem, instructions)
    }

    fun updateCartItemCustomization(
        oldItem: CartItem,
        newVariant: com.syretro.core.data.models.MenuVariant?,
        newModifiers: List<com.syretro.core.data.models.ModifierOption>,
        newInstructions: String?
    ) {
        orderRepository.updateCartItemCustomization(oldItem, newVariant, newModifiers, newInstructions)
    }

    fun toggleCartItemModifier(
        cartItem: CartItem,
        group: com.syretro.core.data.models.ModifierGroup,
        modifier: com.syretro.core.data.models.ModifierOption
    ) {
        orderRepository.toggleCartItemModifier(cartItem, group, modifier)
    }

    fun setOrderMode(mode: String) {
        orderRepository.setOrderMode(mode)
    }

    fun setCustomerName(name: String) {
        orderRepository.setCustomerName(name)
    }

    fun setCustomerPhone(phone: String) {
        orderRepository.setCustomerPhone(phone)
    }

    fun setDeliveryAddress(address: String) {
        orderRepository.setDeliveryAddress(address)
    }

    fun setDiscountPercent(pct: Double) {
        orderRepository.setDiscountPercent(pct)
        // Only an exact 0.0 clears the message; any other percent keeps the previous promo
        // message.
        if (pct == 0.0) _promoMessage.value = null
    }

    fun setCustomDiscountAmount(amount: Double) {
        orderRepository.setCustomDiscountAmount(amount)
    }

    fun setPromoCode(code: String) {
        orderRepository.setPromoCode(code)
    }

    fun applyPromoCode(code: String) {
        val msg = orderRepository.applyPromoCode(code)
        // A blank result, whether empty or whitespace only, becomes null so that no message is
        // shown.
        _promoMessage.value = msg.ifBlank { null }
    }

    fun clearDiscounts() {
        orderRepository.clearDiscounts()
        _promoMessage.value = null
    }

    fun setOrderKitchenNote(note: String) = orderRepository.setOrderKitchenNote(note)

    fun appendOrderKitchenNote(preset: String) = orderRepository.appendOrderKitchenNote(preset)

    fun holdCurrentOrder(tableId: Int?): Boolean = orderRepository.holdCurrentOrder(tableId)

    fun recallHeldOrder(ticketId: String) = orderRepository.recallHeldOrder(ticketId)

    fun removeHeldOrder(ticketId: String) = orderRepository.removeHeldOrder(ticketId)

    fun clearCart() {
        orderRepository.clearCart()
        _promoMessage.value = null
    }

    fun loadRunningTabIntoCart() {
        // Does nothing when no running order is loaded. Passes the cached menu as it stands at
        // call time, which may be before the fetch started in init has finished.
        val order = activeTableOrder.value ?: return
        orderRepository.loadRunningOrderIntoCart(order, menuRepository.cachedMenu)
    }

    /**
     * onSuccess runs inside the coroutine after the state becomes Success, and it is never called
     * on failure.
     */
    fun placeOrder(tableId: Int?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _orderState.value = OrderState.Submitting
            val result = orderRepository.submitPosOrder(
                tableId = tableId,
                isAcceptingOnline = false,
                paymentStatus = "pending"
            )
            if (result.isSuccess) {
                _orderState.value = OrderState.Success
                onSuccess()
            } else {
                val ex = result.exceptionOrNull()
                // The substrings are checked in order, so a message containing both "branch" and
                // "empty" gets the branch text. A null exception or message falls through to the
                // generic text.
                val errorMsg = when {
                    ex?.message?.contains("branch", ignoreCase = true) == true ->
                        "Connecting to restaurant branch... please retry in a moment."
                    ex?.message?.contains("empty", ignoreCase = true) == true ->
                        "Your cart is empty. Please add menu items."
                    else -> "Unable to send order to kitchen. Please check network connection."
                }
                _orderState.value = OrderState.Error(errorMsg)
            }
        }
    }

    fun settleBill(
        tableId: Int?,
        paymentMethod: String,
        tipAmount: Double = 0.0,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _orderState.value = OrderState.Submitting
            // The order id is read once when the coroutine starts and is null when no running
            // order is loaded; it is passed on as is.
            val currentOrderId = orderRepository.activeTableOrder.value?.id
            val result = orderRepository.settleTableBill(
                tableId = tableId,
                orderId = currentOrderId,
                paymentMethod = paymentMethod,
                tipAmount = tipAmount
            )
            if (result.isSuccess) {
                _orderState.value = OrderState.Success
                onSuccess()
            } else {
                // A failed settlement is reported as an error
                _orderState.value = OrderState.Error(
                    "Unable to settle bill. Please check network connection."
                )
            }
        }
    }

    /** Sends the round's kitchen ticket to the backend's kitchen printer. */
    fun printKOT(tableId: Int?) {
        viewModelScope.launch {
            // Printing never sets Submitting or Success, so a successful print leaves whatever
            // state was already there.
            if (orderRepository.printKot(tableId).isFailure) {
                _orderState.value = OrderState.Error("Unable to print KOT. Please check network connection.")
            }
        }
    }

    /** Sends the bill to the backend's bill printer. */
    fun printBill() {
        viewModelScope.launch {
            if (orderRepository.printBill().isFailure) {
                _orderState.value = OrderState.Error("Unable to print bill. Please check network connection.")
            }
        }
    }

    /**
     * Resets any state, including Success, back to Idle.
     */
    fun dismissError() {
        _orderState.value = OrderState.Idle
    }
}
