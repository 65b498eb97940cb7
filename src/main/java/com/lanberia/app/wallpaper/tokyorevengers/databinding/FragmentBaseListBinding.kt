/*
 * Holds the views of the shared list layout: the grid, its empty-state text, and the sort and
 * scroll-to-top controls. It also holds the pager row with previous, page number and next. Every
 * lookup uses !!, so the layout must contain all eight ids.
 */
package com.lanberia.app.wallpaper.tokyorevengers.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lanberia.app.wallpaper.tokyorevengers.R

class FragmentBaseListBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)!!
    val emptyText: TextView = root.findViewById(R.id.empty_text)!!
    val sortBy: View = root.findViewById(R.id.sort_by)!!
    val scrollTop: FloatingActionButton = root.findViewById(R.id.scroll_top)!!
    val paginationLayout: View = root.findViewById(R.id.pagination_layout)!!
    val previous: View = root.findViewById(R.id.previous)!!
    val pageNumber: TextView = root.findViewById(R.id.page_number)!!
    val next: View = root.findViewById(R.id.next)!!

    companion object {
        fun bind(view: View) = FragmentBaseListBinding(view)
    }
}
