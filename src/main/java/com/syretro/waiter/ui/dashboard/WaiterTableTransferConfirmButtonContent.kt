/*
 * Draws the inside of the confirm button: an icon, an 8 dp gap and a bold title, both chosen from
 * actionMode. Because actionMode.value is read inside the composable, the button recomposes and
 * switches its wording when the mode changes.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMerge
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class WaiterTableTransferConfirmButtonContent(
    val actionMode: MutableState<TableActionMode>
) {
    @Composable
    operator fun invoke(
        buttonScope: RowScope
    ) {
        // Anything other than TRANSFER is treated as a merge, for both the icon and the title.
        val isTransfer = actionMode.value == TableActionMode.TRANSFER
        // The icon has no content description, so screen readers get only the title text.
        Icon(imageVector = if (isTransfer) Icons.Default.SwapHoriz else Icons.Default.CallMerge, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(8.dp))
        val title = if (isTransfer) "Confirm Table Transfer" else "Confirm Tables Merge"
        Text(text = title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
