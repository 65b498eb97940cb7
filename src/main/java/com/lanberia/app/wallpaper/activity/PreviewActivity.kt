/*
 * Shows one wallpaper from the "key_url" extra and acts on its stored row, found by the
 * "key_image_id" extra. The set-wallpaper button opens WallpaperOptionsSheet, and its choice comes
 * back through onOptionSelected. The wallpaper choice and the favorite and download buttons all go
 * through update. update reads the row on the IO dispatcher, applies a change and saves any
 * non-null result. Failures are only logged.
 */
package com.lanberia.app.wallpaper.activity

import android.app.WallpaperManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.wallpaper.adapter.loadImage
import app.wallpaper.list.WallpaperOptionsSheet
import app.wallpaper.seed.SeedRepository
import app.wallpaper.seed.WallpaperDetail
import base.BaseActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logger.AppLogger
import java.io.File
import java.net.URL

class PreviewActivity : BaseActivity(), WallpaperOptionsSheet.OptionListener {
    /**
     * Read lazily on first use, inside update's try, so a missing extra is logged rather than
     * shown.
     */
    private val imageId by lazy { intent.getStringExtra("key_image_id")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        val image = findViewById<ImageView>(R.id.image)!!
        loadImage(image, intent.getStringExtra("key_url")!!)
        findViewById<View>(R.id.set_wallpaper)!!.setOnClickListener {
            WallpaperOptionsSheet().apply { setOptionListener(this@PreviewActivity) }.show(supportFragmentManager, "options")
        }
        findViewById<View>(R.id.favorite)!!.setOnClickListener {
            // Both arguments read the old row: favoriting stamps the current time, and
            // unfavoriting sets favoriteTime to -1.
            update { it.copy(isFavorite = !it.isFavorite, favoriteTime = if (it.isFavorite) -1L else System.currentTimeMillis()) }
        }
        findViewById<View>(R.id.download)!!.setOnClickListener { update(::download) }
    }

    override fun onOptionSelected(which: Int) {
        // 0 sets the home screen, 1 sets both screens, and any other value sets the lock screen.
        val flags = when (which) {
            0 -> WallpaperManager.FLAG_SYSTEM
            1 -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_LOCK
        }
        // Returns null so update saves nothing; the row is needed only as the source of the
        // stream.
        update { image ->
            image.openStream().use { WallpaperManager.getInstance(this).setStream(it, null, true, flags) }
            null
        }
    }

    /**
     * Runs on the IO dispatcher through update. Saves the image under
     * filesDir/wallpapers/<imageId>, overwriting any earlier copy. It then returns the row marked
     * downloaded, with the time and that path, for update to store.
     */
    private fun download(image: WallpaperDetail): WallpaperDetail {
        val file = File(filesDir, "wallpapers/${image.imageId}")
        // Creates the wallpapers folder on the first download; mkdirs returns false without
        // failing when the folder already exists.
        file.parentFile!!.mkdirs()
        URL(image.url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return image.copy(isDownloaded = true, downloadTime = System.currentTimeMillis(), localPath = file.path)
    }

    /** Runs change on the stored image off the main thread, and stores what it returns. */
    private fun update(change: (WallpaperDetail) -> WallpaperDetail?) = lifecycleScope.launch(Dispatchers.IO) {
        try {
            val repository = SeedRepository.getInstance(this@PreviewActivity)
            // A missing row skips change, and a null result from change skips the write.
            repository.database.imageDao().get(imageId)?.let(change)?.let(repository::update)
        } catch (e: Exception) {
            AppLogger.logException("WALL_tokyorevengers3#", "PreviewActivity", "update", e)
        }
    }
}
