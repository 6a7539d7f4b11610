/*
 * Opens the system Bluetooth settings screen as a no-argument callback, starting the intent from
 * the stored context.
 */
package com.syretro.waiter.ui.printer

import android.content.Context
import android.content.Intent
import android.provider.Settings

class OpenBluetoothSettings(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivity(intent)
    }
}
