/*
 * Maps each modifier option to its name, in the form a joinToString transform takes.
 */
package com.syretro.waiter.ui.cart

import com.syretro.core.data.models.ModifierOption

internal object ModifierNameSuffix : Function1<ModifierOption, CharSequence> {
    override fun invoke(modifier: ModifierOption): CharSequence =
        modifier.name
}
