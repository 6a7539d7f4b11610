/*
 * Draws a one-line status row from two shared state holders: an icon and a text whose look changes
 * with the error flag. Because the values are read inside the composable, any change made by a
 * print action recomposes the row.
 */
package com.syretro.waiter.ui.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syretro.core.ui.theme.GainzMatchaForest

class BluetoothPrinterStatusContent(
    private val isError: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
) {

    @Composable
    fun invoke(card: ColumnScope) {
        Row(
            modifier =
                Modifier
                    .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the text use the same error check, so they switch together. In the
            // error case the icon takes the error color, but the text uses onErrorContainer.
            Icon(
                imageVector = if (isError.value) Icons.Default.ErrorOutline else Icons.Default.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (isError.value) MaterialTheme.colorScheme.error else GainzMatchaForest,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = statusMessage.value ?: "",
                color = if (isError.value) {
                    MaterialTheme.colorScheme.onErrorContainer
                } else {
                    GainzMatchaForest
                },
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
