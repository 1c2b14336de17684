/*
 * Checks the two-way binding between the search_text field and SearchViewModel's search text. It
 * also checks that the keyboard search action switches the player to the service whose name
 * matches. The binding is set up before the service list, and idle(0) runs the first rebind it
 * posts.
 */
package app.ui.binding;

import static app.TestSupport.idle;
import static app.playback.MediaPlaybackControllerTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.thisisaim.framework.mvvvm.view.AIMEditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;
import app.playback.MediaPlaybackController;
import app.playback.PlaybackService;
import app.ui.search.SearchViewModel;

@RunWith(RobolectricTestRunner.class)
public class SearchFieldBindingTest {

    private final MediaPlaybackController player = new MediaPlaybackController();
    private final PlaybackService one = service("City");
    private final PlaybackService two = service("Coast");
    private final SearchViewModel viewModel = new SearchViewModel(player);
    private AIMEditText field;

    @Before
    public void setUp() {
        final View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.search_field, null);
        new SearchFieldBinding(null, root).setViewModel(viewModel);
        // Runs the posted rebind, so the field is bound to the LiveData and gets its text watcher
        // and search callback.
        idle(0);
        field = root.findViewById(R.id.search_text);
        player.setServiceList(List.of(one, two), 0);
    }

    @Test
    public void typedTextSearchesAndSwitchesThePlayer() {
        viewModel.getSearchText().setValue("City");
        // A LiveData change only schedules a rebind, so the field shows the new text only after
        // the main looper runs.
        idle(0);
        assertEquals("City", field.getText().toString());

        // Writing back needs no idle: the text watcher tells the binding after each edit, and the
        // binding sets the LiveData at once.
        field.setText("COAST");
        assertEquals("COAST", viewModel.getSearchText().getValue());
        // The search action runs the callback; COAST picks Coast, so matching ignores case.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSame(two, player.getCurrentService());
    }

    @Test
    public void blankTextOrNoMatchLeavesThePlayer() {
        // Blank text is not searched, and text that matches no service name also leaves the first
        // service current.
        field.setText("  ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSame(one, player.getCurrentService());
        field.setText("jazz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSame(one, player.getCurrentService());
    }
}
