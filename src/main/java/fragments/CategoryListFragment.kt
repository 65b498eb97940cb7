/*
 * Lists one category's images, loading them from the database once on the IO dispatcher and
 * keeping them in memory. onSortSelected reorders that list and returns to the first page.
 * showPage cuts the current page from the list and updates the page label and the empty text. The
 * sort comes from the saved preference on load, and from SortBottomSheet when the single menu item
 * is tapped.
 */
package fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.wallpaper.list.ImageSelectionFragment
import app.wallpaper.list.SortBottomSheet
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.SeedRepository
import app.wallpaper.seed.WallpaperDetail
import com.lanberia.app.wallpaper.tokyorevengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryListFragment : ImageSelectionFragment() {
    private val preferences by lazy { PreferenceHelper.getInstance(requireContext()) }
    /**
     * Replaced by each sort, so a random order stays until the next sort.
     */
    private var images: List<WallpaperDetail> = emptyList()
    /**
     * Zero-based; showPage keeps it within the page range.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (preferences.paginationEnabled) {
            binding.sortBy.visibility = View.VISIBLE
            binding.paginationLayout.visibility = View.VISIBLE
        }
        // Stepping past either end is clamped by showPage, so the same page is shown again.
        binding.previous.setOnClickListener { showPage(page - 1) }
        binding.next.setOnClickListener { showPage(page + 1) }
        val category = requireArguments().getString("key_category_id")!!
        val repository = SeedRepository.getInstance(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            // Until this finishes, the grid stays empty and no page label is set.
            images = withContext(Dispatchers.IO) { repository.database.imageDao().byCategory(category) }
            onSortSelected(preferences.sortBy)
        }
    }

    /** 0 newest first, 1 oldest first, 2 random. */
    override fun onSortSelected(sortBy: Int) {
        images = when (sortBy) {
            1 -> images.sortedBy { it.createdAt }
            2 -> images.shuffled()
            else -> images.sortedByDescending { it.createdAt }
        }
        showPage(0)
    }

    private fun showPage(page: Int) {
        // Without pagination the whole list is one page; maxOf keeps the size above zero, so the
        // division below also works on an empty list.
        val size = if (preferences.paginationEnabled) PAGE_SIZE else maxOf(images.size, 1)
        // Ceiling division: 14 images at 12 per page gives (14 + 11) / 12 = 2 pages, and an empty
        // list still counts as one page.
        val pages = maxOf((images.size + size - 1) / size, 1)
        this.page = page.coerceIn(0, pages - 1)
        // Page index 1 of 14 images drops 12 and shows the last 2.
        getAdapter().submitList(images.drop(this.page * size).take(size))
        binding.pageNumber.text = getString(R.string.page, this.page + 1, pages)
        binding.emptyText.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(R.string.sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val sheet = SortBottomSheet()
        // Tells the sheet whether pagination is on; with it on, the random option is hidden.
        sheet.arguments = Bundle().apply { putBoolean("key_pagination", preferences.paginationEnabled) }
        sheet.setSortListener(this)
        sheet.show(parentFragmentManager)
        return true
    }

    companion object {
        const val PAGE_SIZE = 12

        fun newInstance(categoryId: String) = CategoryListFragment().apply {
            arguments = Bundle().apply {
                putString("key_category_id", categoryId)
                putBoolean("key_has_app_bar", true)
            }
        }
    }
}
