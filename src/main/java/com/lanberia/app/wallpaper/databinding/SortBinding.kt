package com.lanberia.app.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanberia.app.wallpaper.tokyorevengers.R

class SortBinding(val root: ViewGroup) {
    val random: View = root.findViewById(R.id.random)!!
    val divider1: View = root.findViewById(R.id.divider1)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SortBinding(inflater.inflate(R.layout.sort, parent, attachToParent) as ViewGroup)
    }
}
