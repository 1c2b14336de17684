/*
 * Lists the kinds of source that PlayableSource.getType can report.
 */
package app.playback;

public enum SourceType {

    UNKNOWN,
    IP,
    IP_OD

}
