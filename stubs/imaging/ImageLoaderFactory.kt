// Stand-in for the framework's image loader, which is not served as a package.
package imaging

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

/**
 * Told, on the main thread, whether an image loaded.
 */
interface ImageLoadCallback {
    fun onLoadFailed(e: Exception): Boolean

    fun onResourceReady(drawable: Drawable): Boolean
}

class ImageLoaderFactory {
    fun newInstance(): ImageLoader = ImageLoader()
}

/**
 * Fetches an image from its URL off the main thread and decodes it into a [Drawable].
 */
class ImageLoader {

    private var url: String? = null

    fun load(url: String): ImageLoader {
        this.url = url
        return this
    }

    fun into(context: Context, imageLoadCallback: ImageLoadCallback) {
        val url = url ?: return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                        ?: throw IOException("Not an image: $url")
                }
                imageLoadCallback.onResourceReady(BitmapDrawable(context.resources, bitmap))
            } catch (e: Exception) {
                imageLoadCallback.onLoadFailed(e)
            }
        }
    }
}
