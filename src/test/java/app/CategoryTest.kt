/*
 * Robolectric tests for the category list and the preview. openCategory opens CategoryActivity for
 * the sky category and waits for the grid to fill. CategoryTest checks that tapping a category
 * opens its images and that sorting and 12-item pages behave. PreviewTest checks the wallpaper
 * options and the favorite and download buttons against the stored row.
 */
package app

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.Window
import android.widget.TextView
import app.wallpaper.list.ImageListFragment
import app.wallpaper.list.SortBottomSheet
import app.wallpaper.list.WallpaperOptionsSheet
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.WallpaperItem
import com.lanberia.app.wallpaper.activity.CategoryActivity
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.activity.PreviewActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import fragments.CategoryListFragment
import java.io.File
import model.ImagePickerContract
import model.ImagePickerRequest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Takes any intent, so a test can pass the one an activity started; the default opens the sky
 * category.
 */
fun openCategory(intent: Intent = Intent(app, CategoryActivity::class.java).putExtra("key_category", WallpaperItem("sky", 0, "", "Sky", 0, 0))): CategoryActivity {
    val activity = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
    waitFor { activity.fragment<CategoryListFragment>().binding.recyclerView.childCount > 0 }
    return activity
}

class CategoryTest : RobolectricTest() {
    /**
     * Ids on the grid's current page, in order.
     */
    private fun CategoryActivity.shown() = fragment<CategoryListFragment>().getAdapter().currentList.map { it.imageId }

    @Test
    fun tapOnACategoryOpensItsImages() {
        store(image("sky1"), image("forest1", "forest"), image("forest2", "forest"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.fragment<ImageListFragment>().binding.recyclerView
        // Two rows, one per category; titles appear in upper case.
        waitFor { list.childCount == 2 }
        (0..1).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)!!.text == "FOREST" }.performClick()
        // Opens the activity the tap started, using its intent.
        val category = openCategory(shadowOf(main).nextStartedActivity)
        assertEquals("FOREST", category.title)
        assertEquals(setOf("forest1", "forest2"), category.shown().toSet())
    }

    @Test
    fun sortAndPagination() {
        // 14 sky images with createdAt 1 to 14, so newest first runs from sky14 down to sky1.
        store(*(1..14).map { image("sky$it", createdAt = it.toLong()) }.toTypedArray())
        PreferenceHelper.getInstance(app).paginationEnabled = true
        val activity = openCategory()
        val binding = activity.fragment<CategoryListFragment>().binding
        // Page 1 holds the 12 newest, sky14 to sky3.
        assertEquals((14 downTo 3).map { "sky$it" }, activity.shown())
        binding.next.performClick()
        // Page 2 holds the remaining two, and the label reads page over total.
        assertEquals(listOf("sky2", "sky1"), activity.shown())
        assertEquals("2 / 2", binding.pageNumber.text)
        binding.previous.performClick()
        assertEquals("1 / 2", binding.pageNumber.text)

        /** Chooses a sort; random is hidden. */
        fun sort(tag: String): View {
            // Taps the toolbar's first menu item, the sort entry.
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.binding.toolbar.menu.getItem(0))
            val sheet = activity.fragment<SortBottomSheet>().requireView()
            // Random, tag 2, is hidden because pagination is on.
            assertEquals(View.GONE, sheet.findViewWithTag<View>("2").visibility)
            sheet.findViewWithTag<View>(tag).performClick()
            // Waits for the sheet to close after the choice.
            waitFor { activity.supportFragmentManager.fragments.none { it is SortBottomSheet } }
            return sheet
        }
        sort("1")
        // Oldest first: page 1 is sky1 to sky12.
        assertEquals((1..12).map { "sky$it" }, activity.shown())
        // The sheet opened while oldest first was chosen shows option 1 in bold; choosing 0 then
        // brings back newest first.
        assertEquals(Typeface.BOLD, sort("0").findViewWithTag<TextView>("1").typeface.style)
        assertEquals((14 downTo 3).map { "sky$it" }, activity.shown())
    }
}

class PreviewTest : RobolectricTest() {
    /**
     * Wallpaper ids of the home and lock screens; setting a screen gives it a new id.
     */
    private fun wallpaperIds() = listOf(FLAG_SYSTEM, FLAG_LOCK).map { WallpaperManager.getInstance(app).getWallpaperId(it) }

    @Test
    fun tapInTheGridOpensTheImageAndSetsItOnTheChosenScreens() {
        store(image("sky1"), image("sky2"))
        val category = openCategory()
        val grid = category.fragment<CategoryListFragment>().binding.recyclerView
        // Waits until the first cell carries a tag before tapping it.
        waitFor { grid.getChildAt(0).tag != null }
        grid.getChildAt(0).performClick()
        // Builds the preview from the intent the category screen launched for a result.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(category).nextStartedActivityForResult.intent).setup().get()
        // [home, lock] changed
        for ((option, changed) in mapOf(R.id.option_lock to listOf(false, true), R.id.option_home to listOf(true, false), R.id.option_home_lock to listOf(true, true))) {
            // Each option is compared with the ids from just before it, so the order lock, home,
            // both checks each screen on its own.
            val before = wallpaperIds()
            preview.findViewById<View>(R.id.set_wallpaper)!!.performClick()
            preview.fragment<WallpaperOptionsSheet>().requireView().findViewById<View>(option)!!.performClick()
            // Setting the wallpaper runs on the IO dispatcher, so the test waits for an id to
            // change.
            waitFor { wallpaperIds() != before }
            assertEquals(changed, wallpaperIds().zip(before).map { it.first != it.second })
        }
    }

    @Test
    fun favoriteTogglesAndDownloadSavesTheFile() {
        store(image("sky1"))
        fun stored() = db { database.imageDao().get("sky1")!! }
        // Builds the preview intent through the contract directly, without the grid.
        val intent = ImagePickerContract().createIntent(app, ImagePickerRequest(stored(), null, false))
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        preview.findViewById<View>(R.id.favorite)!!.performClick()
        // Each tap runs on a background coroutine, so the test polls the row.
        waitFor { stored().isFavorite }
        preview.findViewById<View>(R.id.favorite)!!.performClick()
        waitFor { !stored().isFavorite }
        preview.findViewById<View>(R.id.download)!!.performClick()
        waitFor { stored().isDownloaded }
        // The downloaded file must match the stub image byte for byte.
        assertArrayEquals(File("stubs/catalog/sky1.png").readBytes(), File(stored().localPath!!).readBytes())
    }
}
