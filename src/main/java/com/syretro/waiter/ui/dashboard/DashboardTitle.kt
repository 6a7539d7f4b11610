/*
 * Shows the dashboard heading with a one-line summary of table counts beneath it. The three counts
 * are passed in, not computed here.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Top bar title with the floor's status counts underneath. */
@Composable
fun DashboardTitle(availableCount: Int, occupiedCount: Int, reservedCount: Int) {
    Column {
        Text("Waiter Dashboard", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // The counts are printed as given. For example, 4, 2 and 1 produce "4 Available • 2
        // Occupied • 1 Reserved".
        Text(
            "$availableCount Available • $occupiedCount Occupied • $reservedCount Reserved",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
