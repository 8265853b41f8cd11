package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.store.StoreDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Starts empty. SparseIntArray.get returns 0 for a missing key, so a layout id counts as known
     * only once it is stored here with a positive value.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // Unknown layout ids yield null instead of a binding.
        if (layoutIdLookup.get(i) <= 0) {
            return (ViewDataBinding) null;
        }
        Object tag = view.getTag();
        // A known id on a tagged view still yields null, because this mapper builds no bindings
        // itself.
        if (tag != null) {
            return (ViewDataBinding) null;
        }
        // A known id on an untagged view is treated as an error.
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Null or empty arrays yield null, and only the first view's tag is checked.
        if (viewArr == null) {
            return (ViewDataBinding) null;
        }
        if (viewArr.length != 0) {
            if (layoutIdLookup.get(i) <= 0) {
                return (ViewDataBinding) null;
            }
            if (viewArr[0].getTag() != null) {
                return (ViewDataBinding) null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return (ViewDataBinding) null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the two mappers added, so layouts from the base adapters and the
        // store module still resolve through this mapper (the served quick-adapter library has no
        // binding layouts, so it has no mapper).
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new StoreDataBinderMapper());
        return result;
    }

    // This module declares no binding layouts of its own
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR ids are named here, so every id maps to null.
        return null;
    }
}
