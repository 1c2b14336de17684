// Stand-in for the advert framework's view classes, which are not served as a package.
package adview

import android.content.Context
import android.widget.FrameLayout

/**
 * A view that shows an advert and tells its listeners what becomes of it.
 */
abstract class AdvertView(context: Context) : FrameLayout(context) {

    abstract fun start()

    abstract fun release()

    abstract fun addListener(listener: AdvertListener)

    abstract fun removeListener(listener: AdvertListener)
}

/**
 * What became of an advert.
 */
class AdvertEvent(val type: Type) {

    enum class Type { FAILED, LOADED, CLICKED, CLOSED }
}

fun interface AdvertListener {
    fun onEvent(event: AdvertEvent)
}
