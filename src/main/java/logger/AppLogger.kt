/*
 * Errors use the tag plus the class name as their tag and the method name as their message.
 */
package logger

import android.util.Log

object AppLogger {
    fun logException(tag: String, className: String, method: String, e: Throwable) {
        Log.e(tag + className, method, e)
    }

    fun debug(message: String) {
        Log.d("WALL_tokyorevengers3#", message)
    }
}
