// Stand-in for the framework's logging, which is not served as a package.
package logging

import android.util.Log

fun logError(loggingContext: Any, throwable: Throwable? = null, msg: String) {
    Log.e(loggingContext.javaClass.name, msg, throwable)
}
