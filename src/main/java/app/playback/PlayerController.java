/*
 * Declares a player front end that is set up by init, prepared with state, start time, speed and
 * flags for a source, given a queue and notification detail, and observed through event listeners.
 */
package app.playback;

import java.util.List;

public interface PlayerController {

    void init();

    void prepare(PlayerEvent.PlaybackState playbackState,
                           long startTimeMs,
                           float playbackSpeedValue,
                           boolean active,
                           boolean forwardEnabled,
                           PlayableSource session);

    void addEventListener(PlayerEventListener listener);

    void removeEventListener(PlayerEventListener listener);

    void setQueue(List<? extends PlaybackService> programmes, int startIndex, PlaybackService startProgramme);

    void setNotification(NotificationDetail notificationDetail);

}
