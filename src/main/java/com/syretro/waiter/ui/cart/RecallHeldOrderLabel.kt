/*
 * Draws the label of the recall-held-order control: a restore icon, a 6 dp gap and bold text with
 * the held-ticket count. For example, two held tickets give "Recall Held Order (2)".
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.repository.HeldOrderTicket

/**
 * Shared reader of the held-ticket list, also used by the top-bar pill; reading it during
 * composition makes the count update when tickets are held or removed.
 */
internal fun heldTicketsOf(heldTickets: State<List<HeldOrderTicket>>): List<HeldOrderTicket> {
    return heldTickets.value
}

internal class RecallHeldOrderLabel(
    private val heldTickets: State<List<HeldOrderTicket>>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
            Icon(
                Icons.Default.Restore,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(6.dp))
            Text(
                "Recall Held Order (${heldTicketsOf(heldTickets).size})",
                fontWeight = FontWeight.Bold
            )
    }
}
