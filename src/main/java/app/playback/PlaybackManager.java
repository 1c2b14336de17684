/*
 * Declares the top-level playback entry point: it is initialized with a Context, creates bearers
 * and starts playback of a bearer for a source and service at a start time. It keeps the routes
 * given by setRoutes, can find a bearer's route, and reports the current one. It wires a
 * MediaRouteButton and exposes the active route's name and id.
 */
package app.playback;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import java.util.List;

public interface PlaybackManager {

    void initialize(Context context);

    void startPlayback(ErrorState session,
                       PlayableSource source,
                       PlaybackService service,
                       long startTimeMs);

    ErrorState createBearer(Context context,
                                    PlaybackService current,
                                    PlayableSource nextItem);

    boolean isSessionActive();

    float getPlaybackSpeed();

    boolean isRouting();

    PlaybackRoute<?> findRoute(ErrorState bearer);

    PlaybackRoute<?> getCurrentRoute();

    void addCallback(RouteListener listener);

    void setRoutes(List<? extends RouteProvider<?, PlaylistMedia>> providers);

    void addPlayerListener(PlayerEventListener listener);

    void resume();

    void pause();

    void stop();

    void reset();

    boolean isPlayingLocal();

    void release();

    void setupMediaRouter(MediaRouteButton mediaRouteButton);

    String getRouteName(Context context);

    String getRouteId();
}
