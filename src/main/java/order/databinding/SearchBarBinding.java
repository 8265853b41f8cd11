/*
 * Binds a search bar whose clear button and action text appear only while the input holds text,
 * and routes their clicks to a SearchViewModel. A text watcher, installed on a full rebind, sets
 * the text bit on each edit. executeBindings then reads the EditText directly and updates the two
 * buttons' visibility and the bar's state through SearchViewModel.updateSearchBar. Clicks go
 * through two ItemClickListener instances whose source ids, 1 and 2, select clear or submit in
 * onItemClick.
 */
package order.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.modules.common.binding.adapter.ClickBindingAdapter;
import com.wellatro.shenghuoquan.buserorder.R;
import order.BR;
import app.order.click.ItemClickListener;
import order.ui.SearchViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchBarBinding extends SearchBarBindingBase implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the search icon and input field IDs to slots 4 and 5 of the bindings array, so
     * mapBindings finds those two views by ID. The static block below fills the map when the class
     * loads, before any constructor runs.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // input text changed: mark the text dependent bindings dirty
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Locks on the outer binding, because dirtyFlags belongs to it and not to this
            // listener.
            synchronized (SearchBarBinding.this) {
                dirtyFlags |= 0x2L;
            }
            requestRebind();
        }
    };
    /**
     * Bit 0x1 marks the view model, 0x2 a text change and 0x4 a full rebind; the higher bits only
     * record branches taken in executeBindings.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout searchBar;
    // listeners
    public final View.OnClickListener clearClickListener;
    public final View.OnClickListener submitClickListener;

    static {
        viewsWithIds.put(R.id.iv_search, 4);
        viewsWithIds.put(R.id.et_search, 5);
    }

    public SearchBarBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: root 0, search bar 1, clear button 2, action text 3, and the ID-mapped icon 4
        // and input 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.clearButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchBar = (ConstraintLayout) bindings[1];
        this.searchBar.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        clearClickListener = new ItemClickListener(this, 1);
        // Source ids 1 and 2 let the shared onItemClick tell the clear button from the action
        // text.
        submitClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (BR.PRESENTER == variableId) {
            setSearchViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSearchViewModel(@androidx.annotation.Nullable SearchViewModel presenter) {
        this.searchViewModel = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.PRESENTER);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Id 1 clears, id 2 submits and any other id is ignored; neither action runs while no view
        // model is set.
        if (sourceId != 1) {
            if (sourceId == 2) {
                SearchViewModel searchViewModel = this.searchViewModel;
                if (searchViewModel != null) {
                    searchViewModel.onSubmit();
                }
            }
        } else {
            SearchViewModel searchViewModel = this.searchViewModel;
            if (searchViewModel != null) {
                searchViewModel.onClear();
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int inputVisibility = 0;
        // Mask 6 covers a text change or a full rebind; a view-model change alone updates no view.
        long textDirty = dirtyFlags & 6L;
        int searchBarState;
        if (textDirty != 0L) {
            Editable text = searchInput.getText();
            // A null Editable counts as length 0, that is, no text.
            boolean hasText = (text != null ? text.length() : 0) > 0;
            if (textDirty != 0L) {
                if (hasText) {
                    dirtyFlags |= 0x10L | 0x40L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }
            // clear button and action text are only shown while there is input
            inputVisibility = hasText ? View.VISIBLE : View.GONE;
            // Example: typing one character fires the watcher and sets 0x2, and this pass sees
            // length 1, giving VISIBLE and state 16; deleting the character gives GONE and 0.
            searchBarState = hasText ? 16 : 0;
        } else {
            searchBarState = 0;
        }
        if ((4L & dirtyFlags) != 0L) {
            // The watcher and both click listeners are attached only on a full rebind, so each is
            // set once per invalidateAll; text changes never reinstall them.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, textWatcher);
            ClickBindingAdapter.setOnClick(this.clearButton, clearClickListener);
            ClickBindingAdapter.setOnClick(this.actionText, submitClickListener);
        }
        if ((dirtyFlags & 6L) != 0L) {
            this.clearButton.setVisibility(inputVisibility);
            SearchViewModel.updateSearchBar(this.searchBar, searchBarState);
            this.actionText.setVisibility(inputVisibility);
        }
    }
}
