/*
 * Drives MediaPlaybackController against Robolectric's shadowed media player, using idle to
 * advance the main looper so that preparation, pre-roll and errors play out. setUp loads two
 * services, starting at the first. It records every player event, logging state changes by their
 * state name, and every service change reported to the queue listener. The tests check the order
 * of events across a pre-roll, skipping within and past the ends of the list, and a stream error
 * marking only its own service.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.TestSupport.idle;
import static app.TestSupport.registerMedia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackControllerTest {

    private final MediaPlaybackController player = new MediaPlaybackController();
    private final PlaybackService one = service("One");
    private final PlaybackService two = service("Two");
    private final List<String> events = new ArrayList<>();
    private final List<PlaybackService> changes = new ArrayList<>();

    /**
     * Public so the binding tests can reuse it; the URL is registered with TestSupport before the
     * service is built, so the shadowed player can open it.
     */
    public static PlaybackService service(final String name) {
        final String url = "http://localhost/" + name + ".mp3";
        registerMedia(url, 60000);
        return new PlaybackService(name, url);
    }

    @Before
    public void setUp() {
        player.setServiceList(List.of(one, two), 0);
        // STATE_CHANGED events are logged by state name and all others by type, so a single list
        // shows both in the order they came.
        player.addEventListener(e -> events.add(e.getType() == PlayerEvent.Type.STATE_CHANGED
                ? e.getPlaybackState().name() : e.getType().name()));
        player.addSourceListener(new QueueListener() {
            @Override
            public void onServiceChanged(final PlaybackService service) {
                changes.add(service);
            }

            @Override
            public void onSourceChanged(final PlayableSource source) {
            }
        });
    }

    @Test
    public void playsThePreRollThenTheStreamAndSkipsBetweenServices() {
        final String preRoll = "http://localhost/pre-roll.mp3";
        registerMedia(preRoll, 1000);
        player.setPreRoll(preRoll);
        player.play();
        // 100 ms is enough to prepare and start the pre-roll, which plays before the service's own
        // stream.
        idle(100);
        assertEquals(List.of("BUFFERING", "PRE_ROLL_STARTED", "PLAYING"), events);
        // The pre-roll was registered with 1000, so 1000 ms later it has finished, and the player
        // buffers and then starts the first service's stream.
        idle(1000);
        assertEquals(List.of("BUFFERING", "PRE_ROLL_STARTED", "PLAYING", "PRE_ROLL_COMPLETE", "BUFFERING", "PLAYING"), events);
        assertSame(one, player.getCurrentBearer());

        player.skipNext();
        idle(100);
        assertEquals(List.of(two), changes);
        assertSame(two, player.getCurrentBearer());
        assertEquals(PlayerEvent.PlaybackState.PLAYING, player.getPlaybackState());
        assertTrue(player.hasPrevious());

        // No idle is needed here: the service change is reported as soon as skipPrevious is
        // called.
        player.skipPrevious();
        assertEquals(List.of(two, one), changes);
    }

    @Test
    public void skippingPastEitherEndDoesNothing() {
        // At index 0, skipPrevious leaves the service alone and reports no change; the second
        // skipNext at the last service does the same, so only one change is recorded.
        player.skipPrevious();
        assertSame(one, player.getCurrentService());
        player.skipNext();
        player.skipNext();
        assertSame(two, player.getCurrentService());
        assertFalse(player.hasNext());
        assertEquals(List.of(two), changes);
    }

    @Test
    public void aFailingStreamMarksItsServiceAndEndsInTheErrorState() {
        // A 60000 ms stream with a 10 ms preparation delay, whose error fires 50 ms into playback;
        // registering it for one's URI replaces the info that service set.
        final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
        info.scheduleErrorAtOffset(50, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one.getUri().toString()), info);
        player.play();
        idle(100);
        assertEquals(PlayerEvent.PlaybackState.ERROR, player.getPlaybackState());
        assertTrue(one.hasFailed());
        // The error is pinned on the failing service only; two is left unmarked.
        assertFalse(two.hasFailed());
    }
}
