package com.syretro.waiter

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt_WaiterApp builds the app-level dependency component (DaggerWaiterApp_HiltComponents_SingletonC).
 */
@HiltAndroidApp
class WaiterApp : Hilt_WaiterApp()
