/*
 * Shows the sort choices in a bottom sheet, reading each choice's sort value from the numeric
 * string tag of a TextView child of the root layout. The currently stored sort order from
 * PreferenceHelper is shown in bold. Each option gets a SortOptionClickListener that carries its
 * value. When pagination is passed in as enabled, the random option and its divider are hidden.
 * show() adds the sheet under a fixed tag and does nothing if one is already present.
 */
package app.wallpaper.list

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.wallpaper.seed.PreferenceHelper
import com.lanberia.app.wallpaper.databinding.SortBinding

class SortBottomSheet : BottomSheetDialogFragment() {

    /**
     * Public and settable directly or through setSortListener; the option click listeners receive
     * this sheet.
     */
    var listener: SortListener? = null
    private lateinit var binding: SortBinding
    /**
     * Read from the "key_pagination" argument on first use; with no arguments or no such key it is
     * false.
     */
    private val paginationEnabled by lazy {
        arguments?.getBoolean("key_pagination") ?: false
    }

    fun setSortListener(listener: SortListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SortBinding.inflate(inflater, container, false)
        if (paginationEnabled) {
            binding.random.visibility = View.GONE
            binding.divider1.visibility = View.GONE
        }
        val sortBy = PreferenceHelper.getInstance(requireContext()).sortBy
        binding.root.run {
            // getChildAt yields null for an index with no child, so the null check skips that
            // index rather than failing.
            for (index in 0..childCount) {
                val child = getChildAt(index) ?: continue
                if (child !is TextView) {
                    continue
                }
                val tag = child.tag
                // The tag must be a String holding an integer: for example, the tag "2" gives
                // option 2, while a tag "x", a non-String tag or no tag gives -1, and that child
                // is skipped.
                val optionSort = if (tag !is String) {
                    -1
                } else {
                    (tag.toIntOrNull() ?: -1)
                }
                if (optionSort == -1) {
                    continue
                }
                if (sortBy == optionSort) {
                    child.setTypeface(child.typeface, Typeface.BOLD)
                }
                child.setOnClickListener(SortOptionClickListener(this@SortBottomSheet, optionSort))
            }
        }
        return binding.root
    }

    fun show(supportFragmentManager: FragmentManager) {
        // The lookup by tag stops a second sheet being added when the show method is called again,
        // for example after a repeated tap.
        if (supportFragmentManager.findFragmentByTag("SortBottomSheetFragment") != null) {
            return
        }
        supportFragmentManager.beginTransaction().run {
            setReorderingAllowed(true)
            // Container id 0 attaches the fragment to no view in the layout; a dialog fragment
            // shows its content in its own dialog window.
            add(0, this@SortBottomSheet, "SortBottomSheetFragment")
            commit()
        }
    }

    interface SortListener {
        fun onSortSelected(sortBy: Int)
    }

    companion object {

        const val SORT_INDEX = 0
    }
}
