/*
 * Robolectric tests of the banner and pre-roll advert views against a loopback image server,
 * recording the order of the advert events each view sends. Images are fetched on other threads,
 * so the tests wait with await and advance the main looper's clock with idle. Pre-roll tests
 * register a 1000 ms pre-roll with the shadow MediaPlayer so the view's events can be tied to the
 * player's pre-roll. The advert provider is a shared singleton, so adverts recorded as shown stay
 * ineligible for later tests in the same run.
 */
package advert.banner;

import static app.TestSupport.await;
import static app.TestSupport.idle;
import static app.TestSupport.registerMedia;
import static app.TestSupport.startImageServer;
import static app.TestSupport.url;
import static app.playback.MediaPlaybackControllerTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adview.AdvertEvent;
import adview.AdvertView;
import app.advert.AimAdProvider;
import app.advert.R;
import app.playback.MediaPlaybackController;
import imaging.ImageLoaderFactory;
import model.Advert;

@RunWith(RobolectricTestRunner.class)
public class AdvertViewsTest {

    /**
     * A fresh activity per test, since JUnit builds a new test instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<AdvertEvent.Type> events = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds a free port; url() later reads the port actually bound.
        server = startImageServer(0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The recording listener goes on before the advert is set or started, so no early event is
     * missed.
     */
    private <V extends AdvertView> V listenTo(final V view) {
        view.addListener(event -> events.add(event.getType()));
        return view;
    }

    private AimBannerAdView banner(final Advert advert) {
        final AimBannerAdView view = listenTo(new AimBannerAdView(activity));
        view.setAdvert(advert, new ImageLoaderFactory());
        view.start();
        return view;
    }

    private static ImageView image(final AdvertView view) {
        return view.findViewById(R.id.advert_image);
    }

    @Test
    public void bannerLoadsIsRecordedAndClosesAfterItsDuration() throws Exception {
        // The image path is the one the server answers with 200.
        final Advert advert = new Advert(url(server, "/advert.png"), null, "1");
        final AimBannerAdView view = banner(advert);
        await(() -> events.contains(AdvertEvent.Type.LOADED));
        assertNotNull(image(view).getDrawable());
        // Loading records the advert with the shared provider, so the same advert is now refused
        // everywhere.
        assertFalse(AimAdProvider.Companion.getInstance().isEligible(advert));
        await(() -> events.contains(AdvertEvent.Type.CLOSED));
        assertEquals(List.of(AdvertEvent.Type.LOADED, AdvertEvent.Type.CLOSED), events);
    }

