/*
 * Click handlers for the settings screen. Each one starts an activity from a string resource or an
 * intent, flips a stored preference, or builds a dialog. The index passed in picks the action, so
 * the caller must pair each index with the row described on its class.
 */
package app.wallpaper.list

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.widget.SwitchCompat
import app.wallpaper.seed.PreferenceHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.tokyorevengers.R

/**
 * Takes a string resource id whose text is a URI; startActivity throws when no app can open it.
 */
fun openLink(context: Context, address: Int) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(address))))

/** 0 opens the auto wallpaper changer, 1 switches pagination, 2 opens the privacy policy. */
class SettingsClickListener(private val fragment: SettingsFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> fragment.startActivity(Intent(v.context, AutoWallpaperChangerActivity::class.java))
            1 -> {
                val preferences = PreferenceHelper.getInstance(v.context)
                preferences.paginationEnabled = !preferences.paginationEnabled
                // The switch is set from the stored value after the flip. It is looked up inside
                // v, so v must be the switch or contain it.
                v.findViewById<SwitchCompat>(R.id.pagination_switch)!!.isChecked = preferences.paginationEnabled
            }
            else -> openLink(v.context, R.string.privacy_policy_url)
        }
    }
}

/** 0 chooses the theme, 1 shows about. */
class SettingsActionListener(private val fragment: SettingsFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = MaterialAlertDialogBuilder(fragment.requireContext())
        if (index == 0) {
            // The order must match R.array.themes, since the chosen row index picks from this
            // array.
            val modes = intArrayOf(MODE_NIGHT_NO, MODE_NIGHT_YES, MODE_NIGHT_FOLLOW_SYSTEM)
            val preferences = PreferenceHelper.getInstance(v.context).preferences
            // indexOf gives -1 for a stored mode that is not listed, which leaves every row
            // unchecked; with nothing stored, follow-system gives row 2.
            val current = modes.indexOf(preferences.getInt("key_theme", MODE_NIGHT_FOLLOW_SYSTEM))
            builder.setTitle(R.string.theme).setSingleChoiceItems(R.array.themes, current) { dialog, which ->
                preferences.edit().putInt("key_theme", modes[which]).apply()
                dialog.dismiss()
                // Applied after saving and dismissing; this may recreate open activities in the
                // new mode.
                AppCompatDelegate.setDefaultNightMode(modes[which])
            }
        } else {
            builder.setTitle(R.string.app_name).setMessage(R.string.about)
        }
        builder.show()
    }
}

/** The app's store page, to rate it. */
object RateClickListener : View.OnClickListener {
    override fun onClick(v: View) = openLink(v.context, R.string.store_url)
}

object ShareClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Shares the store page address as plain text through the system chooser, with no chooser
        // title.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, v.context.getString(R.string.store_url))
        v.context.startActivity(Intent.createChooser(send, null))
    }
}

object FeedbackClickListener : View.OnClickListener {
    /**
     * Opens a mail app addressed to the feedback address resource through a mailto URI.
     */
    override fun onClick(v: View) =
        v.context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + v.context.getString(R.string.feedback_email))))
}

object MoreAppClickListener : View.OnClickListener {
    override fun onClick(v: View) = openLink(v.context, R.string.more_apps_url)
}
