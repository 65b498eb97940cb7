package screen

import app.wallpaper.list.SortBottomSheet

/** A list that the sort sheet re-sorts. */
interface ListScreen : SortBottomSheet.SortListener
