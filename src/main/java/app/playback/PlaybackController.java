/*
 * Declares what a playback controller exposes: a service list and queue, transport commands (play,
 * pause, seek, skip, stop, mute), and readings of position, duration, buffering, speed and state.
 * It also holds the notification detail and current bearer. Queue listeners and event listeners
 * are registered and removed in matching pairs.
 */
package app.playback;

import java.util.List;

public interface PlaybackController {

    void addSourceListener(QueueListener listener);

    void removeSourceListener(QueueListener listener);

    boolean isReady();

    void reset();

    List<PlaybackService> getServiceList();

    PlaybackService getCurrentService();

    PlayableSource getCurrentSource();

    long getServiceDuration(PlaybackService service);

    int getProgress();

    ProgressProvider getProgressProvider();

    PlayerEvent.PlaybackState getPlaybackState();

    long getStartTimeMs();

    float getPlaybackSpeed();

    long getPositionMs();

    long getDurationMs();

    long getBufferedDurationMs();

    int getBufferProgress();

    ErrorState getCurrentBearer();

    NotificationDetail getNotificationDetail();

    void setNotificationDetail(NotificationDetail notificationDetail);

    boolean hasPrevious();

    boolean hasNext();

    void setMute(boolean muteState);

    void play();

    void seekTo(long positionMs);

    void pause();

    void stop();

    void skipPrevious();

    void skipNext();

    /**
     * The startIndex picks the entry of items to start from; the wildcard type accepts lists of
     * any PlaybackService subtype.
     */
    void setServiceList(List<? extends PlaybackService> items, int startIndex);

    void setQueueItems(List<? extends PlaybackService> items, int startIndex);

    void clearQueue();

    void addEventListener(PlayerEventListener listener);

    void removeEventListener(PlayerEventListener listener);

    void loadSource(PlaybackService service, PlayableSource session);

    void prepareService(PlaybackService service, PlayableSource session);

    void switchService(PlaybackService service);

    void reloadCurrent();
}
