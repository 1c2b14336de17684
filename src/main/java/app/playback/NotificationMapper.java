/*
 * Maps a notification detail to another for a given playback service.
 */
package app.playback;

public interface NotificationMapper {
    NotificationDetail mapNotification(PlaybackService playbackService, NotificationDetail detail);
}
