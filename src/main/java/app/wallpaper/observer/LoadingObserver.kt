package app.wallpaper.observer

import android.view.View
import androidx.lifecycle.Observer
import app.wallpaper.list.BaseListFragment
import app.wallpaper.list.ImageSelectionFragment

/** Hands a selection list its selection mode; a list without selection hides its empty text while loading. */
class LoadingObserver(private val fragment: BaseListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (fragment is ImageSelectionFragment) {
            fragment.setSelectionMode(value)
        } else if (value) {
            fragment.binding.emptyText.visibility = View.GONE
        }
    }
}
