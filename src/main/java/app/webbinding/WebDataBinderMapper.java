/*
 * Maps the common web view layout to its binding class for Android data binding. A static table
 * turns the layout resource id into a local index. getDataBinder then checks the root view's tag
 * against the expected layout tag before it builds a CommonWebViewBinding. getLayoutId does the
 * reverse lookup, from tag to resource id. collectDependencies lists the base adapters mapper and
 * two module mappers, so lookups can also reach the layouts those mappers know.
 */
package app.webbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.wellatro.shenghuoquan.bxbirdbusiness.R;

import app.webbinding.view.CommonWebViewBinding;

import app.store.StoreDataBinderMapper;
import app.module.binding.ModuleDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class WebDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYCOMMONWEBVIEW = 1;
    /**
     * The capacity of 1 matches the single registered layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.xbrid_activity_common_web_view, LAYOUT_ACTIVITYCOMMONWEBVIEW);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new ModuleDataBinderMapper());
        result.add(new StoreDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                             View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unregistered id, so any layout not in the table
        // skips the branch and yields null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout with an untagged root throws rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_ACTIVITYCOMMONWEBVIEW: {
                    // Only this exact tag is accepted. A different non-null tag for this layout
                    // throws instead of returning null.
                    if ("layout/xbrid_activity_common_web_view_0".equals(tag)) {
                        return new CommonWebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for xbrid_activity_common_web_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                             View[] view, int layoutId) {
        // For null or empty arrays this returns null. For a registered layout, only the first
        // view's tag is checked. Every path ends in null or an exception.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag gives 0, the same "not found" value the layout table returns.
        return "layout/xbrid_activity_common_web_view_0".equals(tag) ? R.layout.xbrid_activity_common_web_view : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // 0 is the generator's "_all"; the only variable of this module is the view model.
        return localId == 0 ? "_all" : localId == DataBindingIds.VERSION ? "viewModel" : null;
    }
}
