/*
 * Opens the menu with table id 0; the mode string becomes the table label and, lowercased, the
 * mode.
 */
package com.syretro.waiter

import android.net.Uri
import androidx.navigation.NavHostController

@Suppress("FunctionName")
fun TableModeAction(navController: NavHostController) = { mode: String ->
    navController.navigate("menu/0?tableNumber=${Uri.encode(mode)}&mode=${Uri.encode(mode.lowercase())}")
}
