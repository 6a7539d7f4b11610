/*
 * Keeps the staff session: login stores the backend's token in the shared SessionStore, which the
 * HTTP client reads on each request, and logout clears it.
 */
package com.syretro.core.data.repository

import com.syretro.core.data.api.LoginRequest
import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.api.errorMessage
import javax.inject.Inject
import javax.inject.Singleton

/** Holds the staff token that login obtained; every later call carries it. */
@Singleton
class SessionStore @Inject constructor() {
    /**
     * Volatile because the token is written from login's coroutine and read from the HTTP client's
     * request threads.
     */
    @Volatile
    var token: String? = null
}

@Singleton
class AuthRepository @Inject constructor(
    private val apiService: StaffApiService,
    private val sessionStore: SessionStore
) {
    suspend fun login(username: String, password: String): Result<Unit> = try {
        val response = apiService.login(LoginRequest(username, password))
        val body = response.body()
        if (response.isSuccessful && body != null) {
            sessionStore.token = body.token
            Result.success(Unit)
        } else {
            // A 2xx reply with an empty body also fails here, reported with its status code
            // because a successful response has no error body.
            Result.failure(Exception(response.errorMessage() ?: "Login failed (${response.code()})"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    fun logout() {
        sessionStore.token = null
    }
}
