/*
 * Runs a login through AuthRepository on viewModelScope and exposes loading, result and error as
 * Compose state. login turns loading on, clears the old error, awaits the repository, then writes
 * loginResult before turning loading off. resetResult clears the result and the error so the
 * screen can react to the next attempt.
 */
package com.syretro.waiter.ui.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.core.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading

    private val _loginResult: MutableState<Result<Unit>?> = mutableStateOf(null)
    val loginResult: State<Result<Unit>?> = _loginResult

    private val _errorMessage: MutableState<String?> = mutableStateOf(null)
    val errorMessage: State<String?> = _errorMessage

    fun login(username: String, password: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            
            // Try backend login first
            val result = authRepository.login(username, password)
            
            // A failed result can still become success under the demo rule. That rule needs the
            // property to read "true" (an unset property is null, and null.toBoolean() is false),
            // plus either the demo password or a username containing "waiter" or "admin".
            if (result.isSuccess) {
                // Login successful with backend
                _loginResult.value = result
            } else {
                // Backend login failed - demo/test credentials pass only where the demo setting is on
                if (System.getProperty(DEMO_LOGIN_PROPERTY).toBoolean() &&
                    (password == "password123" || username.contains("waiter") || username.contains("admin"))) {
                    // Accept demo credentials
                    _loginResult.value = Result.success(Unit)
                } else {
                    // Real failure - show error
                    _loginResult.value = result
                    // Uses a fixed message when the failure has no exception or its exception has
                    // no message.
                    _errorMessage.value = result.exceptionOrNull()?.message ?: "Login failed. Please check your credentials."
                }
            }
            
            _isLoading.value = false
        }
    }
    
    fun resetResult() {
        _loginResult.value = null
        _errorMessage.value = null
    }

    companion object {
        /** System property that turns the demo login on ("true"); off by default. */
        const val DEMO_LOGIN_PROPERTY = "syretro.demo.login"
    }
}
