package app

import ads.AdManager
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.wallpaper.list.ImageListFragment
import app.wallpaper.seed.PreferenceHelper
import com.lanberia.app.wallpaper.MainApplication
import com.lanberia.app.wallpaper.activity.MainActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Also the start of the app that the README runs: it prints what the main screen holds. */
    @Test
    fun mainScreenShowsBottomBarAndFirstPage() {
        val controller = start()
        val activity = controller.get()
        val page = activity.supportFragmentManager.fragments.first { it is ImageListFragment } as ImageListFragment
        // The catalog fills the categories, or its address does not answer.
        waitFor { page.binding.recyclerView.childCount > 0 || ShadowLog.getLogs().any { it.msg == "startup" } }
        val bar = activity.binding.bottomNavigationBar
        println("Tabs: " + bar.tabs.joinToString { it.title })
        println("Categories: " + (0 until page.binding.recyclerView.childCount).joinToString {
            page.binding.recyclerView.getChildAt(it).findViewById<android.widget.TextView>(R.id.title)!!.text
        })
        assertEquals(4, bar.tabCount)
        assertEquals(0, activity.binding.viewPager.currentItem)
        assertTrue(page.isResumed && page.view!!.isShown)
        assertTrue(AdManager.getInstance().firstNetwork.isActive && AdManager.getInstance().secondNetwork.isActive)
        controller.pause().stop().destroy()
        assertFalse(AdManager.getInstance().firstNetwork.isActive || AdManager.getInstance().secondNetwork.isActive)
    }

    @Test
    fun selectedTabSurvivesRecreation() {
        val controller = start()
        controller.get().binding.bottomNavigationBar.selectTabAt(2, false)
        waitFor { true }
        controller.recreate()
        waitFor { controller.get().binding.bottomNavigationBar.selectedIndex == 2 }
        assertEquals(2, controller.get().binding.viewPager.currentItem)
    }

    @Test
    fun darkThemeHoldsThroughRestart() {
        val activity = start().get()
        activity.binding.bottomNavigationBar.selectTabAt(3, false)
        waitFor { activity.findViewById<View>(R.id.theme)?.isShown == true }
        activity.findViewById<View>(R.id.theme)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        (app as MainApplication).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun rateDialogShowsOnFifthLaunchAfterThreeDaysUntilNever() {
        val preferences = PreferenceHelper.getInstance(app).preferences
        preferences.edit().putLong("rate_first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
            .putInt("rate_launches", 3).apply()
        start()
        assertEquals(null, ShadowDialog.getLatestDialog())
        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        ShadowDialog.reset()
        start()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun settingsRowsSwitchPaginationAndOpenTheirAddresses() {
        val activity = start().get()
        activity.binding.bottomNavigationBar.selectTabAt(3, false)
        waitFor { activity.findViewById<View>(R.id.pagination)?.isShown == true }
        activity.findViewById<View>(R.id.pagination)!!.performClick()
        assertTrue(PreferenceHelper.getInstance(app).paginationEnabled)
        assertTrue(activity.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.pagination_switch)!!.isChecked)
        val rows = mapOf(R.id.rate to R.string.store_url, R.id.privacy_policy to R.string.privacy_policy_url, R.id.more_app to R.string.more_apps_url)
        for ((row, address) in rows) {
            activity.findViewById<View>(row)!!.performClick()
            assertEquals(app.getString(address), shadowOf(activity).nextStartedActivity.dataString)
        }
        activity.findViewById<View>(R.id.share)!!.performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.store_url), share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
