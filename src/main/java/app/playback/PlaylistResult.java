package app.playback;

import java.util.List;

/**
 * Holds the entries delivered by MediaResolver.resolve.
 */
public interface PlaylistResult {

    /**
     * Returns the entries that form the playlist.
     */
    List<PlaylistEntry> getItems();
}
