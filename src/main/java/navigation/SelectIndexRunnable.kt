/*
 * Selects a bottom bar tab when run, so the selection can be posted to run later.
 */
package navigation

import com.lanberia.app.wallpaper.activity.MainActivity

class SelectIndexRunnable(private val activity: MainActivity, private val index: Int) : Runnable {
    override fun run() = activity.binding.bottomNavigationBar.selectTabAt(index, false)
}
