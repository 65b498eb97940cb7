/*
 * Robolectric tests that start MainActivity and check the bottom bar, the first list, and the ad
 * networks across the lifecycle. They also check the selected tab after recreation, a saved dark
 * theme after the application restarts, and the rating dialog. CatalogTest points
 * MainViewModel.startup at a served stub catalog and checks the rebuilt database. It confirms that
 * image state survives a rebuild and that a broken document leaves the rows in place.
 */
package app

import ads.AdManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.wallpaper.list.ImageListFragment
import app.wallpaper.seed.PreferenceHelper
import app.wallpaper.seed.VersionStore
import com.lanberia.app.wallpaper.MainApplication
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import viewmodel.MainViewModel

class AppTest : RobolectricTest() {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** The README's start: prints the main screen. */
    @Test
    fun mainScreenShowsBottomBarAndFirstPage() {
        val controller = start()
        val activity = controller.get()
        val list = activity.fragment<ImageListFragment>().binding.recyclerView
        // Also stops waiting when a "startup" error is logged. That is the message
        // AppLogger.logException writes for a failed MainViewModel.startup, so a failed catalog
        // fetch does not stall the test.
        waitFor { list.childCount > 0 || ShadowLog.getLogs().any { it.msg == "startup" } }
        val bar = activity.binding.bottomNavigationBar
        println("Tabs: " + bar.tabs.joinToString { it.title })
        println("Categories: " + (0 until list.childCount).joinToString { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text })
        assertEquals(4, bar.tabCount)
        assertTrue(list.isShown)
        val ads = AdManager.getInstance()
        // Ads run while the activity is resumed, and both networks stop after destroy.
        assertTrue(ads.firstNetwork.isActive && ads.secondNetwork.isActive)
        controller.pause().stop().destroy()
        assertTrue(!ads.firstNetwork.isActive && !ads.secondNetwork.isActive)
    }

    @Test
    fun selectedTabSurvivesRecreation() {
        val controller = start()
        controller.get().binding.bottomNavigationBar.selectTabAt(2, false)
        controller.recreate()
        // After recreate the saved tab comes back, and the pager must follow it.
        waitFor { controller.get().binding.bottomNavigationBar.selectedIndex == 2 }
        assertEquals(2, controller.get().binding.viewPager.currentItem)
    }

    @Test
    fun darkThemeHoldsThroughRestart() {
        val activity = start().get()
        activity.binding.bottomNavigationBar.selectTabAt(3, false)
        // Tab 3 holds the settings page with the theme row.
        waitFor { activity.findViewById<TextView>(R.id.theme)?.isShown == true }
        activity.findViewById<TextView>(R.id.theme)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Resets night mode so that only the saved choice can bring it back when
        // MainApplication.onCreate runs again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        (app as MainApplication).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun rateDialogShowsOnFifthLaunchAfterThreeDaysUntilNever() {
        // Starts at 3 launches with the first launch exactly 3 days back. Each start counts a
        // launch, so the first start reaches 4 with no dialog, and the second reaches 5 and shows
        // it.
        PreferenceHelper.getInstance(app).preferences.edit().putInt("rate_launches", 3)
            .putLong("rate_first_launch", System.currentTimeMillis() - 3 * 86_400_000L).apply()
        start()
        assertNull(ShadowDialog.getLatestDialog())
        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Never stores the opt-out, so the third start shows nothing even though the counts still
        // qualify.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        // Clears the last dialog so the null check below sees only dialogs from the next start.
        ShadowDialog.reset()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }
}

class CatalogTest : RobolectricTest() {
    private fun startup(catalog: File) {
        // Version 0 differs from the catalog's, so startup downloads and rebuilds; the later check
        // expects 1 once it succeeds.
        VersionStore.getInstance(app).setVersion("wallpapers", 0)
        PreferenceHelper.getInstance(app).preferences.edit().putString("catalog_url", serve(catalog)).apply()
        runBlocking { MainViewModel(app).startup() }
    }

    /**
     * Takes the first emission of the categories flow, as titles in the order the flow emits them.
     */
    private fun categories() = db { runBlocking { database.categoryDao().observeAll().first().map { it.title } } }

    @Test
    fun startupFillsTheDatabaseFromTheCatalogServer() {
        startup(File("stubs/catalog"))
        assertEquals(listOf("Sky", "Forest", "Sunset"), categories())
        assertEquals(9, db { database.imageDao().getAll() }.size)
    }

    @Test
    fun rebuildKeepsImageStateAndABrokenDocumentKeepsTheOldRows() {
        startup(File("stubs/catalog"))
        db { update(database.imageDao().get("sky1")!!.copy(isFavorite = true, favoriteTime = 5)) }
        db { update(database.imageDao().get("sky2")!!.copy(isDownloaded = true, localPath = "file")) }
        val catalog = Files.createTempDirectory("catalog").toFile()
        File("stubs/catalog").copyRecursively(catalog, true)
        // Puts truncated JSON in the categories document; the images still rebuild from the valid
        // wallpapers document.
        File(catalog, "categories.json").writeText("[{")
        startup(catalog)
        val images = db { database.imageDao().getAll() }.associateBy { it.imageId }
        assertEquals(9, images.size)
        // Favorite state carries over to sky1 and does not spread to sky3.
        assertTrue(images["sky1"]!!.isFavorite && images["sky1"]!!.favoriteTime == 5L && !images["sky3"]!!.isFavorite)
        assertTrue(images["sky2"]!!.isDownloaded && images["sky2"]!!.localPath == "file")
        assertEquals(listOf("Sky", "Forest", "Sunset"), categories())
        // The broken categories document is logged, and the old category rows stay.
        assertTrue(ShadowLog.getLogs().any { it.msg == "migrateUpdate - categories" })
        assertEquals(1, VersionStore.getInstance(app).getVersion("wallpapers"))
        // With the wallpapers document broken too, the 9 image rows stay.
        File(catalog, "wallpapers.json").writeText("[{")
        startup(catalog)
        assertEquals(9, db { database.imageDao().getAll() }.size)
    }
}
