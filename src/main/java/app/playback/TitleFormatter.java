/*
 * Produces a display title from an original title and its item.
 */
package app.playback;

public interface TitleFormatter {

    String formatTitle(String originalTitle, ErrorState item);

}
