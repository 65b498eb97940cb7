package app.wallpaper.action

import android.view.View
import app.wallpaper.list.OptionClickListener
import app.wallpaper.list.WallpaperOptionsSheet

/** The lock screen option. */
class HomeLockClickListener(sheet: WallpaperOptionsSheet) : View.OnClickListener by OptionClickListener(sheet, 2)
