/*
 * Backs the waiter's menu screen by loading the menu into a UI state flow and passing cart, table
 * and order-mode actions to the order repository. It re-exposes that repository's cart flow along
 * with a derived item count and subtotal. initTableContext sets the active table and starts a
 * repeating fetch of its running order. fireOrder and loadRunningTabIntoCart then act on that same
 * table. The menu is fetched at construction, and fetchMenu can be called again to retry.
 */
package com.syretro.waiter.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.MenuVariant
import com.syretro.core.data.models.ModifierOption
import com.syretro.core.data.repository.MenuRepository
import com.syretro.core.data.repository.OrderRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MenuViewModel @Inject constructor(
    private val menuRepository: MenuRepository,
    private val orderRepository: OrderRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<MenuUiState>(MenuUiState.Loading)
    val uiState: StateFlow<MenuUiState> = _uiState.asStateFlow()

    val cartItems = orderRepository.cartItems
    /**
     * Both derived flows keep collecting for 5 seconds after the last subscriber leaves, so a
     * quick resubscribe reuses them. Before the first mapped value they read 0 and 0.0.
     */
    val cartCount: StateFlow<Int> = orderRepository.cartItems
        .map { items -> items.sumOf { it.quantity } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val cartSubtotal: StateFlow<Double> = orderRepository.cartItems
        .map { items -> items.sumOf { it.totalPrice } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    val activeTableNumber = orderRepository.activeTableNumber
    val orderMode = orderRepository.orderMode
    val activeTableOrder = orderRepository.activeTableOrder

    /**
     * At most one polling loop runs, because initTableContext cancels the previous job before
     * starting another.
     */
    private var tableOrderPollingJob: Job? = null

    init {
        fetchMenu()
    }

    fun initTableContext(tableId: Int?, tableNumber: String?) {
        orderRepository.setActiveTable(tableId, tableNumber)
        // Cancelling first means that switching tables, or passing a null or non-positive id,
        // stops polling the old table.
        tableOrderPollingJob?.cancel()
        if (tableId != null && tableId > 0) {
            // Refresh the table's running order every 3.5 seconds until cancelled
            tableOrderPollingJob = viewModelScope.launch {
                while (true) {
                    orderRepository.fetchActiveTableOrder(tableId)
                    delay(3500)
                }
            }
        }
    }

    fun setOrderMode(mode: String) {
        orderRepository.setOrderMode(mode)
    }

    fun fetchMenu() {
        viewModelScope.launch {
            _uiState.value = MenuUiState.Loading
            val result = menuRepository.getMenu()
            if (result.isSuccess) {
                val items = result.getOrThrow()
                // Categories keep menu order, with whitespace trimmed and blanks dropped.
                // Case-insensitive duplicates keep the first spelling, so "Drinks" then " drinks"
                // yields only "Drinks".
                val categories = items
                    .mapNotNull { it.category?.trim() }
                    .filter { it.isNotEmpty() }
                    .distinctBy { it.lowercase() }
                _uiState.value = MenuUiState.Success(items, categories)
            } else {
                _uiState.value = MenuUiState.Error(result.exceptionOrNull()?.message ?: "Unknown error")
            }
        }
    }

    fun addToCart(
        menu: Menu,
        variant: MenuVariant? = null,
        selectedModifiers: List<ModifierOption> = emptyList(),
        specialInstructions: String? = null
    ) {
        orderRepository.addToCart(menu, variant, selectedModifiers, specialInstructions)
    }

    fun decrementMenuItemInCart(menu: Menu) {
        val items = orderRepository.cartItems.value
        // If the same dish has two cart lines with different variants or modifiers, the later one
        // in the list loses a unit. A dish that is not in the cart is ignored.
        val cartItem = items.lastOrNull { it.menu.id == menu.id } ?: return
        orderRepository.updateQuantity(cartItem, cartItem.quantity - 1)
    }

    /**
     * Sends the round to the kitchen for the active table, refreshes its running order, then calls
     * back. A failed send keeps the round in the cart.
     */
    fun fireOrder(onFired: () -> Unit) {
        viewModelScope.launch {
            val tableId = orderRepository.activeTableId
            if (orderRepository.submitPosOrder(tableId, false, "pending").isSuccess) {
                // Only a positive table id triggers the refresh, but onFired still runs after any
                // successful send.
                if (tableId != null && tableId > 0) orderRepository.fetchActiveTableOrder(tableId)
                onFired()
            }
        }
    }

    fun loadRunningTabIntoCart(onLoaded: () -> Unit) {
        // If no running order has been fetched, this returns without calling onLoaded.
        val order = orderRepository.activeTableOrder.value ?: return
        orderRepository.loadRunningOrderIntoCart(order, menuRepository.cachedMenu)
        onLoaded()
    }
}
