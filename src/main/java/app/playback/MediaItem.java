package app.playback;

import android.net.Uri;

/**
 * A playable item addressed by a {@link Uri}.
 */
public interface MediaItem extends ErrorState {

    /**
     * Each item carries its own failure state through ErrorState.
     */
    Uri getUri();

    String getMimeType();

    boolean isStreaming();
}
