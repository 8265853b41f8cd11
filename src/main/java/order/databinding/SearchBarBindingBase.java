/*
 * Abstract data-binding base that holds the search bar's input field, clear button, search icon
 * and action text, which a subclass constructor passes in. It also holds the SearchViewModel,
 * which SearchBarBinding sets through setSearchViewModel.
 */
package order.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import order.ui.SearchViewModel;

public abstract   class SearchBarBindingBase extends ViewDataBinding {
    /**
     * Read at click time by SearchBarBinding.onItemClick; while it is null, clear and submit
     * clicks do nothing.
     */
    public SearchViewModel searchViewModel;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TextView actionText;

    public SearchBarBindingBase(Object bindingComponent, View root, int localFieldCount
            , EditText searchInput
            , ImageView clearButton
            , ImageView searchIcon
            , TextView actionText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.searchIcon = searchIcon;
        this.actionText = actionText;
    }

    public abstract void setSearchViewModel(@Nullable SearchViewModel presenter);
}
