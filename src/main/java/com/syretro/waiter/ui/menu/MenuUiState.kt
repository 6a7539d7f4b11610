/*
 * Menu screen state: loading, success with items and category names, or an error message.
 */
package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.Menu

sealed interface MenuUiState {
    object Loading : MenuUiState
    data class Success(
        val menuItems: List<Menu>,
        val categories: List<String>
    ) : MenuUiState
    data class Error(val message: String) : MenuUiState
}
