/*
 * Acts as the root data-binding mapper: it resolves no layouts itself and hands every lookup to
 * the module mappers listed in collectDependencies. Its lookup methods return null, 0 or null, and
 * their only work is a tag check against emptyIds, which holds no entries here.
 */
package app.config;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

  /**
   * Layout ids mapped to a positive value would require a tagged root view; the array is created
   * with capacity zero, and SparseIntArray.get returns 0 for any missing id.
   */
  public static final SparseIntArray emptyIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 8 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new app.feature.FeatureDataBinderMapper());
    result.add(new app.module.binding.ModuleDataBinderMapper());
    result.add(new app.store.StoreDataBinderMapper());
    result.add(new app.binding.AppDataBinderMapper());
    result.add(new app.binding2.AppDataBinderMapper());
    result.add(new app.order.databinding.OrderDataBinderMapper());
    result.add(new app.webbinding.WebDataBinderMapper());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For an id absent from emptyIds, get returns 0, so the view is never inspected.
    if (emptyIds.get(layoutId) > 0 && view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
    }
    // Returning null lets the binding runtime try the dependency mappers for this layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The null and length tests come first so that views[0] is only read when the array has an
    // element.
    if (views != null && views.length != 0 && emptyIds.get(layoutId) > 0 && views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Zero means no layout is known for the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

}
