/*
 * Shows the user's favourite wallpapers in the selectable list inherited from
 * ImageSelectionFragment, backed by a FavoritesViewModel scoped to this fragment. onViewCreated
 * gives the adapter the view model's selections, attaches LiveData observers to the view lifecycle
 * and then starts loading favourites on the IO dispatcher. In selection mode a click toggles the
 * favourite flag of an image and the delete action removes the selected ones, both off the main
 * thread. Ending the action mode turns selection mode off again.
 */
package app.wallpaper.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.wallpaper.observer.LoadingObserver
import app.wallpaper.viewmodel.FavoritesViewModel
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FavoritesFragment : ImageSelectionFragment() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(FavoritesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is AutoWallpaperChangerActivity) {
            // Only an AutoWallpaperChangerActivity host gets this empty-list message; any other
            // host keeps the layout's default text.
            binding.emptyText.setText(R.string.no_favorites_wallpaper)
        }
        // This is set before the observers are attached, so the selections are in place when the
        // first images arrive.
        getAdapter().selectedItems = viewModel.selections
        if (isAutoSelection()) {
            // postValue queues the change for the main thread instead of setting it at once, and
            // the observers registered below still receive it.
            viewModel.selectionMode.postValue(true)
        }
        viewModel.run {
            // The images and error streams use one observer class, told apart by the second
            // argument.
            images.observe(
                viewLifecycleOwner,
                FavoritesObserver(this@FavoritesFragment, 0)
            )
            selectionMode.observe(
                viewLifecycleOwner, LoadingObserver(this@FavoritesFragment)
            )
            error.observe(
                viewLifecycleOwner,
                FavoritesObserver(this@FavoritesFragment, 1)
            )
            // Loading runs in viewModelScope, so it is tied to the view model's life rather than
            // the view's, and it stays off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                loadFavorites(this@run)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        with(getAdapter()) {
            // Outside selection mode, or when auto selection is off, a click does nothing beyond
            // the superclass handling.
            if (!isSelectionMode || !isAutoSelection()) {
                return
            }
            val isSelected = isSelected(position)
            // A position with no image yields null, and the click is then dropped without touching
            // any favourite.
            val item = getImage(position) ?: return
            val imageId = item.imageId
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // The new state is the inverse of the current one: an image that reads as selected
                // is passed false, and an unselected one is passed true.
                toggleFavorite(this@FavoritesFragment.viewModel, imageId, isSelected.not())
            }
        }
    }

    override fun onItemLongClick(view: View, position: Int) {
        super.onItemLongClick(view, position)
        // The guard avoids re-setting the LiveData and re-notifying its observers when selection
        // mode is already on.
        if (viewModel.selectionMode.value != true) {
            viewModel.selectionMode.value = true
        }
        // A long press switches selection mode on and then handles the press as a click, so the
        // pressed image is toggled by the same gesture.
        onItemClick(view, position)
    }

    override fun onDeleteSelected() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            deleteSelected(viewModel)
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        super.onDestroyActionMode(mode)
        if (viewModel.selectionMode.value != false) {
            viewModel.selectionMode.value = false
        }
    }

    /**
     * Sorting is ignored for favourites.
     */
    override fun onSortSelected(sortBy: Int) {
    }

    companion object {
        const val FAVORITES_INDEX = 0
    }
}
