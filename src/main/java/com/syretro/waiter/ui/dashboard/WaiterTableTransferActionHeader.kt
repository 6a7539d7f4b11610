/*
 * Draws the mode switch at the head of the transfer dialog's list. Two filter chips write TRANSFER
 * or MERGE into a MutableState owned by the caller, and a prompt line below follows that state.
 * The same state object is also handed to the dialog's confirm action and confirm button content,
 * so a chip tap here changes what they receive. The class is run from a lazy-list item through its
 * invoke operator.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/** Transfer/merge mode toggle, followed by the prompt for the target list below it. */
internal class WaiterTableTransferActionHeader(
    private val actionMode: MutableState<TableActionMode>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The colors are built once per composition and shared by both chips, so selected styling
        // is identical on either.
        val colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = GainzMatchaForest,
            selectedLabelColor = Color.White
        )
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Both chips carry weight 1f, so they split the row's width equally.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip only sets its own mode, so tapping the chip that is already selected
                // changes nothing.
                FilterChip(
                    selected = actionMode.value == TableActionMode.TRANSFER,
                    onClick = { actionMode.value = TableActionMode.TRANSFER },
                    label = WaiterTableTransferDialogSingletons.transferTableLabel,
                    colors = colors,
                    modifier = Modifier.weight(1f)
                )
                FilterChip(
                    selected = actionMode.value == TableActionMode.MERGE,
                    onClick = { actionMode.value = TableActionMode.MERGE },
                    label = WaiterTableTransferDialogSingletons.mergeTablesLabel,
                    colors = colors,
                    modifier = Modifier.weight(1f)
                )
            }
            // Any mode other than TRANSFER gets the merge wording.
            Text(
                if (actionMode.value == TableActionMode.TRANSFER) "Move the running order to:" else "Merge the bill into:",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
