package com.lanberia.app.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanberia.app.wallpaper.tokyorevengers.R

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
