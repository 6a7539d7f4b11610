/*
 * Supplies the top bar's action row: a speed-tile filter chip toggled through the shared
 * MutableState, then a cart icon button that calls onCartClick. Both read state passed in at
 * construction, and a fresh CartIconContent is built on each composition.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TopBarActions(
    private val onCartClick: () -> Unit,
    private val speedTileMode: MutableState<Boolean>,
    private val cartCount: State<Int>
) {

    @Composable
    operator fun RowScope.invoke() {
            val selected = menuSpeedTileMode(speedTileMode)
            val shape = RoundedCornerShape(10.dp)
            val modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
            // remember keeps one lambda instance across recompositions, so FilterChip gets a
            // stable onClick. That lambda keeps the speedTileMode seen on first composition.
            val function: () -> Unit = remember { { menuToggleSpeedTileMode(speedTileMode) } }
        FilterChip(
                selected = selected,
                onClick = function,
            label = { SpeedTileLabel(speedTileMode) },
                modifier = modifier,
                shape = shape
            )
        IconButton(
            onClick = onCartClick,
            content = {
                CartIconContent(cartCount).run {
                    invoke()
                }
            }
        )
    }
}
