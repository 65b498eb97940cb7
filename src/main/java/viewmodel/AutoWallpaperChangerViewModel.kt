/*
 * Exposes the auto changer's interval, on/off state and wallpaper source as LiveData seeded from
 * preferences. Each setter saves the preference first and then updates the LiveData. The interval
 * and on/off setters also reschedule through AutoWallpaperReceiver; the source setter does not.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.wallpaper.seed.PreferenceHelper
import com.lanberia.app.wallpaper.AutoWallpaperReceiver

class AutoWallpaperChangerViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = PreferenceHelper.getInstance(application).preferences

    /** An index of time_interval_values, once chosen. */
    val timeInterval = MutableLiveData<Int>().apply {
        // Left without a value until an interval is saved, so observers get nothing at first.
        if (preferences.contains("key_time_interval")) value = preferences.getInt("key_time_interval", 0)
    }
    val actionOnOff = MutableLiveData(preferences.getBoolean("key_auto_changer", false))
    val wallpaperType = MutableLiveData(preferences.getInt("key_wallpaper_type", 1))

    fun setTimeInterval(index: Int) {
        preferences.edit().putInt("key_time_interval", index).apply()
        timeInterval.value = index
        AutoWallpaperReceiver.schedule(getApplication())
    }

    fun setActionOnOff(on: Boolean) {
        preferences.edit().putBoolean("key_auto_changer", on).apply()
        actionOnOff.value = on
        AutoWallpaperReceiver.schedule(getApplication())
    }

    fun setWallpaperType(type: Int) {
        // Choosing the current type again writes nothing.
        if (wallpaperType.value == type) return
        preferences.edit().putInt("key_wallpaper_type", type).apply()
        wallpaperType.value = type
    }
}
