/*
 * Robolectric tests that drive the real activities through their views, then check what the
 * database, files, preferences and alarm manager hold. Each test first seeds the catalog with
 * store and image. FavoritesTest shares deleteBoth, which opens MainActivity on one
 * bottom-navigation tab, selects that tab's two images through the action mode and deletes them.
 * AutoChangerTest selects images in AutoWallpaperChangerActivity, switches the changer on and
 * fires its alarm by hand, reading the current image from preferences; the second test calls the
 * receiver directly for each source type. Every wait goes through waitFor, so background work can
 * finish while the main looper runs.
 */
package app

import android.app.AlarmManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.ActionBarContextView
import app.wallpaper.list.ImageSelectionFragment
import app.wallpaper.seed.PreferenceHelper
import com.lanberia.app.wallpaper.AutoWallpaperReceiver
import com.lanberia.app.wallpaper.activity.AutoWallpaperChangerActivity
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import fragments.DownloadedFragment
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FavoritesTest : RobolectricTest() {
    /** Selects the tab's two images and deletes them. */
    private fun deleteBoth(tab: Int) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigationBar.selectTabAt(tab, false)
        // The page is looked up by the tag "f" plus the tab index, so the test waits until enough
        // fragments have been added for that tab's page to exist.
        waitFor { main.supportFragmentManager.fragments.size > tab }
        val page = main.supportFragmentManager.findFragmentByTag("f$tab") as ImageSelectionFragment
        val grid = page.binding.recyclerView
        // Clicks need the two bound child views, so the grid must show exactly the two seeded
        // images first.
        waitFor { grid.childCount == 2 && grid.isShown }
        // A long click starts the action mode with this item selected, so the bar title counts 1;
        // a plain click on the next item then adds it, giving 2.
        grid.getChildAt(0).performLongClick()
        val bar = main.findViewById<ActionBarContextView>(R.id.action_mode_bar)!!
        assertEquals("1", bar.title)
        grid.getChildAt(1).performClick()
        assertEquals("2", bar.title)
        main.findViewById<View>(R.id.action_delete)!!.performClick()
        // After deletion, the page shows its empty text and the action mode bar is gone.
        waitFor { grid.childCount == 0 && page.binding.emptyText.isShown && !bar.isShown }
    }

    @Test
    fun favoritesDeleteThroughTheActionMode() {
        // Only sky1 and sky2 have a positive favorite value, so tab 1 lists just those two.
        store(image("sky1", favorite = 1), image("sky2", favorite = 2), image("sky3"))
        deleteBoth(1)
        assertFalse(db { database.imageDao().getAll() }.any { it.isFavorite })
    }

    @Test
    fun downloadsDeleteThroughTheActionModeWithTheirFiles() {
        // Real files, each holding its own name, let the test check that deleting removes them
        // from disk.
        val files = listOf("sky1", "sky2").map { File(app.filesDir, it).apply { writeText(it) } }
        store(image("sky1", path = files[0].path), image("sky2", path = files[1].path))
        deleteBoth(2)
        assertFalse(db { database.imageDao().getAll() }.any { it.isDownloaded } || files.any { it.exists() })
    }
}

class AutoChangerTest : RobolectricTest() {
    /**
     * A getter, so each access reads the alarm manager of the application that is current for this
     * test.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * This stays null until a wallpaper change has run.
     */
    private fun current() = PreferenceHelper.getInstance(app).preferences.getString("key_current_image", null)

    private fun open() = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()

    @Test
    fun theControlsScheduleAChangeThatSetsTheSelectedImagesInTurn() {
        val path = "stubs/catalog/sky1.png"
        // A non-null path marks sky1 to sky3 as downloaded, so the downloaded list shows 3 items;
        // sky4 is only a favorite.
        store(image("sky1", path = path), image("sky2", path = path), image("sky3", path = path), image("sky4", favorite = 1))
        var activity = open()
        activity.binding.radioDownloaded.performClick()
        var page = activity.fragment<DownloadedFragment>()
        waitFor { page.binding.recyclerView.childCount == 3 }
        page.binding.recyclerView.getChildAt(0).performClick()
        page.binding.recyclerView.getChildAt(1).performClick()
        val selected = page.getAdapter().currentList.take(2).map { it.imageId }
        // Picking the interval at position 1 must schedule a repeat of 30 × 60,000 ms, which is 30
        // minutes.
        activity.binding.timeIntervalText.onItemClickListener.onItemClick(null, null, 1, 1)
        activity.binding.actionOnOff.performClick()
        assertEquals(30 * 60_000L, alarms.peekNextScheduledAlarm()!!.interval)
        // Each firing waits until the stored image changes. With two images selected, the third
        // change wraps back to the first.
        val set = (1..3).map {
            val before = current()
            alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
            waitFor { current() != before }
            current()
        }
        assertEquals(selected.toSet(), set.take(2).toSet())
        assertEquals(set[0], set[2])

        // Reopening shows that the switch, the source and both selections are kept between
        // activity instances.
        activity.finish()
        activity = open()
        assertTrue(activity.binding.switchOnOff.isChecked && activity.binding.radioDownloaded.isChecked)
        page = activity.fragment<DownloadedFragment>()
        waitFor { page.binding.recyclerView.childCount == 3 }
        assertEquals(2, (0..2).count { page.binding.recyclerView.getChildAt(it).isSelected })
        // A second click turns the changer off and cancels its alarm.
        activity.binding.actionOnOff.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun eachSourceOffersOnlyItsSelectedImages() {
        // sky1 and forest2 are favorites; forest2 is the only image in the forest category that is
        // a favorite.
        store(image("sky1", favorite = 1), image("sky2"), image("forest1"), image("forest2", "forest", favorite = 2))
        val helper = PreferenceHelper.getInstance(app)
        // This sets the source type, selects the given ids and runs the change four times,
        // collecting the distinct images it set.
        fun runs(type: Int, vararg ids: String): Set<String?> {
            helper.preferences.edit().putInt("key_wallpaper_type", type).apply()
            ids.forEach { helper.select(type, it, true) }
            return (1..4).map { db { AutoWallpaperReceiver.changeWallpaper(app) }.let { current() } }.toSet()
        }
        // sky2 is selected but never set, because only sky1 of the selected images is offered for
        // type 1.
        assertEquals(setOf("sky1"), runs(1, "sky1", "sky2"))
        // The forest category is selected, yet forest1 never appears; only forest2 is set.
        assertEquals(setOf("forest2"), runs(3, "forest"))
    }
}
