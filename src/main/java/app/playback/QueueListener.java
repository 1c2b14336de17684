/*
 * Notified when the current service or playable source changes.
 */
package app.playback;

public interface QueueListener {

    void onServiceChanged(PlaybackService service);

    void onSourceChanged(PlayableSource source);

}
