/*
 * Click handlers for the sort sheet and the wallpaper options sheet. Each one reports its fixed
 * value to the sheet's listener, if one is set, and then dismisses the sheet.
 */
package app.wallpaper.list

import android.app.WallpaperManager
import android.content.Context
import android.view.View
import app.wallpaper.seed.PreferenceHelper

class SortOptionClickListener(private val sheet: SortBottomSheet, private val sortBy: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Stored before the listener runs, so the listener already reads the new order.
        PreferenceHelper.getInstance(v.context).sortBy = sortBy
        sheet.listener?.onSortSelected(sortBy)
        sheet.dismiss()
    }
}

/** which: 0 home, 1 home and lock, 2 lock. */
class OptionClickListener(private val sheet: WallpaperOptionsSheet, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.listener?.onOptionSelected(which)
        sheet.dismiss()
    }
}

/** A live wallpaper holds the home screen. */
fun shouldHideHomeOption(context: Context) = WallpaperManager.getInstance(context).wallpaperInfo != null
