/*
 * Marks screens that take sort choices from SortBottomSheet; it adds no members of its own.
 */
package screen

import app.wallpaper.list.SortBottomSheet

interface ListScreen : SortBottomSheet.SortListener
