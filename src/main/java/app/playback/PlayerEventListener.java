/*
 * Callback through which player events reach a registered listener.
 */
package app.playback;

public interface PlayerEventListener {
    void playerEventReceived(PlayerEvent playerEvent);
}
