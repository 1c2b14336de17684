package app.playback;

/**
 * Base class for playback routes.
 */
public abstract class BaseRoute<PConfig extends RouteConfig, BearerType extends ErrorState>
        implements PlaybackRoute<BearerType> {
}
