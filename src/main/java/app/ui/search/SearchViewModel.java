package app.ui.search;

import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

import app.playback.PlaybackController;
import app.playback.PlaybackService;

/**
 * The search field's view model: a search switches the player to the first service whose name
 * contains the text, ignoring case.
 */
public class SearchViewModel {

    private final PlaybackController player;

    private final MutableLiveData<String> searchText = new MutableLiveData<>("");

    public SearchViewModel(final PlaybackController player) {
        this.player = player;
    }

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public void onSearch() {
        final String text = searchText.getValue();
        // blank text leaves the player as it is
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        final String wanted = text.toLowerCase(Locale.ROOT);
        for (PlaybackService service : player.getServiceList()) {
            if (service.getName().toLowerCase(Locale.ROOT).contains(wanted)) {
                player.switchService(service);
                return;
            }
        }
    }
}
