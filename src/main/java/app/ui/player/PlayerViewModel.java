package app.ui.player;

import androidx.lifecycle.MutableLiveData;

import app.playback.PlayableSource;
import app.playback.PlaybackController;
import app.playback.PlaybackService;
import app.playback.QueueListener;

/**
 * The player controls' view model: plays, stops and skips on the player, and says whether the
 * player has a previous service.
 */
public class PlayerViewModel implements QueueListener {

    private final PlaybackController player;

    private final MutableLiveData<Boolean> previousVisible;

    public PlayerViewModel(final PlaybackController player) {
        this.player = player;
        this.previousVisible = new MutableLiveData<>(player.hasPrevious());
        player.addSourceListener(this);
    }

    public MutableLiveData<Boolean> getPreviousVisible() {
        return previousVisible;
    }

    public void onPlayClicked() {
        player.play();
    }

    public void onStopClicked() {
        player.stop();
    }

    public void onNextClicked() {
        player.skipNext();
    }

    @Override
    public void onServiceChanged(final PlaybackService service) {
        previousVisible.setValue(player.hasPrevious());
    }

    @Override
    public void onSourceChanged(final PlayableSource source) {
        // the previous button depends on the service list alone
    }
}
