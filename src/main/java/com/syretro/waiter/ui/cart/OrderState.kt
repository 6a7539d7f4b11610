/*
 * Lists the UI states of a cart action; Error carries the text to display.
 */
package com.syretro.waiter.ui.cart

sealed interface OrderState {
    object Idle : OrderState
    object Submitting : OrderState
    object Success : OrderState
    data class Error(val message: String) : OrderState
}
