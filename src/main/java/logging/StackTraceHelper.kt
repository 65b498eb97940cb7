package logging

object StackTraceHelper {
    /** Element 2 is the caller of this function. */
    fun stackTrace(): Array<StackTraceElement> = Thread.currentThread().stackTrace
}
