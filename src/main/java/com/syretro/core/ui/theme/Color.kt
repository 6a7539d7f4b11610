/*
 * Brand colours shared by the app theme, the login form and the cart screens.
 */
package com.syretro.core.ui.theme

import androidx.compose.ui.graphics.Color

val GainzMatchaForest = Color(0xFF2F5D3A)
val GainzGoldDark = Color(0xFFB7862B)
