/*
 * Changes the system wallpaper on a repeating alarm. schedule sets or cancels the alarm from the
 * stored settings. Each alarm broadcast reaches onReceive, which runs changeWallpaper on a
 * background thread. changeWallpaper picks the next selected image after the one stored as
 * current, and saves its imageId for the next round.
 */
package com.lanberia.app.wallpaper

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.SeedRepository
import com.lanberia.app.wallpaper.tokyorevengers.R
import logger.AppLogger
import kotlin.concurrent.thread

/** The auto wallpaper changer, run by AlarmManager. */
class AutoWallpaperReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive after onReceive returns; finish, in the finally block,
        // releases it even when the change fails.
        val result = goAsync()
        thread {
            try {
                changeWallpaper(context)
            } catch (e: Exception) {
                AppLogger.logException("WALL_tokyorevengers3#", "AutoWallpaperReceiver", "onReceive", e)
            } finally {
                result.finish()
            }
        }
    }

    companion object {
        fun schedule(context: Context) {
            val preferences = PreferenceHelper.getInstance(context).preferences
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Built the same way on each call, so cancel and setRepeating match the alarm set
            // earlier, and setRepeating replaces that alarm.
            val intent = PendingIntent.getBroadcast(
                context, 0, Intent(context, AutoWallpaperReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            if (preferences.getBoolean("key_auto_changer", false)) {
                val minutes = context.resources.getIntArray(R.array.time_interval_minutes)
                // The stored value is an index into the array, with a default of 2. An entry of 15
                // minutes gives 900,000 ms, and the first alarm fires one interval from now; RTC
                // does not wake the device.
                val interval = minutes[preferences.getInt("key_time_interval", 2)] * 60_000L
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, intent)
            } else {
                alarmManager.cancel(intent)
            }
        }

        /** Sets the image after the one set last, of the selected images of the chosen type. */
        fun changeWallpaper(context: Context) {
            val helper = PreferenceHelper.getInstance(context)
            val type = helper.preferences.getInt("key_wallpaper_type", 1)
            val selected = helper.selections(type)
            val repository = SeedRepository.getInstance(context)
            val images = repository.database.imageDao().getAll().filter {
                when (type) {
                    1 -> it.isFavorite && it.imageId in selected
                    2 -> it.isDownloaded && it.imageId in selected
                    else -> it.category in selected
                }
            }
            if (images.isEmpty()) return
            // indexOf gives -1 when nothing is current or the current image is no longer in the
            // list, so the first image comes next. With three images and the current one at index
            // 2, (2+1)%3 wraps to 0.
            val next = images[(images.indexOf(repository.current()) + 1) % images.size]
            next.openStream().use { WallpaperManager.getInstance(context).setStream(it) }
            // Saved only after setStream returns, so a failed change keeps the old current image.
            helper.preferences.edit().putString("key_current_image", next.imageId).apply()
        }
    }
}
