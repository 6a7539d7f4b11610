/*
 * Builds a callback that opens the menu for a table in dine_in mode, URI-encoding its number.
 */
package com.syretro.waiter

import android.net.Uri
import androidx.navigation.NavHostController
import com.syretro.core.data.models.Table

@Suppress("FunctionName")
fun OpenTableAction(navController: NavHostController) = { table: Table ->
    val encodedTableNo = Uri.encode(table.table_number)
    navController.navigate("menu/${table.id}?tableNumber=$encodedTableNo&mode=dine_in")
}
