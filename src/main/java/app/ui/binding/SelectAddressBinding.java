/*
 * Creates or binds the activity_select_address layout rooted at a LinearLayout, which holds a
 * toolbar header, a MapView, a RecyclerView and a LinearLayout. inflate builds the layout and
 * calls bind. bind turns the view under R.id.include into a ToolbarBinding, then finds the other
 * three children by id. It stops at the first absent one and names it in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;
import com.amap.api.maps.MapView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class SelectAddressBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToolbarBinding header;

  public final MapView map;

  public final RecyclerView poiList;

  public final LinearLayout selectAddSearchText;

  public SelectAddressBinding(LinearLayout rootView, ToolbarBinding header,
      MapView map, RecyclerView poiList,
      LinearLayout selectAddSearchText) {
    this.rootView = rootView;
    this.header = header;
    this.map = map;
    this.poiList = poiList;
    this.selectAddSearchText = selectAddSearchText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only to produce the root's layout parameters. Attaching is done by
   * addView when attachToParent is true, and that case needs a non-null parent.
   */
  public static SelectAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectAddressBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Built as soon as the include view is found, before map, poi_list and
      // select_add_search_text are checked, so a later missing view still aborts bind after this
      // call has run.
      ToolbarBinding header = ToolbarBinding.bind(include);

      id = R.id.map;
      MapView map = (MapView) rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.poi_list;
      RecyclerView poiList = (RecyclerView) rootView.findViewById(id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.select_add_search_text;
      LinearLayout selectAddSearchText = (LinearLayout) rootView.findViewById(id);
      if (selectAddSearchText == null) {
        break missingId;
      }

      return new SelectAddressBinding((LinearLayout) rootView, header, map, poiList,
          selectAddSearchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
