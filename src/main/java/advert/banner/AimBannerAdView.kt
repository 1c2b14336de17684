/*
 * Shows a banner advert: setAdvert supplies the advert and image loader factory, and start checks
 * eligibility, inflates the banner layout and loads the image into it. A successful load records
 * the advert as shown, sends LOADED and, when the advert has a duration that durationOf accepts,
 * starts a main-thread ticker that sends CLOSED after that many milliseconds. An ineligible advert
 * or an image load error sends FAILED, and a click on a view with a click URL sends CLICKED and
 * opens that URL. Every event goes to the shared listener list, which can change while events are
 * being sent.
 */
package advert.banner

import adview.AdvertEvent
import adview.AdvertListener
import adview.AdvertView
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import app.advert.AimAdProvider
import app.advert.R
import com.thisisaim.framework.mvvvm.view.AIMImageView
import imaging.ImageLoadCallback
import imaging.ImageLoaderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import logging.logError
import model.Advert
import timing.durationMillis
import timing.durationOf
import java.util.concurrent.CopyOnWriteArrayList

internal class AimBannerAdView(context: Context) : AdvertView(context), View.OnClickListener {

    private var imageView: AIMImageView? = null
    private var advert: Advert? = null
    private var imageLoaderFactory: ImageLoaderFactory? = null
    /**
     * Kept so that notifyClosed can cancel the ticker that called it.
     */
    private var durationTicker: ReceiveChannel<Unit>? = null
    /**
     * A copy-on-write list iterates over a snapshot, so a listener may add or remove listeners
     * from inside onEvent without breaking the loop.
     */
    internal val listeners: MutableList<AdvertListener> = CopyOnWriteArrayList()

    // presents the advert banner
    private fun showImage(advert: Advert) {

        // check url
        // With no image URL, nothing is inflated, no click listener is set and no event is sent.
        if (advert.imageUrl.isNullOrEmpty()) return

        // inflate this view
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.advert_banner, this)

        val url = advert.imageUrl

        // This local is copied into the field below, and onResourceReady sets the drawable through
        // that field.
        val imageView =
            (findViewById<View>(R.id.advert_image) as AIMImageView?)?.also {
                if (url != null) {
                    imageLoaderFactory?.newInstance()?.load(url)?.into(
                        context = it.context,
                        imageLoadCallback = object : ImageLoadCallback {
                            override fun onLoadFailed(e: Exception): Boolean {
                                logError(
                                    loggingContext = this,
                                    throwable = e,
                                    msg = "There was a problem loading the advert image"
                                )

                                listeners.forEach { it.onEvent(AdvertEvent(AdvertEvent.Type.FAILED)) }
                                return true
                            }

                            override fun onResourceReady(drawable: Drawable): Boolean {
                                this@AimBannerAdView.imageView?.setImageDrawable(drawable)

                                // Recording and LOADED happen only once the image is ready, so an
                                // advert whose image fails is never counted as shown.
                                loadAd()
                                return true
                            }
                        }
                    )
                }
            }

        this.imageView = imageView

        setOnClickListener(this)
    }

    // marks the advert as shown and loaded
    private fun loadAd() {

        // Reads the advert field again, so it uses whatever advert is set when the image arrives.
        advert?.let { advert ->

            // record advert
            AimAdProvider.instance.recordAdvertShown(advert)

            listeners.forEach { it.onEvent(AdvertEvent(AdvertEvent.Type.LOADED)) }

            // wait for the allowed duration before completing
            advert.duration?.let { duration ->
                durationOf(duration)?.let { dur ->
                    durationMillis(dur).also { t ->
                        val channel = ticker(
                            delayMillis = t,
                            initialDelayMillis = t
                        )
                        // initialDelayMillis and delayMillis are both t, so the first tick comes t
                        // ms after loading. For example, t = 10000 gives CLOSED 10 s later, and
                        // notifyClosed then cancels the channel.
                        durationTicker = channel
                        CoroutineScope(Dispatchers.Main).launch {
                            for (unit in channel) {
                                notifyClosed()
                            }
                        }
                    }
                }
            }
        }
    }

    // notify advert has closed
    private fun notifyClosed() {
        for (listener in listeners) {
            listener.onEvent(AdvertEvent(AdvertEvent.Type.CLOSED))
        }

        // Cancelling the channel ends the for loop in the coroutine, so each ticker sends CLOSED
        // only once.
        durationTicker?.cancel()
    }

    /**
     * Adds an [AdvertListener] to the view
     * @param listener
     */
    override fun addListener(listener: AdvertListener) {
        // A listener that is already present is not added again, so it receives each event only
        // once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /**
     * Clear all listeners from the view
     */
    override fun release() {
        // Events raised after this, such as a later tick or image callback, reach no listener.
        listeners.clear()
    }

    /**
     * Start the advert
     */
    override fun start() {

        // check if eligible
        advert?.let { advert ->
            if (AimAdProvider.instance.isEligible(advert)) {
                // Only an eligible advert is inflated and loaded; otherwise FAILED is sent and
                // nothing is shown.
                showImage(advert)
            } else
                for (listener in listeners) {
                    listener.onEvent(AdvertEvent(AdvertEvent.Type.FAILED))
                }
        }
    }

    /**
     * Remove a listener from the view
     * @param listener
     */
    override fun removeListener(listener: AdvertListener) {
        listeners.remove(listener)
    }

    /**
     * Must be called before start, because start does nothing while advert is null.
     */
    fun setAdvert(advert: Advert, imageLoaderFactory: ImageLoaderFactory?) {
        this.advert = advert
        this.imageLoaderFactory = imageLoaderFactory
    }

    // advert view was clicked
    override fun onClick(view: View?) {

        advert?.let { advert ->

            // there does not appear to be a url set
            val url = advert.clickUrl
            // Without a click URL, neither CLICKED nor an intent is produced.
            if (url.isNullOrEmpty()) return

            for (listener in listeners) {
                listener.onEvent(AdvertEvent(AdvertEvent.Type.CLICKED))
            }

            val webpage = Uri.parse(advert.clickUrl)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            // Opens the URL in whatever app handles ACTION_VIEW for it, started from the view's
            // context.
            context.startActivity(intent)
        }
    }

}
