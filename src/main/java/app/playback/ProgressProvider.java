/*
 * Supplies current progress and adds or removes progress listeners.
 */
package app.playback;

public interface ProgressProvider {

    long getCurrentProgress();

    void addProgressListener(ProgressListener listener);

    void removeProgressListener(ProgressListener listener);

}
