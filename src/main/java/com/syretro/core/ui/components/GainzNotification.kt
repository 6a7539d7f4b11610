/*
 * Compose pieces for the staff screens: a dialog that lists notifications and a banner shown while
 * offline. NotificationCenterModal shows a single "No notifications" text for an empty list, or
 * else a lazy list of NotificationRow keyed by id. Each row uses the category colour twice:
 * faintly behind the icon, and solid on the NEW tag of unread entries. OfflineSyncBanner draws
 * nothing while online and hands retries to its caller, which must also provide the queued-change
 * count.
 */
package com.syretro.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** One entry of the notification centre, already styled with the icon and colour of its category. */
data class GainzNotification(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val timeAgo: String,
    val isUnread: Boolean,
    val icon: ImageVector,
    val color: Color
)

/** Lists every notification, newest as given first; unread ones carry a "NEW" tag. */
@Composable
fun NotificationCenterModal(
    notifications: List<GainzNotification>,
    onDismissRequest: () -> Unit
) {
    /**
     * Back, an outside tap and the close button all call the same callback. The dialog keeps no
     * open state of its own, so the caller must stop composing it to close it.
     */
    Dialog(onDismissRequest = onDismissRequest) {
        Card(shape = RoundedCornerShape(20.dp), modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) takes the free width and pushes the close button to the right
                    // edge.
                    Text(
                        "Notifications",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onDismissRequest) {
                        Icon(Icons.Default.Close, contentDescription = "Close")
                    }
                }
                if (notifications.isEmpty()) {
                    Text(
                        "No notifications",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                } else {
                    // Capped at 480dp so a long list scrolls inside the card instead of growing
                    // the dialog.
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 480.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Rows are keyed by id, so ids must be unique within the list; LazyColumn
                        // throws on duplicate keys.
                        items(notifications, key = { it.id }) { NotificationRow(it) }
                    }
                }
            }
        }
    }
}

@Composable
private fun NotificationRow(notification: GainzNotification) {
    Row(verticalAlignment = Alignment.Top) {
        // A 36dp circle filled with the category colour at 12% alpha sits behind the icon, which
        // is drawn in full colour.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(notification.color.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // No content description: the title beside it carries the meaning for screen readers.
            Icon(notification.icon, contentDescription = null, tint = notification.color, modifier = Modifier.size(20.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column the rest of the row after the 36dp icon and the 12dp
        // gap.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long title shrink to leave room for the NEW tag
                // without stretching a short one; unread titles are bold.
                Text(
                    notification.title,
                    fontWeight = if (notification.isUnread) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.weight(1f, fill = false)
                )
                if (notification.isUnread) {
                    Spacer(modifier = Modifier.width(6.dp))
                    // The tag is the category colour with white text, shown only for unread
                    // entries.
                    Surface(shape = RoundedCornerShape(6.dp), color = notification.color) {
                        Text(
                            "NEW",
                            color = Color.White,
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp)
                        )
                    }
                }
            }
            Text(notification.description, style = MaterialTheme.typography.bodySmall)
            // Category and time share one muted line, e.g. "Orders • 2 min ago".
            Text(
                "${notification.category} • ${notification.timeAgo}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/** Shown only while offline: says the tables may be stale and offers a manual retry. */
@Composable
fun OfflineSyncBanner(
    isOnline: Boolean,
    offlineQueue: Int,
    onManualRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returns before composing anything, so the passed modifier takes no space while online.
    if (isOnline) return
    Surface(
        color = Color(0xFFFEF3C7),
        shape = RoundedCornerShape(12.dp),
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative icon with no description; the text next to it says the same.
            Icon(Icons.Default.CloudOff, contentDescription = null, tint = Color(0xFFB45309))
            Spacer(modifier = Modifier.width(8.dp))
            // A queue above zero shows the count; zero or a negative value shows the saved-tables
            // text instead.
            Text(
                if (offlineQueue > 0) "Offline: $offlineQueue changes waiting to sync" else "Offline: showing saved tables",
                color = Color(0xFF92400E),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1f)
            )
            // Retry only calls the callback; the banner stays until the caller passes isOnline as
            // true.
            TextButton(onClick = onManualRetry) { Text("Retry", fontWeight = FontWeight.Bold) }
        }
    }
}
