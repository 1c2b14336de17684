/*
 * Abstract connectable route that also sets up a media route button, reports its supported type
 * strings and accepts a session to attach.
 */
package app.playback;

import androidx.mediarouter.app.MediaRouteButton;

import java.util.Collection;

/**
 * Base class for playback routes that can be connected.
 */
public abstract class RouteProvider<PConfig extends RouteConfig, BearerType extends ErrorState>
        implements ConnectableBearer<BearerType> {

    public abstract void setupRouteUi(MediaRouteButton mediaRouteButton);

    public abstract Collection<String> getSupportedTypes();

    public abstract void attachSession(b1.i_2 mediaRouteSession);
}
