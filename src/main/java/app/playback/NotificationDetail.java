/*
 * Holds the single title that the player keeps and returns as its notification detail.
 */
package app.playback;

/**
 * What the playback notification shows.
 */
public class NotificationDetail {

    private final String title;

    public NotificationDetail(final String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
