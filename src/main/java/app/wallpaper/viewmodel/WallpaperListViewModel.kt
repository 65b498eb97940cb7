/*
 * Holds the category list and the loading, error and selection-mode LiveData for the category
 * screen.
 */
package app.wallpaper.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.WallpaperItem

class WallpaperListViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    val images = MutableLiveData<List<WallpaperItem>>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val selectionMode = MutableLiveData<Boolean>()

    /**
     * Built at once with type 3; it holds ids only when key_auto_selection is true.
     */
    val selections = PreferenceHelper.getInstance(application).selectionMap(3, handle["key_auto_selection"])
}
