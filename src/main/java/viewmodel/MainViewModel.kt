/*
 * Checks the stored data versions at startup. If any differ, it downloads every catalog document
 * and saves each raw JSON text in preferences under its key. It then runs the migration block that
 * rebuilds the database.
 */
package viewmodel

import ImageSources
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.VersionStore
import app.wallpaper.seed.migrateUpdateBlock
import com.lanberia.app.wallpaper.tokyorevengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logger.AppLogger
import java.net.URL

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val preferenceHelper = PreferenceHelper.getInstance(application)

    /** Rebuilds the database from the catalog when a data version differs from the stored one. */
    suspend fun startup() = withContext(Dispatchers.IO) {
        val context = getApplication<Application>()
        val versionStore = VersionStore.getInstance(context)
        if (ImageSources.versions.all { versionStore.getVersion(it.key) == it.value }) return@withContext
        // A saved catalog_url overrides the built-in one. Keys are appended with no separator, so
        // a base of x/ gives x/categories.json.
        val baseUrl = preferenceHelper.preferences.getString("catalog_url", null) ?: context.getString(R.string.catalog_url)
        try {
            for (key in ImageSources.versions.keys + "categories") {
                val json = URL("$baseUrl$key.json").readText()
                preferenceHelper.preferences.edit().putString(key, json).apply()
            }
        } catch (e: Exception) {
            AppLogger.logException("WALL_tokyorevengers3#", "MainViewModel", "startup", e)
            return@withContext
        }
        migrateUpdateBlock(context, true, true, false).invoke(this)
    }
}
