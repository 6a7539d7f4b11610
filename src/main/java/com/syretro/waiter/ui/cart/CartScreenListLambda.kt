/*
 * Builds the cart's lazy list as one header item, one row per cart entry, then one footer item. It
 * carries the screen's states and the view model and passes them to the header, row and footer
 * composables, reading the cart items from their state each time the list is built.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syretro.core.data.models.CartItem

internal class CartScreenListLambda(
    val orderModeState: State<String>,
    val viewModel: CartViewModel,
    val discountAmount: Double,
    val customerNameState: State<String>,
    val customerPhoneState: State<String>,
    val showCustomerSectionState: MutableState<Boolean>,
    val showDiscountSectionState: MutableState<Boolean>,
    val deliveryAddressState: State<String>,
    val discountPercentState: State<Double>,
    val customDiscountAmountState: State<Double>,
    val promoCodeState: State<String>,
    val cartItemsState: State<List<CartItem>>,
    val editingCartItemState: MutableState<CartItem?>,
    val orderKitchenNoteState: State<String>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // Unlike the other inputs, discountAmount is a plain value fixed when this object is
            // made.
            CartScreenHeaderContent(
                orderModeState,
                viewModel,
                discountAmount,
                customerNameState,
                customerPhoneState,
                showCustomerSectionState,
                showDiscountSectionState,
                deliveryAddressState,
                discountPercentState,
                customDiscountAmountState,
                promoCodeState
            )
        }
        // Read once, so the count, the content types and each row all index the same list.
        val list = cartItemsState.value
        // With no key, rows are tracked by position, and each index's content type comes from the
        // same list.
        scope.items(
            count = list.size,
            key = null,
            contentType = CartScreenItemsContentTypeLambda(CartScreenItemsKeyDefault, list),
        ) { CartScreenItemContent(list, viewModel, editingCartItemState).invoke(this, it) }
        scope.item {
            // The footer follows all cart rows and gets the kitchen note state.
            CartScreenFooterContent(orderKitchenNoteState, viewModel)
        }
    }

}
