/*
 * Keeps a process-wide handle to the application so other code can reach its context through the
 * companion, and applies the saved night-mode setting before any screen is created.
 */
package com.lanberia.app.wallpaper

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.wallpaper.seed.PreferenceHelper

class MainApplication : Application() {
    init {
        mInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        // With no stored key_theme, the night mode follows the system setting.
        val nightMode: Int = PreferenceHelper.getInstance(this)
            .preferences.getInt("key_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    companion object {
        private lateinit var mInstance: MainApplication

        @JvmStatic
        val context: Context
            get() = mInstance.applicationContext
    }
}
