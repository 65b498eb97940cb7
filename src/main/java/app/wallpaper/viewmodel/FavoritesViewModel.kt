/*
 * Holds one favorites or downloads list, its error and selection-mode LiveData, and the changer's
 * selection for that list.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.WallpaperDetail

/** The favorites, or the downloads; handle holds the fragment's arguments. */
class FavoritesViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    val images = MutableLiveData<List<WallpaperDetail>>()
    val error = MutableLiveData<Throwable>()
    val selectionMode = MutableLiveData<Boolean>()
    var downloaded = false
    val source get() = if (downloaded) 2 else 1

    /**
     * Lazy, so downloaded must be set before the first read; from then on the map is fixed to that
     * source, type 2 for downloads and 1 otherwise.
     */
    val selections by lazy { PreferenceHelper.getInstance(application).selectionMap(source, handle["key_auto_selection"]) }
}
