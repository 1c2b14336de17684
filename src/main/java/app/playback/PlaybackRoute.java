/*
 * Declares one output route: transport commands, queries for position, duration and buffering, and
 * startRoute, which hands it a bearer, source, service and starting position. The BearerType
 * parameter ties getBearer and startRoute to the same ErrorState subtype.
 */
package app.playback;

/**
 * Contract implemented by every playback route that can host a bearer channel
 */
public interface PlaybackRoute<BearerType extends ErrorState> {

    void play();

    void pause();

    void stop();

    void seekTo(long positionMs);

    void setMute(boolean muteState);

    long getStartTimeMs();

    float getPlaybackSpeed();

    long getPositionMs();

    long getDurationMs();

    long getBufferedDurationMs();

    int getBufferProgress();

    PlayerEvent.PlaybackState getPlaybackState();

    boolean isBuffering();

    BearerType getBearer();

    void startRoute(BearerType currentBearer,
                    PlayableSource session,
                    PlaybackService service,
                    long currentPositionMs);

    void addEventListener(PlayerEventListener listener);

    void removeEventListener(PlayerEventListener listener);

    void resume();
}
