/*
 * Holds the waiter dashboard's tables, notifications, loading flag, online flag and error text as
 * Compose State, all filled from the staff API. On creation it loads tables and notifications
 * once, then starts a loop that refreshes both every three seconds. Background refreshes run in
 * silent mode, so a failure keeps the tables already shown. Each notification fetch maps the
 * category to an icon and color, then compares unread ids against the ids already seen to choose
 * between a ready bell and a new-order chime. Transfer and merge post a request and then reload
 * the tables, and logout hands off to the auth repository.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.RestaurantMenu
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.api.TableMergeRequest
import com.syretro.core.data.api.TableTransferRequest
import com.syretro.core.data.models.Table
import com.syretro.core.data.repository.AuthRepository
import com.syretro.core.data.sound.GainzSoundManager
import com.syretro.core.ui.components.GainzNotification
import com.syretro.core.ui.theme.GainzGoldDark
import com.syretro.core.ui.theme.GainzMatchaForest

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * Only read-only State views are public, and every write to the private states happens inside a
 * viewModelScope coroutine, so pending work is cancelled when the ViewModel is cleared.
 */
class DashboardViewModel @Inject constructor(
    private val apiService: StaffApiService,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _tables = mutableStateOf<List<Table>>(emptyList())
    val tables: State<List<Table>> = _tables

    private val _notifications = mutableStateOf<List<GainzNotification>>(emptyList())
    val notifications: State<List<GainzNotification>> = _notifications

    private val _isLoading = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading

    private val _isOnline = mutableStateOf(true)
    val isOnline: State<Boolean> = _isOnline

    private val _errorMessage = mutableStateOf<String?>(null)
    val errorMessage: State<String?> = _errorMessage

    // Keep track of seen notification IDs to play notification sounds only when new ones appear
    private val seenNotificationIds = mutableSetOf<String>()
    /**
     * Becomes true only after the first successful notification response, so unread items that
     * already exist at startup are not treated as new arrivals; failed fetches leave it false.
     */
    private var hasCompletedInitialNotificationFetch = false
    /**
     * Kept so startPolling can cancel an earlier loop before launching another, which keeps only
     * one polling coroutine alive.
     */
    private var pollingJob: Job? = null

    // Fallback test data to ensure UI is always populated and visually rich in case of backend unavailability
    private val fallbackTables = listOf(
        Table(id = 1, table_number = "T-01", capacity = 2, section = "Main Hall", status = "available"),
        Table(id = 2, table_number = "T-02", capacity = 4, section = "Main Hall", status = "occupied"),
        Table(id = 3, table_number = "T-03", capacity = 6, section = "Terrace", status = "reserved"),
        Table(id = 4, table_number = "T-04", capacity = 4, section = "Garden Booth", status = "occupied"),
        Table(id = 5, table_number = "T-05", capacity = 8, section = "VIP Lounge", status = "available"),
        Table(id = 6, table_number = "T-06", capacity = 2, section = "Terrace", status = "available")
    )

    // After fallbackTables: a table call that fails before its first suspension reads it at once.
    init {
        fetchTables()
        fetchNotifications()
        startPolling()
    }

    private fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // The loop ends when viewModelScope is cancelled, because delay throws on cancellation
            // and isActive turns false. The first refresh comes three seconds after init.
            while (isActive) {
                delay(3000) // Poll every 3 seconds
                // Each call launches its own coroutine and returns at once, so a slow response
                // does not hold back the next tick, and requests can overlap if the server takes
                // longer than three seconds.
                fetchTables(silent = true)
                fetchNotifications()
            }
        }
    }

    /**
     * The silent flag controls both the loading indicator and failure handling. A silent failure
     * replaces the tables with fallbackTables only while the list is still empty, and it leaves
     * isOnline and errorMessage unchanged. For example, after a load of 10 tables, a timeout
     * during polling keeps all 10 on screen.
     */
    fun fetchTables(silent: Boolean = false) {
        viewModelScope.launch {
            if (!silent) _isLoading.value = true
            try {
                val response = apiService.getTables()
                // A successful status with a null body takes the else branch and reports the
                // status code as an error.
                if (response.isSuccessful && response.body() != null) {
                    val backendTables = response.body()!!
                    // If backend indicates no tables registered, populate with fallback placeholders
                    _tables.value = if (backendTables.isEmpty()) fallbackTables else backendTables
                    _isOnline.value = true
                    _errorMessage.value = null
                } else {
                    if (!silent || _tables.value.isEmpty()) {
                        _tables.value = fallbackTables
                        _isOnline.value = false
                        _errorMessage.value = "Server returned error: ${response.code()}"
                    }
                }
            } catch (e: Exception) {
                if (!silent || _tables.value.isEmpty()) {
                    _tables.value = fallbackTables
                    _isOnline.value = false
                    _errorMessage.value = e.message ?: "Network error"
                }
            } finally {
                if (!silent) _isLoading.value = false
            }
        }
    }

    fun fetchNotifications() {
        viewModelScope.launch {
            try {
                val response = apiService.getNotifications()
                if (response.isSuccessful && response.body() != null) {
                    val dtos = response.body()!!
                    // The first matching substring wins, so a category such as "KITCHEN_DELIVERY"
                    // gets the kitchen icon. A category that matches none of the checks gets the
                    // generic bell icon in the forest color.
                    val fetchedNotifications = dtos.map { dto ->
                        val (iconVector, color) = when {
                            dto.category.contains("KITCHEN", ignoreCase = true) -> Icons.Default.RestaurantMenu to GainzMatchaForest
                            dto.category.contains("INVENTORY", ignoreCase = true) -> Icons.Default.Warning to Color(0xFFD97706)
                            dto.category.contains("FRONT", ignoreCase = true) -> Icons.Default.Stars to GainzGoldDark
                            dto.category.contains("DELIVERY", ignoreCase = true) -> Icons.Default.Navigation to Color(0xFF0284C7)
                            else -> Icons.Default.Notifications to GainzMatchaForest
                        }
                        GainzNotification(
                            id = dto.id,
                            title = dto.title,
                            description = dto.description,
                            category = dto.category,
                            timeAgo = dto.timeAgo,
                            isUnread = dto.isUnread,
                            icon = iconVector,
                            color = color
                        )
                    }

                    // Check for new notifications to trigger audio cues
                    val unreadList = fetchedNotifications.filter { it.isUnread }
                    val currentUnreadIds = unreadList.map { it.id }.toSet()
                    // True when any currently unread id has never been recorded. Ids are never
                    // removed from the set, so an id that was read and later becomes unread again
                    // does not count as new.
                    val hasUnreadDiff = currentUnreadIds.any { it !in seenNotificationIds }

                    if (hasCompletedInitialNotificationFetch && hasUnreadDiff) {
                        // Check if any of the newly added notifications is a kitchen update or "Ready"
                        val hasKitchenOrReady = fetchedNotifications.any { 
                            // Among the unseen unread items, a title containing "Ready" or a
                            // kitchen category selects the bell over the chime. For example, new
                            // items A (category DELIVERY) and B (title "Order Ready") play the
                            // bell, while A alone plays the chime.
                            it.isUnread && it.id !in seenNotificationIds && (it.title.contains("Ready", ignoreCase = true) || it.category.contains("KITCHEN", ignoreCase = true))
                        }

                        if (hasKitchenOrReady) {
                            GainzSoundManager.playOrderReadyBell()
                        } else {
                            GainzSoundManager.playNewOrderChime()
                        }
                    } else if (!hasCompletedInitialNotificationFetch) {
                        // On startup, if there are unread "Ready" notifications, play the ready bell once
                        val hasInitialReady = fetchedNotifications.any { it.isUnread && it.title.contains("Ready", ignoreCase = true) }
                        if (hasInitialReady) {
                            GainzSoundManager.playOrderReadyBell()
                        }
                    }

                    // Ids are recorded only after a successful fetch, and the set only ever grows
                    // for the life of the ViewModel.
                    seenNotificationIds.addAll(currentUnreadIds)
                    hasCompletedInitialNotificationFetch = true
                    // The list is replaced as a whole; after an unsuccessful response or an
                    // exception, the previous list stays.
                    _notifications.value = fetchedNotifications
                }
            } catch (e: Exception) {
                // Background notification fetch failure doesn't interrupt UI
            }
        }
    }

    fun transferTable(sourceTableId: Int, targetTableId: Int, reason: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The returned response is not examined, so any call that returns without throwing
                // leads on to the refresh; only an exception reaches the catch.
                apiService.transferTable(
                    TableTransferRequest(
                        sourceTableId = sourceTableId,
                        targetTableId = targetTableId,
                        reason = reason
                    )
                )
                // The refresh is a non-silent fetchTables, so it sets isLoading itself and falls
                // back to the placeholder tables if it fails.
                fetchTables() // Refresh state
            } catch (e: Exception) {
                // An exception with no message writes null here, which clears any error already
                // shown.
                _errorMessage.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun mergeTables(primaryTableId: Int, secondaryTableId: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                apiService.mergeTables(
                    TableMergeRequest(
                        primaryTableId = primaryTableId,
                        secondaryTableId = secondaryTableId
                    )
                )
                // Reloads the tables after the merge request returns, with the same non-silent
                // handling as after a transfer.
                fetchTables() // Refresh state
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Runs the repository logout in viewModelScope, so it is cancelled if the ViewModel is cleared
     * before it finishes.
     */
    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
        }
    }
}
