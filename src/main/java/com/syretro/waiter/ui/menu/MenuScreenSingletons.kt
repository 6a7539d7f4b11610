/*
 * Holds fixed composable lambdas for the menu screen's navigation, search field, buttons and
 * quantity stepper. Each is created once as a val on an object, so the same instance reaches its
 * slot on every recomposition. The receiver type follows the slot it fills: plain lambdas go to
 * icon and placeholder slots, RowScope lambdas go to button-style content, and the cart icon has a
 * BoxScope receiver. Several entries are empty lambdas for slots that need some content but should
 * draw nothing.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.core.ui.theme.GainzMatchaForest

internal object MenuScreenSingletons {

    /**
     * No size or tint is given, so the icon uses the default icon size and the surrounding content
     * color.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
        )
    }

    /**
     * The BoxScope receiver makes this fit a slot typed as box content, and its tint comes from
     * the imported GainzMatchaForest rather than from the color scheme.
     */
    internal val cartIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ShoppingCart,
            contentDescription = "Cart",
            tint = GainzMatchaForest,
        )
    }

    /**
     * The text uses default styling, unlike loadAndSettleText, which fixes its own size and
     * weight.
     */
    internal val retryText: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }

    /**
     * The 11.sp ExtraBold styling is set on the Text itself, so it takes precedence over the
     * button's default text style.
     */
    internal val loadAndSettleText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Load & Settle",
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }

    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search dishes, add-ons (carrot, noodles, momo)...",
            fontSize = 13.sp,
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * The primary tint is read from MaterialTheme where the icon is composed, so it follows the
     * active theme.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    internal val clearSearchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Clear",
            modifier = Modifier.size(18.dp),
        )
    }

    // Intentionally empty slot content
    internal val noDivider: @Composable () -> Unit = {
    }

    /**
     * The label is fixed text and carries no count or filter state.
     */
    internal val showAllItemsText: @Composable RowScope.() -> Unit = {
        Text(text = "Show All Items")
    }

    // Intentionally empty slot content
    internal val emptyContent: @Composable () -> Unit = {
    }

    // Intentionally empty slot content
    internal val otherEmptyContent: @Composable () -> Unit = {
    }

    /**
     * The size and tint match increaseIcon so the decrease and increase controls look alike. Change
     * both together.
     */
    internal val decreaseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Remove,
            contentDescription = "Decrease",
            modifier = Modifier.size(15.dp),
            tint = Color(0xFF0F172A),
        )
    }

    /**
     * The Increase description is what screen readers announce, paired with Decrease on the
     * opposite control.
     */
    internal val increaseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Increase",
            modifier = Modifier.size(15.dp),
            tint = Color(0xFF0F172A),
        )
    }
}
