package logger

import android.util.Log

object AppLogger {
    private const val TAG = "WALL_tokyorevengers3#"

    fun logException(tag: String, className: String, method: String, e: Throwable) {
        Log.e(tag + className, method, e)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
