/*
 * Builds a media session's custom actions from playback state, position, speed, the active and
 * forward flags, and the source.
 */
package app.playback;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public interface CustomActionFactory {
    List<PlaybackStateCompat.CustomAction> createCustomActions(Context context, PlayerEvent.PlaybackState playbackState, long position, float playbackSpeed, boolean active, boolean forwardEnabled, PlayableSource session);
}
