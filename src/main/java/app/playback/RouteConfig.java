package app.playback;

/**
 * The configuration type a playback route is set up with.
 */
public interface RouteConfig {
}
