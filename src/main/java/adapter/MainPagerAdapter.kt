/*
 * Supplies the main screen's four pages to a ViewPager2: the image list, favorites, downloads and
 * settings, at positions 0 to 3.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.wallpaper.list.FavoritesFragment
import app.wallpaper.list.ImageListFragment
import app.wallpaper.list.SettingsFragment
import fragments.DownloadedFragment

class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Must stay in step with createFragment, where any position past 2 yields settings.
     */
    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ImageListFragment()
        1 -> FavoritesFragment()
        2 -> DownloadedFragment()
        else -> SettingsFragment()
    }
}
