/*
 * Launches the full activity under Robolectric and walks it through playback, skipping and
 * searching, checking the player and the views after each step. Every stream from the resources is
 * registered as 600000 ms of media, far longer than the test runs, and the pre-roll as 1000 ms, so
 * the pre-roll ends inside the test and the stream does not. Progress lines are printed as each
 * stage passes.
 */
package app;

import static app.TestSupport.await;
import static app.TestSupport.idle;
import static app.TestSupport.registerMedia;
import static app.TestSupport.startImageServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.PlayerEvent;

/**
 * The start: launches MainActivity under Robolectric, with the settings' streams registered as
 * media and the advert image served on this machine, and runs its jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsAndRunsItsJobs() throws Exception {
        final android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String stream : res.getStringArray(R.array.service_streams)) {
            registerMedia(stream, 600000);
        }
        registerMedia(res.getString(R.string.pre_roll_url), 1000);
        // Served on fixed port 8765 rather than a free one.
        final HttpServer server = startImageServer(8765);
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ViewGroup adverts = activity.findViewById(R.id.adverts);
            // Children follow the order onCreate adds them: banner first, pre-roll second.
            final ImageView banner = adverts.getChildAt(0).findViewById(R.id.advert_image);
            final ImageView preRoll = adverts.getChildAt(1).findViewById(R.id.advert_image);
            await(() -> banner.getDrawable() != null);
            System.out.println("MainActivity is up: player controls, search field and banner advert showing");

            activity.findViewById(R.id.play_button).performClick();
            // Lets the async prepare run so the pre-roll starts and the pre-roll view begins
            // loading.
            idle(100);
            await(() -> preRoll.getDrawable() != null);
            System.out.println("Play: the pre-roll plays and its banner shows");
            // Runs the 1000 ms pre-roll to completion; the activity's CLOSED listener then hides
            // the pre-roll view and the stream of service 0 starts.
            idle(1000);
            assertEquals(View.GONE, adverts.getChildAt(1).getVisibility());
            assertEquals(PlayerEvent.PlaybackState.PLAYING, activity.player.getPlaybackState());
            // The bearer is non-null only for a real stream, so this also proves the pre-roll is
            // over.
            assertSame(activity.player.getServiceList().get(0), activity.player.getCurrentBearer());
            System.out.println("then " + activity.player.getCurrentService().getName() + " plays");

            final View previous = activity.findViewById(R.id.previous_button);
            assertEquals(View.GONE, previous.getVisibility());
            // Next moves the index from 0 to 1; a player was open, so the new stream is started
            // and Previous becomes visible.
            activity.findViewById(R.id.next_button).performClick();
            idle(100);
            assertEquals(View.VISIBLE, previous.getVisibility());
            System.out.println("Next: " + activity.player.getCurrentService().getName() + " plays, Previous shows");

            final EditText search = activity.findViewById(R.id.search_text);
            final String first = res.getStringArray(R.array.service_names)[0];
            // The search matches the first name case-insensitively, so the player switches back to
            // index 0 and keeps playing.
            search.setText(first);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle(100);
            assertNotNull(activity.player.getCurrentBearer());
            assertEquals(first, activity.player.getCurrentService().getName());
            assertEquals(View.GONE, previous.getVisibility());
            System.out.println("Search '" + first + "': " + first + " plays");
        } finally {
            // Stopped in finally so the fixed port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
