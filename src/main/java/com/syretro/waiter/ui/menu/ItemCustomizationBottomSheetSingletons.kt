/*
 * Defines fixed composable lambdas for the item customization bottom sheet: icons, placeholders,
 * two tag labels and a cancel label. Each is a val on an object, so it is built once and callers
 * pass the same lambda instance on every recomposition instead of creating a new one at each call
 * site. None takes parameters or reads state, so every text, size and color is fixed here.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ItemCustomizationBottomSheetSingletons {

    /**
     * The 18.dp size and fixed slate tint are set here, so the icon does not follow the
     * surrounding content color.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF475569),
        )
    }

    internal val addonSearchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search addon item",
            color = Color(0xFF94A3B8),
            fontSize = 14.sp,
        )
    }

    internal val addonSearchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "Search",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF94A3B8),
        )
    }

    /**
     * This icon sets no tint, so it takes the content color where it is placed, unlike the addon
     * search icon's fixed gray.
     */
    internal val clearAddonSearchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Clear search",
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * The text is constant and reads no group's limits, so it always describes a group with
     * exactly one choice.
     */
    internal val singleOptionTag: @Composable () -> Unit = {
        Text(
            text = "Single Option (Min 1, Max 1)",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFF2563EB),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * No selection state reaches this lambda, so it shows 1/1 whatever is actually selected.
     */
    internal val selectionCountTag: @Composable () -> Unit = {
        Text(
            text = "1/1 Selected",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFF047857),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * No color is set, so the text uses the content color and text style of the field it is placed
     * in.
     */
    internal val specialInstructionsPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Special instructions or modifiers...",
            fontSize = 13.sp,
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a slot typed as row content, such as a Material3
     * button's content.
     */
    internal val cancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = Color(0xFF475569),
            fontWeight = FontWeight.Bold,
        )
    }
}
