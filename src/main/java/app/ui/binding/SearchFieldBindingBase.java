package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.search.SearchViewModel;

/**
 * Base of the search-field binding: holds the view model that the field is bound to.
 */
public abstract class SearchFieldBindingBase extends ViewDataBinding {

    protected SearchViewModel viewModel;

    protected SearchFieldBindingBase(final DataBindingComponent bindingComponent,
                                     final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(SearchViewModel viewModel);
}
