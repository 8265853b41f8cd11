package order.ui;

import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The search bar of the pick-up point page: the clear button and the search action each raise an
 * event the page observes.
 */
public class SearchViewModel extends ViewModel {

    private final MutableLiveData<Boolean> clearEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> searchEvent = new MutableLiveData<>();

    public LiveData<Boolean> clearEvent() {
        return clearEvent;
    }

    public LiveData<Boolean> searchEvent() {
        return searchEvent;
    }

    public void onClear() {
        clearEvent.setValue(true);
    }

    public void onSubmit() {
        searchEvent.setValue(true);
    }

    /** The bar keeps an end padding of endPaddingDp (room for the clear button and action text). */
    public static void updateSearchBar(View searchBar, int endPaddingDp) {
        int endPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, endPaddingDp,
                searchBar.getResources().getDisplayMetrics());
        searchBar.setPaddingRelative(searchBar.getPaddingStart(), searchBar.getPaddingTop(), endPadding,
                searchBar.getPaddingBottom());
    }
}
