/*
 * Resolves a layout id to a binding in two steps: LAYOUT_IDS turns the resource id into a local
 * constant, then the view's tag must equal that layout's tag string before the binding is built.
 * getLayoutId goes the other way, from tag string to resource id. A known layout id whose view has
 * a missing or wrong tag throws instead of returning null.
 */
package app.store;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellatro.bcommon.R;

import app.BR;
import app.databinding.ToolbarContentBinding;
import app.databinding.WebContentBinding;

import java.util.Collections;
import java.util.List;

/**
 * Data-binding mapper of the common module (com.wellatro.bcommon), which every feature module
 * lists among its dependencies: it maps the common toolbar and the public web page layouts to their
 * bindings; for any other layout it answers null (or 0 for a tag) and lets the other mappers
 * resolve it.
 */
public class StoreDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_LAYOUTCOMMONTOOLBAR = 1;
    private static final int LAYOUT_ACTIVITYPUBLICWEBVIEW = 2;
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(R.layout.layout_common_toolbar, LAYOUT_LAYOUTCOMMONTOOLBAR);
        LAYOUT_IDS.put(R.layout.activity_public_web_view, LAYOUT_ACTIVITYPUBLICWEBVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, which is why the local constants start
        // at 1; a 0 here means the layout is not one of these two.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId == 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (localizedLayoutId == LAYOUT_LAYOUTCOMMONTOOLBAR && "layout/layout_common_toolbar_0".equals(tag)) {
            return new ToolbarContentBinding(bindingComponent, view);
        }
        if (localizedLayoutId == LAYOUT_ACTIVITYPUBLICWEBVIEW && "layout/activity_public_web_view_0".equals(tag)) {
            return new WebContentBinding(bindingComponent, view);
        }
        // Reached when the id is known but the tag belongs elsewhere, e.g. the toolbar id with the
        // tag "layout/activity_public_web_view_0".
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked, and only for known layouts; no multi-view binding
        // is built here, so the answer is always null.
        if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/layout_common_toolbar_0".equals(tag)) {
            return R.layout.layout_common_toolbar;
        }
        return "layout/activity_public_web_view_0".equals(tag) ? R.layout.activity_public_web_view : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // 0 is the id data binding uses for all properties at once; viewModel is the only other id
        // named here.
        return localId == 0 ? "_all" : localId == BR.viewModel ? "viewModel" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
