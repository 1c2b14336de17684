/*
 * A named stream with failure status; the URL is parsed into a Uri once at construction, and the
 * player opens its string form. Always reported as streaming, with no MIME type and no saved
 * position.
 */
package app.playback;

import android.net.Uri;

/**
 * A radio service: its name and its stream, which is the item the player plays.
 */
public class PlaybackService implements MediaItem {

    private final String name;

    private final Uri uri;

    private boolean failed;

    private String errorMessage;

    public PlaybackService(final String name, final String streamUrl) {
        this.name = name;
        this.uri = Uri.parse(streamUrl);
    }

    public String getName() {
        return name;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    @Override
    public boolean hasFailed() {
        return failed;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The error code is discarded: only the flag and the description are kept, and the description
     * becomes getErrorMessage().
     */
    @Override
    public void setFailed(final boolean failed, final Integer errorCode, final String errorDescription) {
        this.failed = failed;
        this.errorMessage = errorDescription;
    }

    @Override
    public boolean shouldPersistPlaybackPosition() {
        return false;
    }
}
