/*
 * Uppercases a word's first character, leaving the rest and empty words unchanged.
 */
package com.syretro.waiter.ui.menu

internal object CapitalizeFirstWord : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence {
        return if (word.isEmpty()) word else word[0].toString().uppercase() + word.substring(1)
    }
}
