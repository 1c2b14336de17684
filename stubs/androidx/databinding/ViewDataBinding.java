// Stand-in for the data-binding runtime (androidx.databinding), which is not served as a package.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.BR;

/**
 * Base of the generated bindings: maps the tagged views of a layout, observes the LiveData that
 * the bindings read and runs their executeBindings on the main thread.
 */
public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View root;

    private final LiveData<?>[] observedLiveData;

    private final Observer<Object>[] observers;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean pendingRebind;

    /**
     * Views that a layout includes; the bindings of this app include none.
     */
    public static class IncludedLayouts {
    }

    @SuppressWarnings("unchecked")
    protected ViewDataBinding(final DataBindingComponent bindingComponent, final View root,
                              final int localFieldCount) {
        this.root = root;
        this.observedLiveData = new LiveData<?>[localFieldCount];
        this.observers = new Observer[localFieldCount];
    }

    /**
     * Collects the views tagged {@code binding_N} below root (root included) into slot N.
     */
    protected static Object[] mapBindings(final DataBindingComponent bindingComponent,
                                          final View root, final int numBindings,
                                          final IncludedLayouts includes,
                                          final SparseIntArray viewsWithIds) {
        final Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings);
        return bindings;
    }

    private static void mapBindings(final View view, final Object[] bindings) {
        final Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            bindings[Integer.parseInt(((String) tag).substring(BINDING_TAG_PREFIX.length()))] = view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings);
            }
        }
    }

    protected static boolean safeUnbox(final Boolean value) {
        return value != null && value;
    }

    public View getRoot() {
        return root;
    }

    protected void setRootTag(final View view) {
        view.setTag(this);
    }

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Tells property observers of a change; the bindings of this app rebind through LiveData, so
     * no property observer is registered.
     */
    public void notifyPropertyChanged(final int fieldId) {
    }

    /**
     * Observes liveData as local field localFieldId, in place of the LiveData it observed before;
     * a change that onFieldChange accepts schedules a rebind.
     */
    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(final int localFieldId, final LiveData<?> liveData) {
        final LiveData<Object> previous = (LiveData<Object>) observedLiveData[localFieldId];
        if (previous == liveData) {
            return false;
        }
        if (previous != null) {
            previous.removeObserver(observers[localFieldId]);
        }
        observedLiveData[localFieldId] = liveData;
        if (liveData != null) {
            final Observer<Object> observer = value -> {
                if (onFieldChange(localFieldId, liveData, BR._all)) {
                    requestRebind();
                }
            };
            observers[localFieldId] = observer;
            ((LiveData<Object>) liveData).observeForever(observer);
        }
        return true;
    }

    /**
     * Runs executeBindings on the main thread, once for all the requests made before it runs.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        mainHandler.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        synchronized (this) {
            pendingRebind = false;
        }
        if (hasPendingBindings()) {
            executeBindings();
        }
    }
}
