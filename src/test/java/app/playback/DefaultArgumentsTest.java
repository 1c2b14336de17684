/*
 * Checks the static default-argument bridges on the playback interfaces, plus ClassProbe and
 * ResourceIds, under Robolectric. Each bridge takes a receiver, the arguments, an int mask and a
 * trailing marker. The tests pin which mask bit nulls which argument, and show that a non-null
 * marker throws. The shared service, controller and detail are passed through the bridges, and
 * mocks verify the call each bridge forwards.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.R;
import app.res.ResourceIds;
import app.util.ClassProbe;
import kotlin.KotlinVersion;

/**
 * The first commit's small public calls: the default-argument bridges, ClassProbe and ResourceIds.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultArgumentsTest {

    private final PlaybackService service = new PlaybackService("One", "http://localhost/one.mp3");
    private final PlaybackController controller = new MediaPlaybackController();
    private final NotificationDetail detail = new NotificationDetail("One");

    @Test
    public void masksPassNullForTheirArgumentsAndIgnoreOtherBits() {
        final ErrorState state = mock(ErrorState.class);
        // Mask 2 covers only the code argument, so setFailed gets a null code while the message is
        // kept.
        ErrorState.ErrorStateDefaults.setFailedWithDefaults(state, true, 7, "down", 2, null);
        verify(state).setFailed(true, null, "down");
        // Mask 4 covers only the message, so code 8 passes through and the message becomes null.
        ErrorState.ErrorStateDefaults.setFailedWithDefaults(state, true, 8, "down", 4, null);
        verify(state).setFailed(true, 8, null);
        // With 1|8|16, bit 4 is clear, so a real service keeps the message "gone"; the extra bits
        // change nothing this test can see.
        ErrorState.ErrorStateDefaults.setFailedWithDefaults(service, true, 9, "gone", 1 | 8 | 16, null);
        assertEquals("gone", service.getErrorMessage());

        final PlayableSource source = mock(PlayableSource.class);
        // For playDefault, bit 4 stands for the detail argument, so mask 4 forwards null in its
        // place.
        PlayableSource.PlayableSourceDefaults.playDefault(source, service, controller, detail, 4, null);
        verify(source).playWith(service, controller, null);
        // 1|2|8 leaves bit 4 clear, so the detail reaches playWith unchanged.
        PlayableSource.PlayableSourceDefaults.playDefault(source, service, controller, detail, 1 | 2 | 8, null);
        verify(source).playWith(service, controller, detail);
    }

    @Test
    public void aMarkerThrows() {
        // A non-null marker makes either bridge throw, even with mask 0 and nothing to replace.
        assertThrows(UnsupportedOperationException.class, () -> ErrorState.ErrorStateDefaults
                .setFailedWithDefaults(service, true, null, null, 0, new Object()));
        assertThrows(UnsupportedOperationException.class, () -> PlayableSource.PlayableSourceDefaults
                .playDefault(mock(PlayableSource.class), service, controller, detail, 0, new Object()));
    }

    @Test
    public void defaultsAnswerTrueOrNull() {
        // These defaults accept a null receiver and answer true for an empty list.
        assertTrue(QueueFilter.QueueFilterDefaults.canHandleDefault(null, service, List.of()));
        assertTrue(QueueFilter.QueueFilterDefaults.canHandleWithFlagDefault(null, service, List.of(), true));
        assertTrue(PlaylistMedia.PlaylistMediaDefaults.shouldProducePlaylistDefault(null));
        assertTrue(PlaylistEntry.PlaylistEntryDefaults.isPlaylistDefault(null));
        final PlayerSession session = mock(PlayerSession.class);
        // Setting a media source through the default does not make the matching getter return it;
        // the getter still answers null.
        PlayerSession.PlayerSessionDefaults.setMediaSourceDefault(session, service);
        assertNull(PlayerSession.PlayerSessionDefaults.getMediaSourceDefault(session));
    }

    @Test
    public void classProbeGivesTheKotlinVersionAndLayoutResInflatesTheStart() {
        // toStringOrNull gives the version of the Kotlin runtime on the classpath, as text.
        assertEquals(KotlinVersion.CURRENT.toString(), ClassProbe.toStringOrNull());
        // ResourceIds.layoutRes must name a layout that holds both the player controls and the
        // search field; a null parent leaves the inflated view detached.
        final View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(ResourceIds.layoutRes, null);
        assertNotNull(layout.findViewById(R.id.player_controls));
        assertNotNull(layout.findViewById(R.id.search_field));
    }
}
