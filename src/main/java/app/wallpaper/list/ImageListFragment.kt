/*
 * Lists wallpaper categories in a vertical RecyclerView, using a WallpaperAdapter that reports
 * clicks back to this fragment and a WallpaperListViewModel scoped to it. onViewCreated sets up
 * the decoration, layout manager and adapter, shares the view model's selections with the adapter,
 * observes images, loading and errors, and loads wallpapers on the IO dispatcher. A click either
 * toggles the item's selection, when in auto-selection mode, or opens CategoryActivity for that
 * item. The transitionInProgress flag prevents a second activity launch while it stays set.
 */
package app.wallpaper.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.wallpaper.adapter.WallpaperAdapter
import listener.OnItemClickListener
import app.wallpaper.observer.LoadingObserver
import app.wallpaper.viewmodel.WallpaperListViewModel
import decoration.GridItemDecoration
import com.lanberia.app.wallpaper.activity.CategoryActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageListFragment : BaseListFragment(), OnItemClickListener {

    private val viewModel by lazy {
        ViewModelProvider(this)[WallpaperListViewModel::class.java]
    }

    /**
     * The adapter is created lazily with this fragment as its click listener, so the same instance
     * is reused if the view is recreated.
     */
    private val adapter by lazy {
        WallpaperAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            addItemDecoration(
                GridItemDecoration(
                    context = requireContext(),
                    toolbarPresent = hasAppBar(),
                    0
                )
            )
            layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
            adapter = this@ImageListFragment.adapter
        }
        // Selections come from the view model so they outlive the view, and with auto selection
        // the adapter starts in selection mode without waiting for the LiveData update.
        adapter.selections = viewModel.selections
        if (isAutoSelection()) {
            viewModel.selectionMode.postValue(true)
            adapter.selectionMode = true
        }
        viewModel.run {
            images.observe(
                viewLifecycleOwner,
                WallpaperObserver(this@ImageListFragment, 0)
            )
            loading.observe(viewLifecycleOwner, LoadingObserver(this@ImageListFragment))
            error.observe(
                viewLifecycleOwner,
                WallpaperObserver(this@ImageListFragment, 1)
            )
            viewModelScope.launch(Dispatchers.IO) {
                loadWallpapers(this@run)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        with<WallpaperAdapter, Unit>(adapter) {
            // Positions outside 0 until itemCount give null and the click is dropped; for example,
            // with 5 items, position 5 or -1 returns at once.
            val item = if (position < 0 || position >= itemCount) {
                null
            } else {
                getItem(position)
            } ?: return
            if (selectionMode && isAutoSelection()) {
                // The state is read before the map is changed below, so selectWallpaper receives
                // the value from before this click.
                val isSelected = isSelected(position)
                getItem(position)?.run {
                    if (this@with.isSelected(position)) {
                        selections?.remove(id)
                    } else {
                        selections?.put(id, true)
                    }
                    // Only the clicked row is rebound, so its selected look updates without
                    // refreshing the whole list.
                    notifyItemRangeChanged(position, 1, null)
                }
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    selectWallpaper(this@ImageListFragment.viewModel, item.id, isSelected)
                }
            } else if (!transitionInProgress) {
                transitionInProgress = true
                activity?.run {
                    // The whole item is passed as the "key_category" extra, and the custom
                    // slide-in transition is applied right after startActivity.
                    Intent(this, CategoryActivity::class.java).putExtra(
                        "key_category", item
                    ).apply { this@ImageListFragment.startActivity(this) }
                        .also { overridePendingTransition(R.anim.slide_in_up, R.anim.alpha_out) }
                }
            }
        }
    }

    /**
     * Long presses and sorting have no effect on this list.
     */
    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun onSortSelected(sortBy: Int) {
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
