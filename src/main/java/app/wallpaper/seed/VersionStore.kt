/*
 * Stores an integer version for each key in its own versions preferences file; a key that was
 * never set reads as 0.
 */
package app.wallpaper.seed

import android.content.Context

class VersionStore(context: Context) {
    private val preferences = context.getSharedPreferences("versions", Context.MODE_PRIVATE)

    fun getVersion(key: String) = preferences.getInt(key, 0)

    fun setVersion(key: String, version: Int) = preferences.edit().putInt(key, version).apply()

    companion object {
        fun getInstance(context: Context) = VersionStore(context.applicationContext)
    }
}
