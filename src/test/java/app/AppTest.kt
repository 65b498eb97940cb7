package app

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.list.ImageListFragment
import com.lanberia.app.wallpaper.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun mainScreenShowsBottomBarAndFirstPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, activity.binding.bottomNavigationBar.tabCount)
        val page = activity.supportFragmentManager.fragments.first { it is ImageListFragment }
        assertTrue(page.isResumed)
    }
}
