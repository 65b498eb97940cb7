/*
 * View holders for the main, category and auto wallpaper changer screens. Each is built by
 * inflating its layout and then looking up children by id, and the !! turns a missing id into an
 * immediate NullPointerException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.lanberia.app.wallpaper.tokyorevengers.R
import nl.joery.animatedbottombar.AnimatedBottomBar

class MainBinding(val root: View) {
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)!!
    val bottomNavigationBar: AnimatedBottomBar = root.findViewById(R.id.bottom_navigation_bar)!!

    companion object {
        /**
         * Inflates with a null parent, so the root's layout_ attributes from XML are dropped; the
         * same holds for the two inflate methods below.
         */
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.main, null))
    }
}

class CategoryBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = CategoryBinding(inflater.inflate(R.layout.category, null))
    }
}

/**
 * Holds the changer's interval picker and the on/off row with its text and switch. It also holds
 * the radio group that picks favorites, downloaded images or categories as the source.
 */
class AutoWallpaperChangerBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    val timeIntervalText: AutoCompleteTextView = root.findViewById(R.id.time_interval_text)!!
    val actionOnOff: View = root.findViewById(R.id.action_on_off)!!
    val textOnOff: TextView = root.findViewById(R.id.text_on_off)!!
    val switchOnOff: SwitchCompat = root.findViewById(R.id.switch_on_off)!!
    val fakeView: View = root.findViewById(R.id.fake_view)!!
    val radioGroup: RadioGroup = root.findViewById(R.id.radio_group)!!
    val radioFavorite: RadioButton = root.findViewById(R.id.radio_favorite)!!
    val radioDownloaded: RadioButton = root.findViewById(R.id.radio_downloaded)!!
    val radioCategories: RadioButton = root.findViewById(R.id.radio_categories)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            AutoWallpaperChangerBinding(inflater.inflate(R.layout.auto_wallpaper_changer, null))
    }
}
