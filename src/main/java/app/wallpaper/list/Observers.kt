/*
 * Connects the list view models' LiveData to the list screens. Each observer is built with type 0
 * for a list source or any other type for an error source. show either submits a list to the
 * fragment's adapter and toggles the empty text, or shows the error's message in a toast.
 */
package app.wallpaper.list

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.wallpaper.adapter.WallpaperAdapter
import app.wallpaper.seed.WallpaperDetail
import app.wallpaper.seed.WallpaperItem

/** Type 0 shows the list, type 1 an error; so does WallpaperObserver. */
class FavoritesObserver(private val fragment: ImageSelectionFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = show(fragment, type, value) {
        fragment.getAdapter().submitList(it as List<WallpaperDetail>)
    }
}

class WallpaperObserver(private val fragment: ImageListFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = show(fragment, type, value) {
        (fragment.binding.recyclerView.adapter as WallpaperAdapter).submitList(it as List<WallpaperItem>)
    }
}

private fun show(fragment: BaseListFragment, type: Int, value: Any?, submit: (List<*>) -> Unit) {
    if (type == 0) {
        submit(value as List<*>)
        // Runs after submit, so the empty text follows the list just handed to the adapter.
        fragment.binding.emptyText.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
    } else {
        Toast.makeText(fragment.requireContext(), (value as Throwable).message, Toast.LENGTH_SHORT).show()
    }
}
