/*
 * Gives the settings screen a preferences wrapper that lives as long as the view model.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.wallpaper.seed.PreferenceHelper

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    val preferences = PreferenceHelper.getInstance(application)
}
