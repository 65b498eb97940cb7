/*
 * Shows images in a three-column grid. A tap either opens the image in a viewer with a
 * shared-element transition or, in selection mode, toggles the item and shows the selected count
 * in an action mode bar. The adapter is created lazily and every method reaches it through
 * getAdapter. setSelectionMode switches the adapter and starts or finishes the action mode, unless
 * auto-selection is on. The exit shared-element callback, set in onCreate, maps transition names
 * back to grid cells by item id so the return animation can find its target views. Subclasses
 * provide deletion by overriding onDeleteSelected.
 */
package app.wallpaper.list

import adapter.ImageAdapter
import android.app.ActivityOptions
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.GridLayoutManager
import com.lanberia.app.wallpaper.tokyorevengers.R
import decoration.GridItemDecoration
import listener.OnItemClickListener
import logger.AppLogger
import logging.StackTraceHelper
import model.ImagePickerContract
import model.ImagePickerRequest

abstract class ImageSelectionFragment : BaseListFragment(), OnItemClickListener, ActionMode.Callback {
    private val adapterLazy = lazy { ImageAdapter(this) }
    private var actionMode: ActionMode? = null
    /**
     * This is registered as a property initializer, so it exists before the fragment is created,
     * as the result API requires; the result handler is empty.
     */
    private val imagePickerLauncher = registerForActivityResult(ImagePickerContract()) {
    }
    private val sharedElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
            when {
                // When the framework passes null for either argument, nothing is mapped.
                names != null && sharedElements != null -> try {
                    names.forEach { name ->
                        when {
                            // Only names with no view are filled in, so views the framework
                            // already found are kept. A holder that is not bound right now is
                            // skipped, and a suffix that is not a number throws and is caught
                            // below.
                            sharedElements[name] == null -> {
                                // Transition names carry the item id after a 16-character prefix.
                                binding.recyclerView.findViewHolderForItemId(name.substring(16).toLong())?.let { holder ->
                                    sharedElements[name] = holder.itemView.findViewById<AppCompatImageView>(R.id.image)!!
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The failure is logged and the mapping stays partial, so the transition runs
                    // with the views found so far.
                    AppLogger.logException("WALL_tokyorevengers3#", StackTraceHelper.stackTrace()[2].className?.substringAfterLast(".") ?: "null", "onMapSharedElements", e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback goes on the activity because the exit transition belongs to the activity,
        // not to the fragment.
        activity?.let { ActivityCompat.setExitSharedElementCallback(it, sharedElementCallback) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            addItemDecoration(GridItemDecoration(requireContext(), hasAppBar(), 1))
            layoutManager = GridLayoutManager(requireContext(), 3)
            // The qualifier is needed because inside run, this is the RecyclerView, whose own
            // getAdapter would return its current adapter.
            adapter = this@ImageSelectionFragment.getAdapter()
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater?.inflate(R.menu.image_selection, menu)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> onDeleteSelected()
        }
        return false
    }

    override fun onItemClick(view: View, position: Int) {
        // A position with no image ignores the tap.
        when (val image = getAdapter().getImage(position)) {
            null -> Unit
            else -> when {
                getAdapter().isSelectionMode -> {
                    getAdapter().run {
                        currentList[position]?.let { item ->
                            when {
                                // selectedItems maps imageId to true: a selected item's key is
                                // removed, otherwise it is added.
                                isSelected(position) -> selectedItems?.remove(item.imageId)
                                else -> selectedItems?.put(item.imageId, true)
                            }
                            notifyItemChanged(position)
                        }
                    }
                    // The title shows the count, so after three items are picked it reads "3".
                    actionMode?.title = (getAdapter().selectedItems?.size ?: 0).toString()
                }
                else -> when {
                    // Taps are ignored while a launch is in progress, until onResume clears the
                    // flag.
                    transitionInProgress -> Unit
                    else -> {
                        // A non-null tag on the tapped view is taken to mean its image is loaded;
                        // without it no transition starts.
                        val isViewLoaded = view.tag != null
                        when {
                            isViewLoaded -> {
                                try {
                                    transitionInProgress = true
                                    // The scene transition uses the tapped view and its transition
                                    // name, which the exit callback maps back to an item id when
                                    // the viewer returns.
                                    imagePickerLauncher.launch(ImagePickerRequest(image, ActivityOptions.makeSceneTransitionAnimation(activity, view, view.transitionName).toBundle(), false))
                                    activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.alpha_out)
                                } catch (e: Exception) {
                                    AppLogger.logException("WALL_tokyorevengers3#", StackTraceHelper.stackTrace()[2].className?.substringAfterLast(".") ?: "null", "onItemClick", e)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Moves the action mode bar to the bottom of the screen.
        val modeBar = activity?.findViewById<View>(R.id.action_mode_bar)
        if (modeBar != null) {
            (modeBar.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            modeBar.requestLayout()
        }
        return true
    }

    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // The reference is also cleared when the user closes the bar, so a later
        // setSelectionMode(false) finds no mode to finish.
        actionMode = null
    }

    open fun onDeleteSelected() {
    }

    fun getAdapter() = adapterLazy.value

    fun setSelectionMode(isSelectionMode: Boolean) {
        getAdapter().isSelectionMode = isSelectionMode
        when {
            // With auto-selection on, only the adapter's mode changes: no bar is started or
            // finished, and the selection is not cleared.
            isAutoSelection() -> Unit
            else -> when {
                isSelectionMode -> {
                    // The host activity must be an AppCompatActivity for this cast to succeed.
                    actionMode = (activity as AppCompatActivity).delegate.startSupportActionMode(this)
                    actionMode?.title = (getAdapter().selectedItems?.size ?: 0).toString()
                }
                else -> {
                    // Leaving selection mode empties the selection before the bar closes.
                    getAdapter().selectedItems?.clear()
                    actionMode?.finish()
                    actionMode = null
                }
            }
        }
        // Every row is redrawn, so each one shows or hides its selection state.
        getAdapter().notifyItemRangeChanged(0, getAdapter().itemCount)
    }
}
