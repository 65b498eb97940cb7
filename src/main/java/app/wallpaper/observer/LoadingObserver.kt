/*
 * Observes a Boolean for a list fragment: selection screens treat it as selection mode, and other
 * screens hide the empty text when loading starts and ignore false.
 */
package app.wallpaper.observer

import android.view.View
import androidx.lifecycle.Observer
import app.wallpaper.list.BaseListFragment
import app.wallpaper.list.ImageSelectionFragment

/** Selection mode for a selection list; loading for the others. */
class LoadingObserver(private val fragment: BaseListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (fragment is ImageSelectionFragment) {
            fragment.setSelectionMode(value)
        } else if (value) {
            fragment.binding.emptyText.visibility = View.GONE
        }
    }
}
