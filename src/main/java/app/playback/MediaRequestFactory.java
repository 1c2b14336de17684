package app.playback;

/**
 * Creates the resolver for a playlist media item.
 */
public interface MediaRequestFactory {

    /**
     * Returns the resolver that turns this media into a playlist result.
     */
    MediaResolver createRequest(PlaylistMedia source);
}
