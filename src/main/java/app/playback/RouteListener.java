package app.playback;

/**
 * Listener for route changes and player events.
 */
public interface RouteListener {

    void playerEventReceived(PlayerEvent playerEvent);

    void onRouteAdded(PlaybackRoute<?> route);

    void onRouteRemoved(PlaybackRoute<?> route);

    /**
     * The old and new routes arrive together, and the caller sets the switching flag.
     */
    void onRouteChanged(PlaybackRoute<?> oldRouteProvider, PlaybackRoute<?> newRouteProvider, boolean switching);
}
