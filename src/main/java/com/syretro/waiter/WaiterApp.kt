package com.syretro.waiter

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the app-level dependency component from this annotated Application class.
 */
@HiltAndroidApp
class WaiterApp : Application()
