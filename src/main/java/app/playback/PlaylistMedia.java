package app.playback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Media that can be resolved into a playlist.
 */
public interface PlaylistMedia extends ErrorState {

    String getMediaUrl();

    String getMimeType();

    HashMap<String, Serializable> getExtras();

    /**
     * The default implementation returns true, so media produces a playlist unless overridden.
     */
    boolean shouldProducePlaylist();

    /** Default implementations expressed as a class. */
    final class PlaylistMediaDefaults {
        public static boolean shouldProducePlaylistDefault(PlaylistMedia instance) { return true; }
    }
}
