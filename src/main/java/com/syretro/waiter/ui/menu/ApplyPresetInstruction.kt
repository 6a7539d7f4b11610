/*
 * Turns a preset phrase on or off within the comma-separated special-instructions text and stores
 * the result through writeSpecialInstructions.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.runtime.MutableState

internal fun applyPresetInstruction(
    preset: String,
    isPresetActive: Boolean,
    specialInstructions: MutableState<String>,
) {
    val current = specialInstructions.value.trim()
    writeSpecialInstructions(
        specialInstructions = specialInstructions,
        value = if (isPresetActive) {
            // Removal drops every case-insensitive match and any empty entry, so "No ice, , no
            // ICE, Lemon" with preset "No ice" becomes "Lemon".
            current.split(",").map { it.trim() }.filterNot { it.equals(preset, ignoreCase = true) }.filter { it.isNotEmpty() }.joinToString(", ")
        } else if (current.isEmpty()) {
            preset
        } else {
            "$current, $preset"
        },
    )
}
