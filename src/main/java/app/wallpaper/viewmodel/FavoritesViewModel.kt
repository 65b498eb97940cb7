package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.WallpaperDetail

/** The favorites, or with downloaded set the downloaded images; handle holds the fragment's arguments. */
class FavoritesViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    val images = MutableLiveData<List<WallpaperDetail>>()
    val error = MutableLiveData<Throwable>()
    val selectionMode = MutableLiveData<Boolean>()
    var downloaded = false
    val source get() = if (downloaded) 2 else 1

    /** In auto-selection these start as the auto wallpaper changer's stored selection. */
    val selections: MutableMap<String, Boolean> by lazy {
        val stored = if (handle.get<Boolean>("key_auto_selection") == true) {
            PreferenceHelper.getInstance(application).selections(source)
        } else {
            emptySet()
        }
        stored.associateWith { true }.toMutableMap()
    }
}
