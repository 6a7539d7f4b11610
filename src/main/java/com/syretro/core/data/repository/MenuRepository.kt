/*
 * Fetches the menu from the backend and keeps the last successful list, so other code can look
 * dishes up by id without a network call.
 */
package com.syretro.core.data.repository

import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.api.errorMessage
import com.syretro.core.data.models.Menu
import javax.inject.Inject
import javax.inject.Singleton

/** The menu from the backend; the last good copy stays cached for lookups by id. */
@Singleton
class MenuRepository @Inject constructor(private val apiService: StaffApiService) {
    @Volatile
    var cachedMenu: List<Menu> = emptyList()
        private set

    suspend fun getMenu(): Result<List<Menu>> = try {
        val response = apiService.getMenu()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only a successful, non-null body replaces the cache; any failure leaves the previous
            // menu in place.
            cachedMenu = body
            Result.success(body)
        } else {
            Result.failure(Exception(response.errorMessage() ?: "Server returned error: ${response.code()}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The cache is empty before the first successful fetch, so lookups return null until then.
     */
    fun findMenuById(id: Int): Menu? = cachedMenu.firstOrNull { it.id == id }
}
