package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.player.PlayerViewModel;

/**
 * Base of the player-controls binding: holds the view model that the controls are bound to.
 */
public abstract class PlayerControlsBindingBase extends ViewDataBinding {

    protected PlayerViewModel viewModel;

    protected PlayerControlsBindingBase(final DataBindingComponent bindingComponent,
                                        final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(PlayerViewModel viewModel);
}
