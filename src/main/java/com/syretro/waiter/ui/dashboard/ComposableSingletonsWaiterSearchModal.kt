package com.syretro.waiter.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds lambdas that capture nothing, created once so every composition reuses the same instances.
 */
internal object `ComposableSingletons$WaiterSearchModalKt` {

    // Bodies of the first two lambdas live in their own generated classes.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(-1107981822, false, `ComposableSingletons$WaiterSearchModalKt$1`.INSTANCE)
            as @Composable () -> Unit

    /**
     * Untracked: with no captured state, the lambda never needs recomposing on its own.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(117683971, false, `ComposableSingletons$WaiterSearchModalKt$2`.INSTANCE)
            as @Composable () -> Unit

    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
        }
}

/** Leading icon of the search field. */
internal object `ComposableSingletons$WaiterSearchModalKt$1` {
    val INSTANCE: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
}

/** Placeholder of the search field. */
internal object `ComposableSingletons$WaiterSearchModalKt$2` {
    val INSTANCE: @Composable () -> Unit = {
        Text(text = "Table number or section")
    }
}
