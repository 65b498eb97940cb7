package app.wallpaper.list

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.wallpaper.adapter.WallpaperAdapter
import app.wallpaper.seed.WallpaperDetail
import app.wallpaper.seed.WallpaperItem

/** Type 0 shows a list of images, with the empty text when there are none; type 1 shows an error. */
class FavoritesObserver(private val fragment: ImageSelectionFragment, private val type: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        if (type == 0) {
            val images = value as List<WallpaperDetail>
            fragment.getAdapter().submitList(images)
            fragment.binding.emptyText.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        } else {
            showError(fragment, value as Throwable)
        }
    }
}

/** Type 0 shows the categories, with the empty text when there are none; type 1 shows an error. */
class WallpaperObserver(private val fragment: ImageListFragment, private val type: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        if (type == 0) {
            val items = value as List<WallpaperItem>
            (fragment.binding.recyclerView.adapter as WallpaperAdapter).submitList(items)
            fragment.binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        } else {
            showError(fragment, value as Throwable)
        }
    }
}

private fun showError(fragment: BaseListFragment, error: Throwable) {
    Toast.makeText(fragment.requireContext(), error.message, Toast.LENGTH_SHORT).show()
}
