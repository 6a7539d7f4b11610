/*
 * Builds the waiter dashboard: a top bar with status counts and actions, optional section tabs, a
 * row of status chips and quick POS entries, and a two-column grid of table cards. Search,
 * notification and transfer/merge overlays sit over this layout and are toggled by remembered
 * flags. The status filter and the table picked for transfer are held as MutableState objects and
 * handed whole to row and grid builders, so those builders can write back into this screen's
 * state. Counts, filtering and each card's badge all read shownStatus, which reports any table
 * carrying an order total or items as occupied. SmartTableItem draws a single card from one Table.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.data.models.Table
import com.syretro.core.ui.components.GainzNotification
import com.syretro.core.ui.components.NotificationCenterModal
import com.syretro.core.ui.components.OfflineSyncBanner
import com.syretro.core.ui.theme.GainzGoldDark
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Stateless toward its caller: it shows the given tables and notifications and reports clicks,
 * transfers and merges through callbacks. Only filter, section, modal and transfer-selection UI
 * state lives here. The defaulted callbacks do nothing, so a caller that omits them gets chips and
 * buttons with no effect.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    tables: List<Table>,
    notifications: List<GainzNotification> = emptyList(),
    isLoading: Boolean,
    isOnlineState: Boolean = true,
    onRefresh: () -> Unit,
    onLogout: () -> Unit,
    onTableClick: (Table) -> Unit,
    onQuickPosClick: (String) -> Unit = {},
    onTransferTable: (Int, Int, String) -> Unit = { _, _, _ -> },
    onMergeTables: (Int, Int) -> Unit = { _, _ -> }
) {
    // Kept as the MutableState object rather than a delegate because DashboardFilterRow receives
    // this holder and may change it. "All" falls into the else branch of the status match, so it
    // keeps every status.
    val selectedFilterState = remember { mutableStateOf("All") }
    // Reads through the holder, so a change made by the filter row recomposes the screen and
    // reruns the filtering below.
    val selectedFilter by selectedFilterState
    // The literal "All Sections" must stay identical to the first entry of sections and to the
    // filter check, or the fallback tab and the match-all case stop lining up.
    var selectedSection by remember { mutableStateOf("All Sections") }
    var showSearchModal by remember { mutableStateOf(false) }
    var showNotificationModal by remember { mutableStateOf(false) }
    // Same pattern as the filter: the grid builder gets this holder, and a non-null value opens
    // the transfer dialog.
    val selectedTableForTransferState = remember { mutableStateOf<Table?>(null) }
    var selectedTableForTransfer by selectedTableForTransferState

    // Offline local state
    var offlineQueue by remember { mutableIntStateOf(0) }

    // Dynamic spatial sections extraction
    val sections = remember(tables) {
        // Null sections are dropped, and distinct compares case-sensitively. For sections [null,
        // "Patio", "Bar", "Patio"] this gives ["All Sections", "Patio", "Bar"]. "Patio" and
        // "patio" would become two tabs, but since the filter ignores case, both tabs would list
        // the same tables.
        val customSections = tables.mapNotNull { it.section }.distinct()
        listOf("All Sections") + customSections
    }

    // Each label other than "All" must match a branch of the when below. An unmatched label would
    // fall into else and show every table.
    val filters = listOf("All", "Available", "Occupied", "Reserved")

    // Filter logic combining table statuses and sections
    val filteredTables = tables.filter {
        // Uses the shown status, not the raw field. A table with status "available" and 2 active
        // items counts as "occupied", so it is listed under Occupied and not under Available.
        val matchesStatus = when (selectedFilter) {
            "Available" -> it.shownStatus().equals("available", ignoreCase = true)
            "Occupied" -> it.shownStatus().equals("occupied", ignoreCase = true)
            "Reserved" -> it.shownStatus().equals("reserved", ignoreCase = true)
            else -> true
        }
        // String?.equals returns false for a null section against a named one, so tables without a
        // section appear only under "All Sections". A section that is gone after a refresh filters
        // nothing, as its tab highlight has fallen back to "All Sections".
        val matchesSection = selectedSection == "All Sections" || selectedSection !in sections ||
            it.section.equals(selectedSection, ignoreCase = true)
        // A table is listed only if it passes both the status chip and the section tab.
        matchesStatus && matchesSection
    }

    // Quick counts helper
    val availableCount = tables.count { it.shownStatus().equals("available", ignoreCase = true) }
    // These counts, like the status filter above, read the status its card shows: a table with
    // status "available" but open items is counted as occupied.
    val occupiedCount = tables.count { it.shownStatus().equals("occupied", ignoreCase = true) }
    // All three counts run over every table, not filteredTables, so the header totals stay the
    // same while chips and tabs change. Tables whose status is none of the three add to no count.
    val reservedCount = tables.count { it.shownStatus().equals("reserved", ignoreCase = true) }

    // Only unread entries feed the badge; the modal below still receives the full list.
    val unreadAlertsCount = notifications.count { it.isUnread }

    // The overlays are composed inside the content lambda ahead of the Column. Each appears only
    // while its flag or selection is set, and clearing that state removes it on the next
    // recomposition.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    DashboardTitle(
                        availableCount = availableCount,
                        occupiedCount = occupiedCount,
                        reservedCount = reservedCount
                    )
                },
                actions = {
                    DashboardActions(
                        onRefresh = { onRefresh() },
                        onLogout = { onLogout() },
                        onSearchClick = { showSearchModal = true },
                        onNotificationClick = { showNotificationModal = true },
                        unreadAlertsCount = unreadAlertsCount
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        // Search Overlay Modal
        if (showSearchModal) {
            // Selecting a result clears the flag first and then forwards the table, so the modal
            // is closed by the time the caller handles the click.
            WaiterSearchModal(
                tables = tables,
                onDismiss = { showSearchModal = false },
                onTableClick = { selected ->
                    showSearchModal = false
                    onTableClick(selected)
                }
            )
        }

        // Unified Notification Center Modal
        if (showNotificationModal) {
            // Dismissal only lowers the local flag; the read state of the notifications is not
            // changed here.
            NotificationCenterModal(
                notifications = notifications,
                onDismissRequest = { showNotificationModal = false }
            )
        }

        // Table Transfer & Merge Dialog
        if (selectedTableForTransfer != null) {
            // The value was checked non-null just above in the same composition pass. Each
            // callback forwards the ids first and then clears the state, which closes the dialog.
            // A merge folds the source's order into the target, so the target is the primary table.
            WaiterTableTransferDialog(
                sourceTable = selectedTableForTransfer!!,
                allTables = tables,
                onDismiss = { selectedTableForTransfer = null },
                onTransferConfirmed = { source, target, reason ->
                    onTransferTable(source.id, target.id, reason)
                    selectedTableForTransfer = null
                },
                onMergeConfirmed = { source, target ->
                    onMergeTables(target.id, source.id)
                    selectedTableForTransfer = null
                }
            )
        }

        // The Scaffold padding comes first so the content starts below the top bar. The Box
        // further down takes the remaining height through weight.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Offline Sync Indicator Banner
            OfflineSyncBanner(
                isOnlineState,
                offlineQueue,
                onManualRetry = {
                    offlineQueue = 0
                    onRefresh()
                },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
            )

            // Section Filter Row (only if multiple sections exist)
            if (sections.size > 1) {
                // If the selected section disappears when tables change, indexOf gives -1 and the
                // highlight falls back to tab 0; the filter above then matches every section.
                ScrollableTabRow(
                    selectedTabIndex = sections.indexOf(selectedSection).coerceAtLeast(0),
                    containerColor = MaterialTheme.colorScheme.surface,
                    edgePadding = 16.dp,
                    divider = {},
                    tabs = {
                        sections.forEach { section ->
                            val tabSelected = section == selectedSection
                            // Tapping a tab only stores its label. Filtering happens on the
                            // recomposition this triggers.
                            Tab(
                                selected = tabSelected,
                                onClick = { selectedSection = section },
                                text = {
                                    Text(
                                        text = section,
                                        fontWeight = if (tabSelected) FontWeight.Bold else FontWeight.Medium
                                    )
                                }
                            )
                        }
                    }
                )
            }

            // Filter Row
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status chips, then the quick POS entries.
                DashboardFilterRow(filters, selectedFilterState, onQuickPosClick).invoke(this)
            }

            // Tables Grid
            Box(modifier = Modifier
                .fillMaxSize()
                .weight(1f)) {
                // The spinner shows only on a first load with no data. During a refresh with
                // tables already present, the grid stays visible.
                if (isLoading && tables.isEmpty()) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = GainzMatchaForest
                    )
                } else if (filteredTables.isEmpty()) {
                    // Also reached when loading has ended with no tables at all, because
                    // filteredTables is then empty as well.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            "No tables match the current filter",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                } else {
                    // Fixed at two columns whatever the screen width, with 12dp gaps both ways.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The grid builder receives the transfer-selection holder itself. In this
                        // screen, it is the only path by which selectedTableForTransfer can become
                        // non-null and open the dialog.
                        DashboardTableGrid(filteredTables, onTableClick, selectedTableForTransferState).invoke(this)
                    }
                }
            }
        }
    }
}

/**
 * The status a table's card shows: "occupied" while it carries any order total or item, even if its
 * status is "available" or "reserved"; else its own status.
 */
