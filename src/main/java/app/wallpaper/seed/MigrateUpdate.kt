/*
 * Builds a suspend block for a coroutine scope, which the caller then launches.
 * DatabaseState.isInitializing keeps runs from overlapping: a run that starts while another is
 * active only logs. Categories and images are refreshed independently, each inside its own try, so
 * a failure in one still lets the other run. In both cases the JSON is fully parsed before any
 * rows are deleted, and source versions are recorded only after the new images are inserted.
 */
package app.wallpaper.seed

import ImageSources
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import logger.AppLogger
import logging.StackTraceHelper
import model.CategoryResponse
import model.ImageResponse

// Rebuilds the category and image tables from JSON; each image keeps the user state it already had.
fun migrateUpdateBlock(
    context: Context, refreshCategories: Boolean, refreshImages: Boolean, clearExisting: Boolean
): suspend CoroutineScope.() -> Unit = {
    if (!DatabaseState.isInitializing) {
        // The flag is set before any database work and cleared after both sections.
        DatabaseState.isInitializing = true

        val instance = SeedRepository.getInstance(context)
        if (refreshCategories) {
            try {
                // Parsing runs before the table is cleared, so a missing or malformed preference
                // throws here, is logged below, and leaves the existing categories untouched.
                val categories = Gson().fromJson<List<CategoryResponse>>(
                    PreferenceHelper.getString(context, "categories"),
                    object : TypeToken<List<CategoryResponse>>() {
                    }.type
                )
                val list: MutableList<WallpaperItem> = ArrayList()
                for (categoryResponse in categories) list.add(
                    WallpaperItem(
                        categoryResponse.name,
                        categoryResponse.name.hashCode(),
                        categoryResponse.image,
                        categoryResponse.title,
                        categoryResponse.count,
                        categoryResponse.position
                    )
                )
                // The table is cleared only after the whole list has been built.
                instance.database.categoryDao().clear()
                instance.insertCategories(list)
            } catch (e: Exception) {
                AppLogger.logException("WALL_tokyorevengers3#", StackTraceHelper.stackTrace()[2].className?.substringAfterLast(".") ?: "null", "migrateUpdate - categories", e)
            }
        }

        if (refreshImages) {
            // The current rows are read by imageId before anything is deleted, so favourite and
            // download state can be carried into the new rows; if an id occurs twice, the last row
            // wins.
            val previousImages = instance.database.imageDao().getAll().associateBy({ it.imageId }, { it }).toMutableMap()
            try {
                val images: MutableList<WallpaperDetail> = java.util.ArrayList()
                // Each key names a preference that holds one JSON array of images; the value is
                // the version saved once the run succeeds.
                for (source in ImageSources.versions.entries) {
                    val imageResponses = Gson().fromJson<List<ImageResponse>>(PreferenceHelper.getString(context, source.key),
                        object : TypeToken<List<ImageResponse>>() {}.type
                    )
                    for (imageResponse in imageResponses) {
                        // Null for an image not seen before, which then gets false, -1 and a null
                        // local path.
                        val imageEntity = previousImages[imageResponse.id]
                        images.add(
                            WallpaperDetail(
                                0,
                                imageResponse.id,
                                imageResponse.url,
                                imageResponse.thumbnail,
                                imageResponse.author ?: "",
                                imageResponse.category,
                                imageResponse.tags,
                                (if (imageEntity?.isFavorite == null) false else imageEntity.isFavorite),
                                (if (imageEntity?.favoriteTime == null) -1L else imageEntity.favoriteTime),
                                (if (imageEntity?.isDownloaded == null) false else imageEntity.isDownloaded),
                                if (imageEntity?.downloadTime == null) -1L else imageEntity.downloadTime,
                                imageEntity?.localPath,
                                imageResponse.createdAt
                            )
                        )
                    }
                }
                // The full delete or deleteUnmarked runs only after every source has parsed, so a
                // failure while parsing leaves the image table unchanged.
                if (clearExisting) instance.database.imageDao().deleteAll() else instance.database.imageDao().deleteUnmarked()
                instance.insertImages(images, java.util.ArrayList(), java.util.ArrayList())
                // The versions are saved only after the insert succeeds, so a failed run does not
                // mark the sources as current.
                for (source in ImageSources.versions.entries)
                    VersionStore.getInstance(context).setVersion(source.key, source.value)
                // Whatever current() returns is written back with update once the new rows are in.
                val current = instance.current()
                if (current != null) {
                    instance.update(current)
                }
            } catch (e: Exception) {
                AppLogger.logException("WALL_tokyorevengers3#", StackTraceHelper.stackTrace()[2].className?.substringAfterLast(".") ?: "null", "migrateUpdate - images", e)
            }
        }
        // This is reached after both sections even when one of them failed and was logged, so the
        // next run is not blocked.
        DatabaseState.isInitializing = false
    } else {
        // When a run is already in progress, this only logs and leaves the database alone.
        Log.e("WALL_tokyorevengers3#" + StackTraceHelper.stackTrace()[2].className?.substringAfterLast(".") ?: "null", "migrateUpdate - isDatabaseInitializing")
    }
}
