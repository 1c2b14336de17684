package app.playback;

import java.util.List;

/**
 * A source that can be played.
 */
public interface PlayableSource {

    String getId();

    List<ErrorState> getItems();

    SourceType getType();

    boolean isPlaying();

    boolean isPrepared();

    /**
     * A source-level flag, separate from each item's ErrorState.hasFailed.
     */
    boolean hasFailed();

    void setAutoPlay(boolean value);

    void setRepeat(boolean value);

    void setLooping(boolean value);

    void playWith(PlaybackService lastServiceSelected, PlaybackController controller, NotificationDetail pendingNotification);

    /** Default implementations expressed as a class. */
    final class PlayableSourceDefaults {
        /**
         * Calls playWith, passing null for the notification when bit 4 of the mask is set.
         */
        public static void playDefault(PlayableSource instance, PlaybackService lastServiceSelected, PlaybackController controller, NotificationDetail pendingNotification, int mask, Object marker) {
            // A non-null marker means a super call, which the default-argument bridge rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: play");
            }
            // Only bit 4 is checked. For example, mask 4 calls playWith(service, controller,
            // null), and mask 0 passes the notification through.
            instance.playWith(lastServiceSelected, controller, (mask & 4) != 0 ? null : pendingNotification);
        }
    }
}
