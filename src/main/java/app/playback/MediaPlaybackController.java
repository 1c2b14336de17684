/*
 * Plays a list of services one at a time through a MediaPlayer that exists only while something is
 * open, playing an optional pre-roll URL once before the first stream. play() opens a player and
 * prepares it asynchronously; the MediaPlayer callbacks then move the state: prepared starts
 * playback, a finished pre-roll opens the stream, a finished stream stops, and an error ends the
 * pre-roll or marks the service failed. Each state change is sent to event listeners as
 * STATE_CHANGED carrying the new state, and each change of current index is sent to queue
 * listeners. Skipping or switching restarts playback only if a player was open.
 */
package app.playback;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's player: plays the current service's stream through {@link MediaPlayer}, after the
 * pre-roll when one is set.
 */
public class MediaPlaybackController implements PlaybackController, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Kept in the order given to setServiceList; currentIndex points into it.
     */
    private final List<PlaybackService> services = new ArrayList<>();

    /**
     * A copy-on-write list lets a listener add or remove listeners while a notification loop is
     * running without a ConcurrentModificationException.
     */
    private final List<QueueListener> queueListeners = new CopyOnWriteArrayList<>();

    private final List<PlayerEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * -1 means no current service, which makes getCurrentService return null and play, hasNext and
     * hasPrevious inert.
     */
    private int currentIndex = -1;

    /**
     * Non-null from open() until release(); changeService reads non-null as "was playing", which
     * includes buffering, paused and pre-roll.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Cleared by play() as it opens the pre-roll, so one setPreRoll gives at most one pre-roll.
     */
    private String preRollUrl;

    private boolean playingPreRoll;

    /**
     * Remembered so every new MediaPlayer made by open() starts at the same volume.
     */
    private boolean muted;

    /**
     * Wall-clock time of the latest prepare, reset for the pre-roll and again for the stream.
     */
    private long startTimeMs;

    private PlayerEvent.PlaybackState playbackState = PlayerEvent.PlaybackState.STOPPED;

    private NotificationDetail notificationDetail;

    /**
     * The pre-roll that the next play() plays before the stream.
     */
    public void setPreRoll(final String url) {
        this.preRollUrl = url;
    }

    @Override
    public void addSourceListener(final QueueListener listener) {
        queueListeners.add(listener);
    }

    @Override
    public void removeSourceListener(final QueueListener listener) {
        queueListeners.remove(listener);
    }

    @Override
    public boolean isReady() {
        // BUFFERING does not count, so position, duration and progress read 0 until onPrepared has
        // run.
        return playbackState == PlayerEvent.PlaybackState.PLAYING
                || playbackState == PlayerEvent.PlaybackState.PAUSED;
    }

    @Override
    public void reset() {
        clearQueue();
    }

    @Override
    public List<PlaybackService> getServiceList() {
        // Returns a copy; changing it does not change the controller's list.
        return new ArrayList<>(services);
    }

    @Override
    public PlaybackService getCurrentService() {
        // startIndex is stored unchecked, so a start index outside a non-empty list makes this get
        // throw.
        return currentIndex >= 0 ? services.get(currentIndex) : null;
    }

    @Override
    public PlayableSource getCurrentSource() {
        return null;
    }

    @Override
    public long getServiceDuration(final PlaybackService service) {
        // The comparison is by reference, so any other service, or an equal one, reports 0.
        return service == getCurrentService() ? getDurationMs() : 0;
    }

    @Override
    public int getProgress() {
        final long duration = getDurationMs();
        // Position is widened to long before multiplying. Example: position 30000 ms of 120000 ms
        // gives 3000000 / 120000 = 25.
        return duration > 0 ? (int) (getPositionMs() * 100 / duration) : 0;
    }

    @Override
    public ProgressProvider getProgressProvider() {
        return null;
    }

    @Override
    public PlayerEvent.PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getStartTimeMs() {
        return startTimeMs;
    }

    @Override
    public float getPlaybackSpeed() {
        return playbackState == PlayerEvent.PlaybackState.PLAYING ? 1f : 0f;
    }

    @Override
    public long getPositionMs() {
        // MediaPlayer positions are ints in milliseconds, widened to long here.
        return isReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDurationMs() {
        return isReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getBufferedDurationMs() {
        // No separate buffer figure is kept: buffered equals the play position, and buffer
        // progress equals progress.
        return getPositionMs();
    }

    @Override
    public int getBufferProgress() {
        return getProgress();
    }

    @Override
    public ErrorState getCurrentBearer() {
        // Null while nothing is open and during the pre-roll, so only a real stream reports its
        // service.
        return mediaPlayer != null && !playingPreRoll ? getCurrentService() : null;
    }

    @Override
    public NotificationDetail getNotificationDetail() {
        return notificationDetail;
    }

    @Override
    public void setNotificationDetail(final NotificationDetail notificationDetail) {
        this.notificationDetail = notificationDetail;
    }

    @Override
    public boolean hasPrevious() {
        // Example with three services: index 0 has no previous but a next, index 2 the reverse,
        // and index -1 has neither.
        return currentIndex > 0;
    }

    @Override
    public boolean hasNext() {
        return currentIndex >= 0 && currentIndex < services.size() - 1;
    }

    @Override
    public void setMute(final boolean muteState) {
        muted = muteState;
        if (mediaPlayer != null) {
            // Volume is either 0 or full on both channels; there is no level in between.
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    @Override
    public void play() {
        // A paused player is resumed in place rather than reopened, so the pre-roll is not
        // replayed.
        if (playbackState == PlayerEvent.PlaybackState.PAUSED) {
            mediaPlayer.start();
            setState(PlayerEvent.PlaybackState.PLAYING);
            return;
        }
        // While buffering or playing a player is already open, so repeated play() calls open
        // nothing new.
        if (mediaPlayer != null || getCurrentService() == null) {
            return;
        }
        if (preRollUrl != null) {
            // The URL is cleared before open() so that the play() made when the pre-roll completes
            // takes the stream branch.
            final String url = preRollUrl;
            preRollUrl = null;
            playingPreRoll = true;
            open(url);
        } else {
            open(getCurrentService().getUri().toString());
        }
    }

    @Override
    public void seekTo(final long positionMs) {
        if (isReady()) {
            // MediaPlayer.seekTo takes int milliseconds; seeks before prepare finishes are
            // dropped.
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void pause() {
        // Only PLAYING pauses; a pause while buffering is ignored and the stream still starts when
        // prepared.
        if (playbackState == PlayerEvent.PlaybackState.PLAYING) {
            mediaPlayer.pause();
            setState(PlayerEvent.PlaybackState.PAUSED);
        }
    }

    @Override
    public void stop() {
        // STATE_CHANGED is sent on every stop, even when already stopped.
        release();
        setState(PlayerEvent.PlaybackState.STOPPED);
    }

    @Override
    public void skipPrevious() {
        if (hasPrevious()) {
            changeService(currentIndex - 1);
        }
    }

    @Override
    public void skipNext() {
        if (hasNext()) {
            changeService(currentIndex + 1);
        }
    }

    @Override
    public void setServiceList(final List<? extends PlaybackService> items, final int startIndex) {
        // Any playback is stopped first and is not restarted for the new list; queue listeners
        // hear the new current service even if it is unchanged.
        stop();
        services.clear();
        services.addAll(items);
        currentIndex = items.isEmpty() ? -1 : startIndex;
        notifyServiceChanged();
    }

    @Override
    public void setQueueItems(final List<? extends PlaybackService> items, final int startIndex) {
        setServiceList(items, startIndex);
    }

    @Override
    public void clearQueue() {
        // The -1 is redundant: an empty list always sets the index to -1.
        setServiceList(new ArrayList<PlaybackService>(), -1);
    }

    @Override
    public void addEventListener(final PlayerEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void removeEventListener(final PlayerEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void loadSource(final PlaybackService service, final PlayableSource session) {
        // The session argument is ignored; loading and preparing just select the service, as
        // switchService does.
        switchService(service);
    }

    @Override
    public void prepareService(final PlaybackService service, final PlayableSource session) {
        switchService(service);
    }

    @Override
    public void switchService(final PlaybackService service) {
        // PlaybackService defines no equals, so indexOf matches the same instance only; an unknown
        // service or the current one changes nothing.
        final int index = services.indexOf(service);
        if (index >= 0 && index != currentIndex) {
            changeService(index);
        }
    }

    @Override
    public void reloadCurrent() {
        // Because stop() releases the player, play() opens the current stream afresh, with the
        // pre-roll only if one is still pending.
        stop();
        play();
    }

    @Override
    public void onPrepared(final MediaPlayer player) {
        // PRE_ROLL_STARTED is sent while the state is still BUFFERING, then STATE_CHANGED with
        // PLAYING follows.
        player.start();
        startTimeMs = System.currentTimeMillis();
        if (playingPreRoll) {
            send(PlayerEvent.Type.PRE_ROLL_STARTED);
        }
        setState(PlayerEvent.PlaybackState.PLAYING);
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        // Read before release(), which clears the flag.
        final boolean preRollEnded = playingPreRoll;
        release();
        if (preRollEnded) {
            send(PlayerEvent.Type.PRE_ROLL_COMPLETE);
            // The pre-roll URL is already null, so this play() opens the current service's stream.
            play();
        } else {
            // A finished stream stops; it does not advance to the next service.
            setState(PlayerEvent.PlaybackState.STOPPED);
        }
    }

    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        // Returning true below tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        if (playingPreRoll) {
            // a pre-roll that fails ends, and the stream plays
            onCompletion(player);
        } else {
            fail(what, "MediaPlayer error " + what + " (" + extra + ")");
        }
        return true;
    }

    private void open(final String url) {
        // The controller registers itself for all three callbacks before preparing, so none can be
        // missed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        setMute(muted);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Set after prepareAsync returns; onPrepared comes later and moves the state on to
            // PLAYING.
            setState(PlayerEvent.PlaybackState.BUFFERING);
        } catch (IOException | RuntimeException e) {
            // A bad URL or data source goes through onError: during the pre-roll it falls through
            // to the stream, otherwise the service is marked failed, for example with "MediaPlayer
            // error 1 (-1004)".
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void fail(final int code, final String description) {
        // Captured before release(), though release leaves the index untouched; the failure stays
        // recorded on the service object.
        final PlaybackService service = getCurrentService();
        release();
        service.setFailed(true, code, description);
        setState(PlayerEvent.PlaybackState.ERROR);
    }

    private void release() {
        // The flag is cleared even with no player open, so after any release the next completion
        // is read as a stream ending.
        playingPreRoll = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void changeService(final int index) {
        // Taken before stop() clears the player; a paused or buffering player also counts, so
        // those resume as playing on the new service.
        final boolean wasPlaying = mediaPlayer != null;
        stop();
        currentIndex = index;
        // Listeners are told after the index moves, so a call to hasPrevious from them sees the
        // new position.
        notifyServiceChanged();
        if (wasPlaying) {
            play();
        }
    }

    private void notifyServiceChanged() {
        final PlaybackService service = getCurrentService();
        for (QueueListener listener : queueListeners) {
            listener.onServiceChanged(service);
        }
    }

    private void setState(final PlayerEvent.PlaybackState state) {
        // Assigned before sending, because send() reads the field for the event.
        playbackState = state;
        send(PlayerEvent.Type.STATE_CHANGED);
    }

    private void send(final PlayerEvent.Type type) {
        // One event object goes to every listener in registration order.
        final PlayerEvent event = new PlayerEvent(type, playbackState);
        for (PlayerEventListener listener : eventListeners) {
            listener.playerEventReceived(event);
        }
    }
}
