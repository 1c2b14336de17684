/*
 * Immutable pair of an event type and the playback state at the moment it was sent. The player
 * sends STATE_CHANGED on each state set, and the two pre-roll types at pre-roll prepare and
 * completion.
 */
package app.playback;

/**
 * An event sent by the player to its {@link PlayerEventListener}s.
 */
public class PlayerEvent {

    public enum Type {
        STATE_CHANGED,
        PRE_ROLL_STARTED,
        PRE_ROLL_COMPLETE
    }

    public enum PlaybackState {
        STOPPED,
        BUFFERING,
        PLAYING,
        PAUSED,
        ERROR
    }

    private final Type type;

    private final PlaybackState playbackState;

    public PlayerEvent(final Type type, final PlaybackState playbackState) {
        this.type = type;
        this.playbackState = playbackState;
    }

    public Type getType() {
        return type;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }
}
