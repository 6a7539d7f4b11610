/*
 * Keeps a table transfer dialog's fixed slot contents as singleton lambdas, so each is built once
 * and reused across recompositions. Each one draws a single icon or literal English text, and its
 * labels are bold.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object WaiterTableTransferDialogSingletons {

    internal val closeIcon: @Composable () -> Unit =
        @Composable {
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
        }

    internal val transferTableLabel: @Composable () -> Unit =
        @Composable {
            Text(text = "Transfer Table", fontWeight = FontWeight.Bold)
        }

    internal val mergeTablesLabel: @Composable () -> Unit =
        @Composable {
            Text(text = "Merge Tables", fontWeight = FontWeight.Bold)
        }

    internal val activeOrderTag: @Composable () -> Unit =
        @Composable {
            // The padding is applied to the Text itself: 8 dp on the left and right and 4 dp above
            // and below the 11 sp red text.
            Text(
                text = "ACTIVE ORDER",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color(0xFFDC2626),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * The RowScope receiver lets this lambda fill a row-scoped slot, such as a Material3 button's
     * content.
     */
    internal val doneButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = "Done")
        }
}
