/*
 * monitor counts launches and remembers the first one. showIfMeetsConditions then offers a rating
 * dialog once both thresholds in settings are reached, unless the user chose never.
 */
package rate

import android.content.Context
import app.wallpaper.list.openLink
import app.wallpaper.seed.PreferenceHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanberia.app.wallpaper.tokyorevengers.R

object RateAppDialog {
    class RateAppSettings(val days: Int, val launches: Int)

    var settings = RateAppSettings(3, 5)

    fun monitor(context: Context) {
        val preferences = PreferenceHelper.getInstance(context).preferences
        preferences.edit()
            .putLong("rate_first_launch", preferences.getLong("rate_first_launch", System.currentTimeMillis()))
            .putInt("rate_launches", preferences.getInt("rate_launches", 0) + 1)
            .apply()
    }

    fun showIfMeetsConditions(context: Context, theme: Int) {
        val preferences = PreferenceHelper.getInstance(context).preferences
        // Whole days since the first launch, rounded down; with no stored time, the default 0
        // makes this very large.
        val days = (System.currentTimeMillis() - preferences.getLong("rate_first_launch", 0L)) / 86_400_000L
        // The defaults need 3 days and 5 launches, so 2.9 days or 4 launches shows nothing. Later
        // leaves the counters as they are, so the dialog shows again on the next check.
        if (preferences.getBoolean("rate_never", false) || days < settings.days ||
            preferences.getInt("rate_launches", 0) < settings.launches
        ) return
        MaterialAlertDialogBuilder(context, theme)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate) { _, _ -> openLink(context, R.string.store_url) }
            .setNeutralButton(R.string.later, null)
            .setNegativeButton(R.string.never) { _, _ -> preferences.edit().putBoolean("rate_never", true).apply() }
            .show()
    }
}
