/*
 * Checks that PlayerControlsBinding wires the buttons of the player_controls layout to a
 * PlayerViewModel over a MediaPlaybackController. It also checks that the previous button's
 * visibility follows the queue position. Rebinds are posted to the main looper, so each step idles
 * before it asserts.
 */
package app.ui.binding;

import static app.TestSupport.idle;
import static app.playback.MediaPlaybackControllerTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;
import app.playback.MediaPlaybackController;
import app.playback.PlaybackService;
import app.playback.PlayerEvent;
import app.ui.player.PlayerViewModel;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsBindingTest {

    private final MediaPlaybackController player = new MediaPlaybackController();
    private final PlaybackService one = service("One");
    private final PlaybackService two = service("Two");
    private final View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.player_controls, null);
    /**
     * Built with no binding component; this layout's bindings need none.
     */
    private final PlayerControlsBinding binding = new PlayerControlsBinding(null, root);

    /**
     * Clicks the view with that id, then lets 100 ms pass so the player can react and any posted
     * rebind runs.
     */
    private void click(final int id) {
        root.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void playStopAndNextDriveThePlayerAndNextShowsPrevious() {
        player.setServiceList(List.of(one, two), 0);
        binding.setViewModel(new PlayerViewModel(player));
        // Runs the rebind that setting the view model posted; until then the views still show
        // their layout defaults.
        idle(0);
        final View previous = root.findViewById(R.id.previous_button);
        // At the first service there is nothing to go back to, so the previous button is hidden.
        assertEquals(View.GONE, previous.getVisibility());

        click(R.id.play_button);
        assertEquals(PlayerEvent.PlaybackState.PLAYING, player.getPlaybackState());
        click(R.id.stop_button);
        assertEquals(PlayerEvent.PlaybackState.STOPPED, player.getPlaybackState());
        click(R.id.next_button);
        assertSame(two, player.getCurrentService());
        // Once the second service is current, the previous button shows.
        assertEquals(View.VISIBLE, previous.getVisibility());
    }

    @Test
    public void clicksBeforeAViewModelIsSetDoNothing() {
        player.setServiceList(List.of(one, two), 0);
        idle(0);
        // With no view model bound, the click handlers have nothing to call, so these clicks
        // neither start playback nor skip.
        click(R.id.play_button);
        click(R.id.next_button);
        binding.setViewModel(new PlayerViewModel(player));
        idle(100);
        assertSame(one, player.getCurrentService());
        assertEquals(PlayerEvent.PlaybackState.STOPPED, player.getPlaybackState());
    }
}
