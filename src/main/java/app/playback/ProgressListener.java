/*
 * Receives position, duration, buffered position and buffer progress in one call.
 */
package app.playback;

public interface ProgressListener {
    void onProgressChanged(long currentPosition, long duration, long bufferedPosition, int bufferProgress);
}
