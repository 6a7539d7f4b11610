/*
 * Renders one payment method as a small icon centred above a one-line label, all inside its own
 * padded Column. The selection flag changes the colours and the label weight. The layout stays the
 * same for both states. The caller supplies the method and the flag.
 */
package com.syretro.waiter.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Draws the inside of one payment-method card. The selected method uses GainzMatchaForest for the
 * icon and label, and the unselected one uses the theme's default colours.
 */
internal class PaymentMethodCardContent(
    private val method: SettlementPaymentMethod,
    private val isSelected: Boolean
) {
    /**
     * Content is a member extension on ColumnScope, so a caller needs both this instance and a
     * ColumnScope receiver in scope, for example with(...) inside a Card's content lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
          modifier = Modifier.padding(horizontal = 6.dp, vertical = 10.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // The label doubles as the icon's content description, so accessibility services read
          // the method name for the icon too.
          Icon(
            imageVector = method.icon,
            contentDescription = method.label,
            modifier = Modifier.size(20.dp),
            tint = if (isSelected) GainzMatchaForest else MaterialTheme.colorScheme.onSurfaceVariant
          )
          Spacer(Modifier.height(4.dp))
          // maxLines = 1 keeps every label to a single line, so cards placed side by side get
          // content of the same height.
          Text(
            text = method.label,
            color = if (isSelected) GainzMatchaForest else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
          )
        }
      
    }
}
