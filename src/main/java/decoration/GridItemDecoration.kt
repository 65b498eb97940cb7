/*
 * Gives every grid cell equal spacing on all four sides. When toolbarPresent is set, it also
 * pushes the first row down by the theme's action bar height.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(context: Context, private val toolbarPresent: Boolean, spacingDp: Int) :
    RecyclerView.ItemDecoration() {
    /**
     * Converts dp to pixels and truncates: 5 dp at density 2.75 gives 13.75, which becomes 13 px.
     */
    private val spacing = (spacingDp * context.resources.displayMetrics.density).toInt()
    /**
     * The height is 0 when the theme has no actionBarSize; the typed array is recycled right after
     * reading.
     */
    private val toolbarHeight = context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        .run { getDimensionPixelSize(0, 0).also { recycle() } }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Positions below spanCount form the first row; a layout manager that is not a grid counts
        // as one column.
        if (toolbarPresent && parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top += toolbarHeight
        }
    }
}
