package app.playback;

/**
 * An entry of a resolved playlist.
 */
public interface PlaylistEntry extends PlaylistMedia {

    /** Default implementations. */
    final class PlaylistEntryDefaults {
        /**
         * Delegates to the PlaylistMedia default, so entries also report true.
         */
        public static boolean isPlaylistDefault(PlaylistEntry instance) { return PlaylistMedia.PlaylistMediaDefaults.shouldProducePlaylistDefault(instance); }
    }
}
