/*
 * Hand-written view holders for three layouts. Each constructor looks up every child by id once,
 * and the !! makes a missing id throw NullPointerException at binding time rather than on later
 * use. SettingsBinding wraps a view that already exists. SortBinding and OptionsBinding inflate
 * their own layout first.
 */
package com.lanberia.app.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.lanberia.app.wallpaper.tokyorevengers.R

class SettingsBinding(val root: View) {
    val settingLayout: View = root.findViewById(R.id.setting_layout)!!
    val generalLayout: View = root.findViewById(R.id.general_layout)!!
    val autoWallpaper: View = root.findViewById(R.id.auto_wallpaper)!!
    val theme: View = root.findViewById(R.id.theme)!!
    val pagination: View = root.findViewById(R.id.pagination)!!
    val paginationSwitch: SwitchCompat = root.findViewById(R.id.pagination_switch)!!
    val rate: View = root.findViewById(R.id.rate)!!
    val share: View = root.findViewById(R.id.share)!!
    val feedback: View = root.findViewById(R.id.feedback)!!
    val feedbackDivider: View = root.findViewById(R.id.feedback_divider)!!
    val about: View = root.findViewById(R.id.about)!!
    val privacyPolicy: View = root.findViewById(R.id.privacy_policy)!!
    val moreApp: View = root.findViewById(R.id.more_app)!!

    companion object {
        fun bind(view: View) = SettingsBinding(view)
    }
}

/**
 * The root is cast to ViewGroup, so the sort layout's root must be one, or inflate throws
 * ClassCastException.
 */
class SortBinding(val root: ViewGroup) {
    val random: View = root.findViewById(R.id.random)!!
    val divider1: View = root.findViewById(R.id.divider1)!!

    companion object {
        /**
         * When attachToParent is true, inflate returns the parent instead of the sort layout, so
         * the parent must then hold the ids looked up here.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SortBinding(inflater.inflate(R.layout.sort, parent, attachToParent) as ViewGroup)
    }
}

/**
 * Holds the home, lock and home-plus-lock choices along with their divider.
 */
class OptionsBinding(val root: View) {
    val optionHome: View = root.findViewById(R.id.option_home)!!
    val optionLock: View = root.findViewById(R.id.option_lock)!!
    val optionHomeLock: View = root.findViewById(R.id.option_home_lock)!!
    val divider1: View = root.findViewById(R.id.divider1)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            OptionsBinding(inflater.inflate(R.layout.options, parent, attachToParent))
    }
}
