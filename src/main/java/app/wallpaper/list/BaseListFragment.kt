/*
 * Base fragment for the app's list screens. It wires the shared list layout: a scroll-to-top
 * button, an app bar that slides with the scroll when the arguments ask for one, and a pagination
 * panel that hides while scrolling down. onViewCreated binds the layout and installs a single
 * scroll listener that drives all three, so subclasses must call super before they use binding.
 * animateBottomBar keeps the last requested visibility in the panel's tag, so repeated scroll
 * events don't restart the animation.
 */
package app.wallpaper.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanberia.app.wallpaper.tokyorevengers.R
import com.lanberia.app.wallpaper.tokyorevengers.databinding.FragmentBaseListBinding
import screen.ListScreen

abstract class BaseListFragment : PreferenceFragmentBase(R.layout.fragment_base_list), ListScreen {
    /**
     * Bound anew in each onViewCreated; this throws if read before then.
     */
    lateinit var binding: FragmentBaseListBinding
    /**
     * Lazily looked up in the hosting activity and cached on first read, so a null from a detached
     * fragment or a missing view stays null afterwards.
     */
    private val appBarLayout by lazy { activity?.findViewById<View>(R.id.app_bar_layout) }
    /**
     * Read from the arguments on first use; missing arguments or a missing key give false.
     */
    private val appBarEnabled by lazy { arguments?.getBoolean("key_has_app_bar") ?: false }
    private val autoSelectEnabled by lazy { arguments?.getBoolean("key_auto_selection") ?: false }
    /**
     * Subclasses set this while a screen transition is starting, to block a second launch; it is
     * cleared in onResume when the user comes back.
     */
    var transitionInProgress = false

    override fun onResume() {
        super.onResume()
        transitionInProgress = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentBaseListBinding.bind(view)
        // The button starts hidden; the scroll listener shows it later.
        binding.scrollTop.hide(null)
        binding.scrollTop.setOnClickListener { binding.recyclerView.layoutManager?.scrollToPosition(0) }
        binding.sortBy.setOnClickListener {
            binding.paginationLayout.visibility =
                if (binding.paginationLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    // While the button carries a non-null tag the listener leaves it as it is, so
                    // code that tags it takes over its visibility.
                    binding.scrollTop.tag == null -> when {
                        // The offset is in pixels: at 250 the button hides, at 320 it shows.
                        recyclerView.computeVerticalScrollOffset() < 300 -> binding.scrollTop.hide(null)
                        else -> binding.scrollTop.show(null)
                    }
                }
                // Slides the app bar out of view while scrolling down and back in while scrolling up.
                if (hasAppBar()) {
                    appBarLayout?.let { toolbar ->
                        val translation = toolbar.translationY
                        if (dy >= 0) {
                            // Scrolling down moves the bar up, but no further than its own height:
                            // with bottom 168, translation -100 and dy 100, the result -200 is
                            // clamped to -168.
                            if (translation > -toolbar.bottom) {
                                toolbar.translationY = (translation - dy).coerceAtLeast(-toolbar.bottom.toFloat())
                            }
                        } else if (0.0f >= translation) {
                            // Here dy is negative, so the bar moves back down: translation -168
                            // with dy -50 gives -118, and the result is capped at 0, its resting
                            // place.
                            toolbar.translationY = (translation - dy).coerceAtMost(0.0f)
                        }
                    }
                }
                when {
                    // This applies only while the panel is shown. An upward dy between -1 and -10
                    // changes nothing, so small upward jitter doesn't bring the panel back.
                    binding.paginationLayout.visibility == View.VISIBLE -> when {
                        dy > 0 -> animateBottomBar(this@BaseListFragment, false)
                        dy == 0 || dy < -10 -> animateBottomBar(this@BaseListFragment, true)
                    }
                }
            }
        })
    }

    fun hasAppBar() = appBarEnabled

    fun isAutoSelection() = autoSelectEnabled

    companion object {
        fun animateBottomBar(fragment: BaseListFragment?, visible: Boolean) {
            fragment?.run {
                when {
                    // The tag starts as null, so the first call always animates; a later call with
                    // the same value does nothing.
                    binding.paginationLayout.tag != visible -> {
                        binding.paginationLayout.tag = visible
                        binding.paginationLayout.animate()
                            .translationY(if (visible) 0.0f else binding.paginationLayout.top.toFloat())
                            .setDuration(400L)
                            .start()
                    }
                }
            }
        }
    }
}
