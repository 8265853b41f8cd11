package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;

import app.module.binding.ModuleDataBinderMapper;

import app.store.StoreDataBinderMapper;

import java.util.ArrayList;
import java.util.List;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

/**
 * 该 module 没有自己的 layout，所以不返回任何 binding。
 */
public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * This array is empty, so get returns 0 for every layout and the tag checks below never throw.
     */
    public final static SparseIntArray tagRequiredIds = new SparseIntArray(0);

    /**
     * @return the DataBinderMapper of every dependency.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new ModuleDataBinderMapper());
        result.add(new StoreDataBinderMapper());
        return result;
    }

    /**
     * @param component The utility object that sets the variables based on the binders.
     * @param view      The View for layout that was inflated.
     * @param layoutId  The layout ID that was inflated.
     * @return {@code null}; throws if the layout requires a tag and the view has none.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = tagRequiredIds.get(layoutId);
        // Only a layout listed with a positive id needs a root tag. Otherwise null is returned.
        if (id > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * @param component The utility object that sets the variables based on the binders.
     * @param views     An array containing the View objects in the inflated layout.
     * @param layoutId  The layout ID that was inflated.
     * @return {@code null}; throws if the layout requires a tag and the first view has none.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty view arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int id = tagRequiredIds.get(layoutId);
        if (id > 0) {
            // Only the first view's tag is checked.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // This module declares no binding layouts and no variables of its own.
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

}
