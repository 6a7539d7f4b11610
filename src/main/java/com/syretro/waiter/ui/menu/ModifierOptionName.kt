/*
 * Returns the given option's name property unchanged.
 */
package com.syretro.waiter.ui.menu

import com.syretro.core.data.models.ModifierOption

internal fun modifierOptionName(modifierOption: ModifierOption): String = modifierOption.name
