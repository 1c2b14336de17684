// Stand-in for the framework's timing helpers, which are not served as a package.
package timing

import java.time.Duration

/**
 * Reads a duration given in seconds as text; null when the text is not a number.
 */
fun durationOf(seconds: String): Duration? = seconds.trim().toLongOrNull()?.let { Duration.ofSeconds(it) }

fun durationMillis(duration: Duration): Long = duration.toMillis()
