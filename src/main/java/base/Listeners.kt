/*
 * Small view listeners that forward clicks and choices to an activity or to the auto wallpaper
 * changer's view model.
 */
package base

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.RadioGroup
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.tokyorevengers.R

class NavigationClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}

class ActionOnOffClickListener(private val activity: AutoWallpaperChangerActivity) : View.OnClickListener {
    /**
     * Null and false both count as off, so the first click turns it on.
     */
    override fun onClick(v: View) = activity.viewModel.setActionOnOff(activity.viewModel.actionOnOff.value != true)
}

class TimeIntervalSelectedListener(private val activity: AutoWallpaperChangerActivity) : AdapterView.OnItemClickListener {
    /**
     * Passes the row position of the chosen interval, not a number of minutes.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        activity.viewModel.setTimeInterval(position)
}

/** 1 favorites, 2 downloaded, 3 categories. */
class WallpaperTypeCheckedListener(private val activity: AutoWallpaperChangerActivity) : RadioGroup.OnCheckedChangeListener {
    /**
     * Any checked id other than the two radio buttons gives 3, categories; this includes -1 when
     * the group is cleared.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = activity.viewModel.setWallpaperType(
        when (checkedId) {
            R.id.radio_favorite -> 1
            R.id.radio_downloaded -> 2
            else -> 3
        }
    )
}

class DismissListener(private val activity: AutoWallpaperChangerActivity) : AutoCompleteTextView.OnDismissListener {
    /**
     * Clears focus once the interval dropdown closes.
     */
    override fun onDismiss() = activity.binding.timeIntervalText.clearFocus()
}
