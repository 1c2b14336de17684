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
import app.playback.PlaybackController
import app.playback.PlayerEvent
import app.playback.PlayerEventListener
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

/**
 * Pre-roll banner. start() inflates the layout and registers with the player. The image is loaded
 * only when the player reports PRE_ROLL_STARTED. The advert closes on PRE_ROLL_COMPLETE or when
 * its duration elapses, whichever comes first; after that, it sends no more events.
 */
internal class PreRollBannerAdView(context: Context) : AdvertView(context), View.OnClickListener, PlayerEventListener {

    private var imageView: AIMImageView? = null
    private var advert: Advert? = null
    private var imageLoaderFactory: ImageLoaderFactory? = null
    private var durationTicker: ReceiveChannel<Unit>? = null
    private var player: PlaybackController? = null
    private var closed = false
    internal val listeners: MutableList<AdvertListener> = CopyOnWriteArrayList()

    // presents the banner
    private fun showImage(advert: Advert) {

        // check url
        // With no image URL, nothing loads and no event is sent.
        if (advert.imageUrl.isNullOrEmpty()) return

        val url = advert.imageUrl

        // The layout is inflated in start(), so this lookup finds nothing if start() has not run.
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

                                if (!closed) listeners.forEach { it.onEvent(AdvertEvent(AdvertEvent.Type.FAILED)) }
                                return true
                            }

                            override fun onResourceReady(drawable: Drawable): Boolean {
                                this@PreRollBannerAdView.imageView?.setImageDrawable(drawable)

                                // The advert is recorded and LOADED is sent only after the image
                                // is ready.
                                loadAd()
                                return true
                            }
                        }
                    )
                }
            }

        this.imageView = imageView
    }

    // marks the advert as shown and loaded
    private fun loadAd() {

        // An image that arrives after the advert has closed is not recorded or announced.
        if (closed) return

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
                        // Kept so notifyClosed() can cancel it, which ends the loop below after
                        // the first tick.
                        durationTicker = channel
                        // Ticks are handled on the main thread, so listeners receive CLOSED there.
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
        // Reached from both the ticker and PRE_ROLL_COMPLETE. Only the first call sends CLOSED.
        if (closed) return
        closed = true
        for (listener in listeners) {
            listener.onEvent(AdvertEvent(AdvertEvent.Type.CLOSED))
        }

        // If PRE_ROLL_COMPLETE arrives first, this stops the ticker before it fires.
        durationTicker?.cancel()
    }

    /**
     * Adds an [AdvertListener] to the view
     * @param listener
     */
    override fun addListener(listener: AdvertListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /**
     * Start the advert
     */
    override fun start() {

        // Without an advert, nothing is inflated and the view does not register with the player.
        advert ?: return

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.advert_banner, this)

        // With no player, PRE_ROLL_STARTED never arrives, so the image is never shown.
        player?.addEventListener(this)

        setOnClickListener(this)
    }

    /**
     * Release the advert
     */
    override fun release() {
        // Drops the inflated layout, so a later start() inflates a fresh one.
        removeAllViews()
        listeners.clear()
        // Unregisters before dropping the reference, so the player stops sending events to this
        // view.
        player?.removeEventListener(this)
        player = null
    }

    /**
     * Remove a listener from the view
     * @param listener
     */
    override fun removeListener(listener: AdvertListener) {
        listeners.remove(listener)
    }

    fun setAdvert(advert: Advert, imageLoaderFactory: ImageLoaderFactory?, player: PlaybackController) {
        this.advert = advert
        this.player = player
        this.imageLoaderFactory = imageLoaderFactory
    }

    // advert view was clicked
    override fun onClick(view: View?) {

        advert?.let { advert ->

            // there does not appear to be a url set
            val url = advert.clickUrl
            if (url.isNullOrEmpty()) return

            for (listener in listeners) {
                listener.onEvent(AdvertEvent(AdvertEvent.Type.CLICKED))
            }

            val webpage = Uri.parse(advert.clickUrl)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            context.startActivity(intent)
        }
    }

    // player events
    override fun playerEventReceived(evt: PlayerEvent) {
        when (evt.type) {
            PlayerEvent.Type.PRE_ROLL_STARTED -> {
                // The image is loaded only when the pre-roll starts, not in start().
                closed = false
                advert?.let { showImage(it) }
            }
            PlayerEvent.Type.PRE_ROLL_COMPLETE -> notifyClosed()
            else -> {
                // do nothing
            }
        }
    }
}
