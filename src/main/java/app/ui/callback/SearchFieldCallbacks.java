package app.ui.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback that hands each call to its listener together with its callback id.
 */
public final class SearchFieldCallbacks implements Function0<Unit> {

    private final SearchFieldListener listener;

    private final int callbackId;

    public SearchFieldCallbacks(final SearchFieldListener listener, final int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public Unit invoke() {
        return listener.invokeCallback(callbackId);
    }

    public interface SearchFieldListener {
        Unit invokeCallback(int callbackId);
    }
}
