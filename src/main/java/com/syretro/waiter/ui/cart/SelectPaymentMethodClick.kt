package com.syretro.waiter.ui.cart

// The payment card's click handler is PaymentMethodSelection (SPLIT also switches to multi-tender).
internal typealias SelectPaymentMethodClick = PaymentMethodSelection
