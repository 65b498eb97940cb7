package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.WallpaperItem

/** The categories; handle holds the fragment's arguments. */
class WallpaperListViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    val images = MutableLiveData<List<WallpaperItem>>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val selectionMode = MutableLiveData<Boolean>()

    /** In auto-selection these start as the auto wallpaper changer's stored categories. */
    val selections: MutableMap<String, Boolean> = if (handle.get<Boolean>("key_auto_selection") == true) {
        PreferenceHelper.getInstance(application).selections(3).associateWith { true }.toMutableMap()
    } else {
        mutableMapOf()
    }
}
