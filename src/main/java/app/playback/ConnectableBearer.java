/*
 * Adds connection status and a disconnect call to a playback route.
 */
package app.playback;

public interface ConnectableBearer<BearerType extends ErrorState> extends PlaybackRoute<BearerType> {

    boolean isConnected();

    /**
     * Disconnects the route.
     */
    void disconnect();
}
