/*
 * Two modifier options match when their ids are equal, whatever their other fields hold.
 */
package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.ModifierOption

internal fun modifierIdMatches(first: ModifierOption, second: ModifierOption): Boolean = first.id == second.id
