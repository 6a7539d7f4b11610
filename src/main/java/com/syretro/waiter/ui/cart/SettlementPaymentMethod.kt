/*
 * Lists the payment choices offered when settling a bill. Each choice pairs an on-screen label and
 * icon with the lowercase code meant for the API.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.CallSplit
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Payments

enum class SettlementPaymentMethod(
    val label: String,
    val apiCode: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector
) {
    CASH("Cash", "cash", Icons.Default.Payments),
    UPI("UPI QR", "upi", Icons.Default.AccountBalance),
    CARD("Card", "card", Icons.Default.CreditCard),
    SPLIT("Split", "split", Icons.Default.CallSplit)
}
