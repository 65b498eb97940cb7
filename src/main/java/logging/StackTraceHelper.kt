/*
 * Returns the calling thread's stack trace as the JVM reports it.
 */
package logging

object StackTraceHelper {
    fun stackTrace(): Array<StackTraceElement> = Thread.currentThread().stackTrace
}
