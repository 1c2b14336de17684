package app.playback;

/**
 * Failure state shared by playable items.
 */
public interface ErrorState {

    boolean hasFailed();

    String getErrorMessage();

    /**
     * Updates the error flag.
     *
     * @param failed           whether the item has entered a failure state.
     * @param errorCode        optional numeric error indicator.
     * @param errorDescription optional human-readable description.
     */
    void setFailed(boolean failed, Integer errorCode, String errorDescription);

    /**
     * Indicates if the playback position should be persisted between sessions.
     */
    boolean shouldPersistPlaybackPosition();

    /** Default implementations expressed as a class. */
    final class ErrorStateDefaults {
        /**
         * Calls setFailed, passing null for each argument flagged in the mask
         * (2: errorCode, 4: errorDescription).
         */
        public static void setFailedWithDefaults(ErrorState instance, boolean failed, Integer errorCode, String errorDescription, int mask, Object marker) {
            // A non-null marker means a super call, which this default-argument bridge cannot
            // serve, so it fails fast.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setFailed");
            }
            // For example, mask 6 clears both and calls setFailed(failed, null, null). Mask 0
            // passes both through, and other bits are ignored.
            instance.setFailed(failed, (mask & 2) != 0 ? null : errorCode, (mask & 4) != 0 ? null : errorDescription);
        }
    }
}
