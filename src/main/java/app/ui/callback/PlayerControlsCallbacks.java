package app.ui.callback;

import android.view.View;

/**
 * A click listener that hands each click to its listener together with its callback id.
 */
public final class PlayerControlsCallbacks implements View.OnClickListener {

    private final PlayerControlsListener listener;

    private final int callbackId;

    public PlayerControlsCallbacks(final PlayerControlsListener listener, final int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(final View view) {
        listener.onClick(callbackId, view);
    }

    public interface PlayerControlsListener {
        void onClick(int callbackId, View view);
    }
}
