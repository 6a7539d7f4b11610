/*
 * Builds the two fixed buttons for quick orders in the dashboard's lazy list. Each public function
 * returns lazy-item content for the caller to place, rather than composing directly. Both buttons
 * share one private outlined style and report through the same callback with different keys:
 * "quick-pos" for the quick entry and "Takeaway" for takeaway. The receiver must tell the two
 * apart by that string.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syretro.core.ui.theme.GainzMatchaForest

/** Quick POS entry after the filter chips. Always sends the fixed key "quick-pos", independent of any table. */
@Suppress("FunctionName")
internal fun DashboardQuickPosFirstItem(onQuickPosClick: (String) -> Unit): @Composable LazyItemScope.() -> Unit = {
    QuickPosButton("Quick POS", Icons.Default.Bolt) { onQuickPosClick("quick-pos") }
}

/** Takeaway order without a table; the mode is taken from the label. */
@Suppress("FunctionName")
internal fun DashboardQuickPosSecondItem(onQuickPosClick: (String) -> Unit): @Composable LazyItemScope.() -> Unit = {
    QuickPosButton("Takeaway", Icons.Default.ShoppingBag) { onQuickPosClick("Takeaway") }
}

/**
 * This is the shared pill-shaped button. The border and the content colors both use the same theme
 * color, so the icon, label and outline match.
 */
@Composable
private fun QuickPosButton(label: String, icon: ImageVector, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(20.dp),
        border = BorderStroke(1.5.dp, GainzMatchaForest),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = GainzMatchaForest)
    ) {
        // The icon has no content description because the label beside it already names the
        // action.
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        // The label is whatever string the caller passed. It is display text only and is not the
        // key sent to the callback.
        Text(label, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
    }
}