internal fun Table.shownStatus() = if (active_order_total > 0.0 || active_items_count > 0) "occupied" else status

/**
 * Draws one table card: a status badge, the table number, order details when occupied, seats and
 * section. Passing null for onTransferClick hides the Transfer / Merge button even on occupied
 * tables.
 */
@Composable
fun SmartTableItem(
    table: Table,
    onClick: () -> Unit,
    onTransferClick: (() -> Unit)? = null
) {
    // isAvailable and isReserved read the raw status, while isOccupied reads the shown status.
    // Because the when below tests isOccupied first, a table stored as "available" or "reserved"
    // that has items still gets the OCCUPIED colours and text.
    val isAvailable = table.status.equals("available", ignoreCase = true)
    val isOccupied = table.shownStatus().equals("occupied", ignoreCase = true)
    val isReserved = table.status.equals("reserved", ignoreCase = true)

    // Any status outside the three known ones falls to the last branch and shows its own text in
    // upper case; for example, "cleaning" appears as "CLEANING" on the blue palette.
    val (statusBg, statusText, statusTint) = when {
        isOccupied -> Triple(Color(0xFFFEE2E2), "OCCUPIED", Color(0xFFDC2626)) // Red for active allocation
        isAvailable -> Triple(Color(0xFFE8F5EE), "AVAILABLE", GainzMatchaForest) // Green for open
        isReserved -> Triple(Color(0xFFFEF3C7), "RESERVED", GainzGoldDark) // Amber for future block
        else -> Triple(Color(0xFFE0F2FE), table.status.uppercase(), Color(0xFF0284C7))
    }

    // Time elapsed simulation (static but dynamic based on ID)
    val timeText = remember(table.id) {
        // Minutes come only from the table id, not from any clock, and are remembered per id, so
        // they never advance. For example, id 5 gives 5 % 4 = 1, which is 32m, and id 7 gives 3,
        // which is 12m. A negative id gives a negative remainder in Kotlin and so also lands on
        // 12.
        val elapsedMins = when (table.id % 4) {
            0 -> 18
            1 -> 32
            2 -> 45
            else -> 12
        }
        "⏱ ${elapsedMins}m"
    }

    // The whole card is clickable through onClick. The border takes a faded status tint only when
    // the table shows as occupied, and is a fixed grey otherwise.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        border = BorderStroke(1.dp, if (isOccupied) statusTint.copy(alpha = 0.35f) else Color(0xFFE2E8F0))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Top line: Chair Tray Icon and Status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 38dp circle on the status background holds the table icon in the status tint,
                // so colour alone tells the state.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(statusBg),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.TableRestaurant,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = statusTint
                    )
                }

                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusBg
                ) {
                    Text(
                        text = statusText,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                        color = statusTint,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
                    )
                }
            }

            // Table Name and active time elapsed if occupied
            Column {
                // Shows table_number, not id. The id is used only for the time text.
                Text(
                    text = "Table ${table.table_number}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )

                // isOccupied is true either because of an order total or items, or because the raw
                // status is "occupied". The check inside tells these two cases apart.
                if (isOccupied) {
                    // With an order, the line shows the amount rounded to whole units through
                    // String.format with the default locale, plus the item count and the time. For
                    // example, a total of 1249.6 with 3 items on id 2 reads "₹1250 • 3 items (⏱
                    // 45m)".
                    val customTimeText = if (table.active_order_total > 0.0 || table.active_items_count > 0) {
                        "₹${String.format("%.0f", table.active_order_total)} • ${table.active_items_count} items (${timeText})"
                    } else {
                        // A table whose raw status is "occupied" but has no total and no items
                        // shows only the time.
                        timeText
                    }
                    Text(
                        text = customTimeText,
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFFDC2626),
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Chair Capacity row with icons and section label
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Capacity is printed as given with the word "Seats", so a capacity of 1 reads "1
                // Seats". The section label on the right is skipped when it is null or blank.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.People,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "${table.capacity} Seats",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // Section Label (if defined)
                table.section?.takeIf { it.isNotBlank() }?.let { sec ->
                    Text(
                        text = sec,
                        style = MaterialTheme.typography.bodySmall,
                        color = GainzMatchaForest,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // Transfer & Merge Table Action (if occupied)
            if (isOccupied && onTransferClick != null) {
                // Shown only for tables that display as occupied and when a callback was given. It
                // calls onTransferClick directly, and the card's own onClick is not involved.
                OutlinedButton(
                    onClick = onTransferClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, GainzMatchaForest.copy(alpha = 0.5f)),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    // The icon and label sit in a Row so the 6dp spacer keeps them apart inside
                    // the 32dp-high button.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.DriveFileMove,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = GainzMatchaForest
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "Transfer / Merge",
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = GainzMatchaForest
                        )
                    }
                }
            }
        }
    }
}
