/*
 * Assigns the new text to the shared state holder; applyPresetInstruction writes through it.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState

internal fun writeSpecialInstructions(specialInstructions: MutableState<String>, value: String) {
    specialInstructions.value = value
}
