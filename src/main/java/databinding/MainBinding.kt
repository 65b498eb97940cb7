package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lanberia.app.wallpaper.tokyorevengers.R
import nl.joery.animatedbottombar.AnimatedBottomBar

class MainBinding(val root: View) {
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)!!
    val bottomNavigationBar: AnimatedBottomBar = root.findViewById(R.id.bottom_navigation_bar)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.main, null))
    }
}
