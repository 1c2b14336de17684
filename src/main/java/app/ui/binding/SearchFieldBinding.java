/*
 * Two-way binds a search edit text to a SearchViewModel's search-text LiveData and routes the edit
 * text's callback to the view model's onSearch. dirtyFlags holds 0x1 for a LiveData change, 0x2
 * for a new view model and 0x4 for full invalidation. Setters and the change handler set bits and
 * request a rebind, and executeBindings consumes them under the lock. Text flows down through
 * setText and back up through searchTextWatcher, which writes the edited string into the same
 * LiveData.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.thisisaim.framework.mvvvm.view.AIMEditText;
import com.thisisaim.framework.mvvvm.view.EditTextBindingAdapters;

import app.BR;
import app.ui.callback.SearchFieldCallbacks;
import app.ui.search.SearchViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SearchFieldBinding extends SearchFieldBindingBase implements SearchFieldCallbacks.SearchFieldListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    private final LinearLayout searchField;

    private final AIMEditText searchEditText;

    private final Function0<Unit> searchCallback;

    public SearchFieldBinding(final DataBindingComponent bindingComponent,
                              final View view) {
        // mapBindings returns the root layout and the edit text as objects[0] and objects[1].
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private SearchFieldBinding(final DataBindingComponent bindingComponent,
                               final View view, final Object[] objects) {
        // The 1 is the number of observed fields, matching the search-text LiveData watched as
        // field 0.
        super(bindingComponent, view, 1);
        this.searchField = (LinearLayout) objects[0];
        this.searchField.setTag(null);
        this.searchEditText = (AIMEditText) objects[1];
        this.searchEditText.setTag(null);
        setRootTag(view);
        // Id 1 is passed, but invokeCallback ignores the id.
        this.searchCallback = new SearchFieldCallbacks(this, 1);
        // searchTextWatcher already exists here, since field initializers run right after
        // super(...) returns.
        invalidateAll();
    }

    private boolean onSearchTextChanged(
            final MutableLiveData<String> searchTextLive, final int fieldId) {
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
                // Field 0 is the search-text LiveData registered in executeBindings.
                return onSearchTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public final Unit invokeCallback(final int callbackId) {
        // localize variables for thread safety
        final SearchViewModel viewModel = this.viewModel;
        // With no view model set, the search action is ignored.
        if (viewModel != null) {
            viewModel.onSearch();
        }
        return null;
    }

    @Override
    public void setViewModel(final SearchViewModel viewModel) {
        // Bit 0x2 makes the next pass read the search text from this model and observe its
        // LiveData.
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
            // Taking and clearing the flags inside the lock keeps bits set during this pass for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        final SearchViewModel viewModel = this.viewModel;
        // Any of bits 0x1, 0x2 or 0x4 means the text must be re-read and pushed to the view.
        final long viewModelFlags = dirtyFlags & 0x7L;
        // viewModel.getSearchText().getValue()
        String searchText = null;
        if (viewModelFlags != 0) {
            LiveData<String> searchTextLive = null;
            if (viewModel != null) {
                searchTextLive = viewModel.getSearchText();
            }
            // Slot 0 now tracks this model's LiveData, so its later changes reach
            // onSearchTextChanged.
            updateLiveDataRegistration(0, searchTextLive);
            if (searchTextLive != null) {
                searchText = searchTextLive.getValue();
            }
        }
        if (viewModelFlags != 0) {
            // A null model, LiveData or value passes null text. The adapter leaves the view alone
            // when its text already matches, so the echo of a user edit does not reset the field.
            TextViewBindingAdapter.setText(this.searchEditText, searchText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Callback and watcher are attached only on 0x4 passes; both read the current view
            // model when fired, so a later setViewModel needs no reattachment.
            EditTextBindingAdapters.setCallback(this.searchEditText, this.searchCallback);
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, null, null, null, this.searchTextWatcher);
        }
    }

    // writes the edited text back to the view model
    private final InverseBindingListener searchTextWatcher = new InverseBindingListener() {
        // Runs after each text change in the edit text, through the watcher installed in
        // executeBindings.
        @Override
        public void onChange() {
            // inverse method read
            String searchEditTextText = TextViewBindingAdapter.getTextString(searchEditText);
            // localize variables for thread safety
            final SearchViewModel viewModel = SearchFieldBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> searchTextLive = viewModel.getSearchText();
                if (searchTextLive != null) {
                    // Setting the value notifies the observer in slot 0, which marks bit 0x1 and
                    // schedules a pass that writes the same text back, a no-op as noted at
                    // setText.
                    searchTextLive.setValue(searchEditTextText);
                }
            }
        }
    };

}
