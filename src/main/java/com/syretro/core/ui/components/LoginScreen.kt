/*
 * Renders a centred sign-in column with username and password fields, an optional error line and a
 * submit button, and passes the typed pair to onLoginClick only when the button is pressed. The
 * field text is local saveable state, so the caller supplies only isLoading and errorMessage.
 * isLoading disables both fields and the button together, so the input cannot change while a
 * request started from it is pending.
 */
package com.syretro.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Staff sign-in form. The typed credentials stay here; the caller only gets them on the button
 * press. While isLoading the button is disabled and shows a spinner instead of its label.
 */
@Composable
fun LoginScreen(
    isLoading: Boolean,
    errorMessage: String?,
    onLoginClick: (String, String) -> Unit
) {
    // rememberSaveable keeps the typed username across recomposition and activity recreation such
    // as rotation; plain remember would reset it to empty.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // spacedBy with CenterVertically puts 16dp between children and centres the whole group
    // vertically instead of stacking it at the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.Restaurant, contentDescription = null, tint = GainzMatchaForest, modifier = Modifier.size(56.dp))
        Text("Staff Sign In", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)

        OutlinedTextField(
            value = username,
            onValueChange = { username = it },
            label = { Text("Username") },
            singleLine = true,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        )
        // PasswordVisualTransformation changes only what is drawn; the state keeps the real
        // characters, and onLoginClick receives them unmasked.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            singleLine = true,
            enabled = !isLoading,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )

        // The error row exists only when errorMessage is non-null; an empty string still adds a
        // blank row with its 16dp spacing.
        errorMessage?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }

        // No blank check happens here, so empty strings reach onLoginClick as typed.
        Button(
            onClick = { onLoginClick(username, password) },
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = GainzMatchaForest),
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
        ) {
            // The 22dp spinner replaces the label inside the fixed 52dp, full-width button, so the
            // layout does not jump while loading.
            if (isLoading) {
                CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(22.dp))
            } else {
                Text("Login", fontWeight = FontWeight.Bold)
            }
        }
    }
}
