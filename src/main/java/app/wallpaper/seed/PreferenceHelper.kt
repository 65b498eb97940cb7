/*
 * Wraps the settings SharedPreferences file: sort order, pagination, and the auto wallpaper
 * changer's id sets for each type. Every getInstance call returns a new wrapper, but all wrappers
 * share state through the same preferences file.
 */
package app.wallpaper.seed

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var sortBy: Int
        get() = preferences.getInt("key_sort_by", 0)
        set(value) = preferences.edit().putInt("key_sort_by", value).apply()

    var paginationEnabled: Boolean
        get() = preferences.getBoolean("key_pagination", false)
        set(value) = preferences.edit().putBoolean("key_pagination", value).apply()

    /** The auto wallpaper changer's selection of type 1 favorites, 2 downloaded, 3 categories. */
    fun selections(type: Int): Set<String> = preferences.getStringSet("key_selection_$type", null) ?: emptySet()

    /** For a list in auto-selection, its selection; else none. */
    fun selectionMap(type: Int, autoSelection: Boolean?) =
        (if (autoSelection == true) selections(type) else emptySet()).associateWith { true }.toMutableMap()

    /**
     * Locks on the companion so that the read, change and write of a set are not interleaved
     * across wrappers. It edits a copy because the set returned by getStringSet must not be
     * changed in place, and apply updates memory at once, so the next read sees the change.
     */
    fun select(type: Int, id: String, selected: Boolean) = synchronized(Companion) {
        val ids = selections(type).toMutableSet()
        if (selected) ids.add(id) else ids.remove(id)
        preferences.edit().putStringSet("key_selection_$type", ids).apply()
    }

    companion object {
        fun getInstance(context: Context) = PreferenceHelper(context.applicationContext)

        fun getString(context: Context, key: String): String? = getInstance(context).preferences.getString(key, null)
    }
}
