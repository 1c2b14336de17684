package app.playback;

import java.util.List;

public interface QueueFilter {

    /**
     * Returns whether the candidate service is accepted for the given list.
     *
     * @param candidate     service being evaluated.
     * @param existingItems list of services.
     */
    boolean canHandle(PlaybackService candidate, List<? extends PlaybackService> existingItems);

    /**
     * This overload adds isSeekTarget. The default ignores it, just as the two-argument default
     * accepts everything.
     */
    boolean canHandle(PlaybackService item,
                      List<? extends PlaybackService> existingItems,
                      boolean isSeekTarget);

    /** Default implementations expressed as a class. */
    final class QueueFilterDefaults {
        /**
         * Both defaults accept every candidate, so filtering happens only in overriding
         * implementations.
         */
        public static boolean canHandleDefault(QueueFilter instance, PlaybackService candidate, List<? extends PlaybackService> existingItems) { return true; }
        public static boolean canHandleWithFlagDefault(QueueFilter instance, PlaybackService item, List<? extends PlaybackService> existingItems, boolean isSeekTarget) { return true; }
    }
}