    @Test
    public void preRollLoadsWhileThePreRollPlaysAndClosesWhenItEnds() throws Exception {
        // A spy, so the test can verify below that release() unregisters the view from the player.
        final MediaPlaybackController player = spy(new MediaPlaybackController());
        player.setServiceList(List.of(service("One")), 0);
        // The shadow MediaPlayer only prepares URLs registered with it; 1000 is the pre-roll's
        // length in milliseconds.
        registerMedia("http://localhost/pre-roll.mp3", 1000);
        player.setPreRoll("http://localhost/pre-roll.mp3");
        final PreRollBannerAdView view = listenTo(new PreRollBannerAdView(activity));
        view.setAdvert(new Advert(url(server, "/advert.png"), null, null), new ImageLoaderFactory(), player);
        view.start();
        // Before play() nothing is loaded: the pre-roll view waits for the pre-roll to start.
        assertNull(image(view).getDrawable());

        player.play();
        // Lets the async prepare finish on the main looper, which starts the pre-roll.
        idle(100);
        await(() -> events.contains(AdvertEvent.Type.LOADED));
        assertNotNull(image(view).getDrawable());
        // Runs the 1000 ms pre-roll to its end on the shadow clock, which closes the view.
        idle(1000);
        assertEquals(List.of(AdvertEvent.Type.LOADED, AdvertEvent.Type.CLOSED), events);

        view.release();
        verify(player).removeEventListener(view);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void aPreRollClosesOnceWhicheverEndsItFirstAndSendsNothingAfter() throws Exception {
        final CountDownLatch preRollOver = new CountDownLatch(1);
        // Holds each request until the latch opens, then redirects by dropping the first five
        // characters of the path, for example "/late/advert.png" to "/advert.png" and
        // "/late/missing.png" to "/missing.png", which 404s.
        server.createContext("/late/", exchange -> {
            try {
                preRollOver.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseHeaders().add("Location", exchange.getRequestURI().getPath().substring(5));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        final MediaPlaybackController player = new MediaPlaybackController();
        player.setServiceList(List.of(service("One")), 0);
        registerMedia("http://localhost/pre-roll.mp3", 1000);
        player.setPreRoll("http://localhost/pre-roll.mp3");
        final List<List<AdvertEvent.Type>> seen = new ArrayList<>();
        final List<PreRollBannerAdView> views = new ArrayList<>();
        // One image available at once, one that arrives late, and one that arrives late and fails.
        for (String path : new String[] {"/advert.png", "/late/advert.png", "/late/missing.png"}) {
            final List<AdvertEvent.Type> types = new ArrayList<>();
            final PreRollBannerAdView view = new PreRollBannerAdView(activity);
            view.addListener(event -> types.add(event.getType()));
            view.setAdvert(new Advert(url(server, path), null, "1"), new ImageLoaderFactory(), player);
            view.start();
            seen.add(types);
            views.add(view);
        }
        player.play();
        idle(100);
        // the first advert's duration elapses before the pre-roll completes
        await(() -> seen.get(0).contains(AdvertEvent.Type.CLOSED));
        idle(1000);
        // the other two images arrive, or fail, only after the pre-roll has completed
        preRollOver.countDown();
        // Waits both for the late image to be drawn and for the late failure to be logged, so both
        // outcomes happen before the final check.
        await(() -> image(views.get(1)).getDrawable() != null && ShadowLog.getLogs().stream()
                .anyMatch(log -> "There was a problem loading the advert image".equals(log.msg)));
        // The late views send only CLOSED when the pre-roll ends; the image that arrives
        // afterwards and the failure logged afterwards add nothing.
        assertEquals(List.of(List.of(AdvertEvent.Type.LOADED, AdvertEvent.Type.CLOSED),
                List.of(AdvertEvent.Type.CLOSED), List.of(AdvertEvent.Type.CLOSED)), seen);
    }

    @Test
    public void ineligibleAdvertsAndFailedImagesSendFailed() throws Exception {
        final Advert shown = new Advert(url(server, "/advert.png"), null, "shown");
        // Recording it before the banner starts makes it ineligible.
        AimAdProvider.Companion.getInstance().recordAdvertShown(shown);
        // FAILED is checked without await, so the ineligible case is reported before start()
        // returns and no child view is added.
        assertEquals(0, banner(shown).getChildCount());
        assertEquals(List.of(AdvertEvent.Type.FAILED), events);

        events.clear();
        banner(new Advert(url(server, "/missing.png"), null, null));
        // The 404 is reported asynchronously, hence the wait.
        await(() -> events.contains(AdvertEvent.Type.FAILED));
        assertEquals(List.of(AdvertEvent.Type.FAILED), events);
    }

    @Test
    public void aClickOpensTheClickUrlOnlyWhenThereIsOne() {
        // No click URL: the click sends no event and starts no activity.
        banner(new Advert(url(server, "/none.png"), null, null)).performClick();
        assertEquals(List.of(), events);
        assertNull(shadowOf(activity).getNextStartedActivity());

        banner(new Advert(url(server, "/click.png"), "http://localhost/offer", null)).performClick();
        // The events list is shared, and the first banner's click sent nothing, so only this
        // CLICKED is in it.
        assertEquals(List.of(AdvertEvent.Type.CLICKED), events);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/offer", intent.getDataString());
    }
}
