/*
 * Feeds the favorites, downloads and category view models from the Room database, removes selected
 * favorites or downloads, and keeps the auto wallpaper changer's selections. The load functions
 * suspend for as long as the collecting coroutine lives and post every new query result to
 * LiveData, so they can run on any thread.
 */
package app.wallpaper.list

import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.SeedRepository
import app.wallpaper.viewmodel.FavoritesViewModel
import app.wallpaper.viewmodel.WallpaperListViewModel
import kotlinx.coroutines.flow.catch
import java.io.File

suspend fun loadFavorites(viewModel: FavoritesViewModel) {
    val dao = SeedRepository.getInstance(viewModel.getApplication()).database.imageDao()
    (if (viewModel.downloaded) dao.observeDownloads() else dao.observeFavorites())
        .catch { viewModel.error.postValue(it) }
        .collect { viewModel.images.postValue(it) }
}

/** Keeps the auto wallpaper changer's selection, as the reverse of wasSelected. */
fun toggleFavorite(viewModel: FavoritesViewModel, imageId: String, wasSelected: Boolean) =
    PreferenceHelper.getInstance(viewModel.getApplication()).select(viewModel.source, imageId, !wasSelected)

/**
 * Room calls here block, and the database is built without allowing main-thread queries, so this
 * must run off the main thread.
 */
fun deleteSelected(viewModel: FavoritesViewModel) {
    val repository = SeedRepository.getInstance(viewModel.getApplication())
    // Iterates a copy of the keys; an id that is no longer in the table is skipped.
    for (imageId in viewModel.selections.keys.toList()) {
        val image = repository.database.imageDao().get(imageId) ?: continue
        if (viewModel.downloaded) {
            // The row itself stays; only its file and download state are cleared, with -1L as the
            // value for no time.
            image.localPath?.let { File(it).delete() }
            repository.update(image.copy(isDownloaded = false, downloadTime = -1L, localPath = null))
        } else {
            repository.update(image.copy(isFavorite = false, favoriteTime = -1L))
        }
    }
    viewModel.selectionMode.postValue(false)
}

suspend fun loadWallpapers(viewModel: WallpaperListViewModel) {
    viewModel.loading.postValue(true)
    SeedRepository.getInstance(viewModel.getApplication()).database.categoryDao().observeAll()
        .catch { viewModel.error.postValue(it) }
        .collect {
            viewModel.loading.postValue(false)
            viewModel.images.postValue(it)
        }
}

/** Keeps the auto wallpaper changer's selection, as the reverse of wasSelected. */
fun selectWallpaper(viewModel: WallpaperListViewModel, categoryId: String, wasSelected: Boolean) =
    PreferenceHelper.getInstance(viewModel.getApplication()).select(3, categoryId, !wasSelected)
