/*
 * Emits the dashboard top bar's action icons in a fixed order: search, notifications, refresh,
 * logout. Each button only forwards its click to the callback it was given. Apart from the
 * callbacks, the only input is the unread count, which decides whether the bell carries a badge.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Top bar actions; the bell carries a badge with the unread count while there is any. */
@Composable
fun DashboardActions(
    onRefresh: () -> Unit,
    onLogout: () -> Unit,
    onSearchClick: () -> Unit,
    onNotificationClick: () -> Unit,
    unreadAlertsCount: Int
) {
    // The buttons are emitted with no wrapping container, so they take the layout of whatever
    // scope the caller composes them in.
    IconButton(onClick = onSearchClick) {
        Icon(Icons.Default.Search, contentDescription = "Search")
    }
    IconButton(onClick = onNotificationClick) {
        // The badge slot is always supplied, but it draws nothing when the count is zero or
        // negative, which leaves a plain bell.
        BadgedBox(
            badge = {
                if (unreadAlertsCount > 0) {
                    Badge(containerColor = Color(0xFFDC2626), contentColor = Color.White) {
                        // The count is printed in full, with no cap, so 120 unread shows "120".
                        Text(unreadAlertsCount.toString())
                    }
                }
            }
        ) {
            Icon(Icons.Default.Notifications, contentDescription = "Notifications")
        }
    }
    IconButton(onClick = onRefresh) {
        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
    }
    IconButton(onClick = onLogout) {
        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout")
    }
}
