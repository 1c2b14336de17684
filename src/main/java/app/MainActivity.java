/*
 * Builds the service list from two parallel string arrays and starts the player on the first entry
 * with the pre-roll pending. The player controls, the search field and the pre-roll advert all
 * share that one player instance. Both advert views get the same advert, and each is hidden once
 * it reports it closed or failed. The player is stopped when the activity is destroyed, which
 * releases any open MediaPlayer.
 */
package app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import advert.banner.AimBannerAdView;
import advert.banner.PreRollBannerAdView;
import adview.AdvertEvent;
import adview.AdvertView;
import app.playback.MediaPlaybackController;
import app.playback.PlaybackService;
import app.res.ResourceIds;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.SearchFieldBinding;
import app.ui.player.PlayerViewModel;
import app.ui.search.SearchViewModel;
import imaging.ImageLoaderFactory;
import model.Advert;

/**
 * The start: joins the player, the player controls, the search field and the two advert views.
 */
public class MainActivity extends Activity {

    MediaPlaybackController player;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layoutRes);

        final String[] names = getResources().getStringArray(R.array.service_names);
        final String[] streams = getResources().getStringArray(R.array.service_streams);
        final List<PlaybackService> services = new ArrayList<>();
        // The loop runs over names.length, so the streams array must have at least as many
        // entries, or streams[i] throws; stream i belongs to name i.
        for (int i = 0; i < names.length; i++) {
            services.add(new PlaybackService(names[i], streams[i]));
        }
        player = new MediaPlaybackController();
        // Setting the pre-roll here only marks it pending; it is consumed by the first play(), and
        // the setServiceList call after it does not clear it.
        player.setPreRoll(getString(R.string.pre_roll_url));
        // With empty arrays the controller ignores the 0 and keeps its index at -1, so play() then
        // does nothing.
        player.setServiceList(services, 0);

        // Both view models wrap the same player, so a search switch or a next click each moves the
        // one shared current index.
        final PlayerControlsBinding controls = new PlayerControlsBinding(null, findViewById(R.id.player_controls));
        controls.setViewModel(new PlayerViewModel(player));
        final SearchFieldBinding search = new SearchFieldBinding(null, findViewById(R.id.search_field));
        search.setViewModel(new SearchViewModel(player));

        final Advert advert = new Advert(getString(R.string.advert_image_url),
                getString(R.string.advert_click_url), getString(R.string.advert_duration));
        final AimBannerAdView banner = new AimBannerAdView(this);
        banner.setAdvert(advert, new ImageLoaderFactory());
        final PreRollBannerAdView preRoll = new PreRollBannerAdView(this);
        // The pre-roll view is the only one handed the player; the banner gets just the advert and
        // image loader.
        preRoll.setAdvert(advert, new ImageLoaderFactory(), player);
        final ViewGroup adverts = findViewById(R.id.adverts);
        for (AdvertView view : new AdvertView[] {banner, preRoll}) {
            adverts.addView(view);
            // The listener captures this iteration's view, so each advert hides only itself; a
            // close or failure of one leaves the other showing.
            view.addListener(event -> {
                if (event.getType() == AdvertEvent.Type.CLOSED || event.getType() == AdvertEvent.Type.FAILED) {
                    view.setVisibility(View.GONE);
                }
            });
            view.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy() releases the MediaPlayer and sends a final STOPPED to
        // any listeners still registered.
        player.stop();
        super.onDestroy();
    }
}
