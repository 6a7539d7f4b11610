package com.syretro.waiter.ui.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Label of one status filter chip. */
@Composable
fun DashboardFilterLabel(filter: String) {
    Text(text = filter, fontWeight = FontWeight.SemiBold)
}
