package app.playback;

/**
 * A playable source backed by primary and secondary media.
 */
public interface PlayerSession extends PlayableSource {

    PlaylistMedia getPrimaryItem();

    PlaylistMedia getSecondaryItem();

    void setMediaSource(MediaItem value);

    MediaItem getMediaSource();

    /** Default implementations. */
    final class PlayerSessionDefaults {
        /**
         * With these defaults the setter is ignored and the getter returns null, so the source is
         * never stored unless overridden.
         */
        public static void setMediaSourceDefault(PlayerSession instance, MediaItem value) { /* no-op */ }
        public static MediaItem getMediaSourceDefault(PlayerSession instance) { return null; }
    }
}
