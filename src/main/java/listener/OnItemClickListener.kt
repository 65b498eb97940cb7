/*
 * Callback for taps and long presses on a list item, given its view and position.
 */
package listener

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}
