/*
 * Binds the player controls layout to a PlayerViewModel: next, play and stop clicks go to the view
 * model, and the previous button's visibility follows the view model's previous-visible LiveData.
 * Pending work is a bit set in dirtyFlags: 0x1 when that LiveData changes, 0x2 when a view model
 * is set, 0x4 on full invalidation. Setters and the change handler set bits and request a rebind.
 * executeBindings later takes and clears the bits under the lock and applies only the parts they
 * mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.BR;
import app.ui.callback.PlayerControlsCallbacks;
import app.ui.player.PlayerViewModel;

public class PlayerControlsBinding extends PlayerControlsBindingBase implements PlayerControlsCallbacks.PlayerControlsListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    private final LinearLayout playerControls;

    private final LinearLayout nextButton;

    private final LinearLayout playButton;

    private final LinearLayout previousButton;

    private final LinearLayout stopButton;

    private final View.OnClickListener playCallback;

    private final View.OnClickListener stopCallback;

    private final View.OnClickListener nextCallback;

    public PlayerControlsBinding(final DataBindingComponent bindingComponent,
                                 final View view) {
        // mapBindings walks the view tree and returns the 5 bound views in the order the private
        // constructor reads them.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding(final DataBindingComponent bindingComponent,
                                  final View view, final Object[] objects) {
        // The 1 is the number of observed fields, matching the single LiveData watched as field 0.
        super(bindingComponent, view, 1);
        this.playerControls = (LinearLayout) objects[0];
        // Clears the binding tag the layout placed on each view, done for all five.
        this.playerControls.setTag(null);
        this.nextButton = (LinearLayout) objects[1];
        this.nextButton.setTag(null);
        this.playButton = (LinearLayout) objects[2];
        this.playButton.setTag(null);
        this.previousButton = (LinearLayout) objects[3];
        this.previousButton.setTag(null);
        this.stopButton = (LinearLayout) objects[4];
        this.stopButton.setTag(null);
        // Links this binding to the root view so it can be looked up from that view.
        setRootTag(view);
        // Ids 2, 3 and 1 are the values onClick switches on for play, stop and next.
        this.playCallback = new PlayerControlsCallbacks(this, 2);
        this.stopCallback = new PlayerControlsCallbacks(this, 3);
        this.nextCallback = new PlayerControlsCallbacks(this, 1);
        // Schedules the first pass, which attaches the click listeners and sets the previous
        // button's visibility.
        invalidateAll();
    }

    private boolean onPreviousVisibleChanged(
            final MutableLiveData<Boolean> previousVisibleLive, final int fieldId) {
        // Only a whole-value change marks the binding dirty; returning false asks for no rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the previous-visible LiveData registered in executeBindings.
                return onPreviousVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(final int callbackId, final View aView) {
        // A click while no view model is set does nothing.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                final PlayerViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onNextClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                final PlayerViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onPlayClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                final PlayerViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onStopClicked();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(final PlayerViewModel viewModel) {
        // Bit 0x2 makes the next pass re-read the previous-visible LiveData from this model; the
        // click listeners need no reattaching because they read the current view model at click
        // time.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means bits set while this pass runs
            // stay for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        final PlayerViewModel viewModel = this.viewModel;
        // Any of bits 0x1, 0x2 or 0x4 forces visibility to be recomputed; after setViewModel on a
        // fresh binding the flags are 0x6, so it is.
        final long viewModelFlags = dirtyFlags & 0x7L;
        // visible unless the view model's flag is false
        int previousButtonVisibility = View.VISIBLE;
        if (viewModelFlags != 0) {
            LiveData<Boolean> previousVisibleLive = null;
            if (viewModel != null) {
                previousVisibleLive = viewModel.getPreviousVisible();
            }
            // Observes the current LiveData as field 0, so later changes reach onPreviousVisibleChanged.
            updateLiveDataRegistration(0, previousVisibleLive);
            // safeUnbox turns a null Boolean into false, so a missing view model, a missing
            // LiveData or an unset value all end with the previous button GONE.
            final boolean previousVisible = ViewDataBinding.safeUnbox(previousVisibleLive != null ? previousVisibleLive.getValue() : null);
            if (viewModelFlags != 0) {
                if (previousVisible) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (!previousVisible) {
                previousButtonVisibility = View.GONE;
            }
        }

        // Only a pass carrying bit 0x4, as set by invalidateAll, attaches the click listeners.
        if ((dirtyFlags & 0x4L) != 0) {
            this.nextButton.setOnClickListener(this.nextCallback);
            this.playButton.setOnClickListener(this.playCallback);
            this.stopButton.setOnClickListener(this.stopCallback);
        }
        // Same mask as viewModelFlags, so the visibility applied here was always computed above.
        if ((dirtyFlags & 0x7L) != 0) {
            this.previousButton.setVisibility(previousButtonVisibility);
        }
    }

}
