package com.syretro.core.data.sound

import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Short audio cues for the floor staff. The ready bell and the new-order chime use different
 * tones so they can be told apart by ear.
 */
object GainzSoundManager {

    // Created on first use; a device that cannot give a tone generator simply stays silent.
    private val toneGenerator: ToneGenerator? by lazy {
        try {
            ToneGenerator(AudioManager.STREAM_NOTIFICATION, 90)
        } catch (e: Exception) {
            null
        }
    }

    fun playOrderReadyBell() = play(ToneGenerator.TONE_PROP_BEEP2, 600)

    fun playNewOrderChime() = play(ToneGenerator.TONE_PROP_ACK, 300)

    private fun play(tone: Int, durationMs: Int) {
        try {
            toneGenerator?.startTone(tone, durationMs)
        } catch (e: Exception) {
            // Sound is a courtesy: a failure must never break the screen that asked for it.
        }
    }
}
