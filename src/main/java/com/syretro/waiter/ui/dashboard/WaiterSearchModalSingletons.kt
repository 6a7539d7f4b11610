/*
 * Keeps a search field's fixed icons and placeholder as singleton lambdas, so each is built once
 * and reused across recompositions. The search icon and placeholder are wrapped through
 * composableLambdaInstance with fixed keys.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object WaiterSearchModalSingletons {

    // Bodies of the first two lambdas live in their own objects below.
    @Suppress("UNCHECKED_CAST")
    internal val searchIcon: @Composable () -> Unit =
        composableLambdaInstance(-1107981822, false, WaiterSearchIcon.content)
            as @Composable () -> Unit

    /**
     * The unchecked cast turns the value that composableLambdaInstance returns into the plain
     * composable function type that callers expect.
     */
    @Suppress("UNCHECKED_CAST")
    internal val searchPlaceholder: @Composable () -> Unit =
        composableLambdaInstance(117683971, false, WaiterSearchPlaceholder.content)
            as @Composable () -> Unit

    internal val closeIcon: @Composable () -> Unit =
        @Composable {
            // The close icon has a content description for screen readers, while the search icon
            // passes null.
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
        }
}

/** Leading icon of the search field. */
internal object WaiterSearchIcon {
    val content: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
}

/** Placeholder of the search field. */
internal object WaiterSearchPlaceholder {
    val content: @Composable () -> Unit = {
        Text(text = "Table number or section")
    }
}
