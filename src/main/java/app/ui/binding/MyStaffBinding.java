/*
 * Inflates or binds the staff screen. It holds a manager block with name, role and mobile text
 * views and a change text view, plus an add-staff text view, a staff RecyclerView and a nested
 * toolbar binding. inflate inflates the layout and hands the root to bind, which resolves eight
 * IDs in a fixed order. bind wraps the include view with ToolbarBinding.bind as soon as it is
 * found, and throws a NullPointerException naming the first missing ID. The holder then exposes
 * every view as a public final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for 'activity_my_staff' layout.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class MyStaffBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * The manager information layout.
   */
  @NonNull
  public final ConstraintLayout managerLayout;

  /**
   * The add staff btn.
   */
  @NonNull
  public final TextView addStaff;

  /**
   * The mobile change.
   */
  @NonNull
  public final TextView change;

  /**
   * The manager mobile.
   */
  @NonNull
  public final TextView mobile;

  /**
   * The manager name.
   */
  @NonNull
  public final TextView name;

  /**
   * The manager role.
   */
  @NonNull
  public final TextView role;

  /**
   * The staff list.
   */
  @NonNull
  public final RecyclerView staffList;

  /**
   * The title bar.
   */
  @NonNull
  public final ToolbarBinding include;

  /**
   * Takes nine parameters, five of them TextViews passed in the order add staff, change, mobile,
   * name, role. Reordering them here or in bind still compiles but binds the wrong views.
   */
  public MyStaffBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout managerLayout,
      @NonNull ToolbarBinding include, @NonNull RecyclerView staffList,
      @NonNull TextView addStaff, @NonNull TextView change, @NonNull TextView mobile,
      @NonNull TextView name, @NonNull TextView role) {
    this.root = root;
    this.managerLayout = managerLayout;
    this.addStaff = addStaff;
    this.change = change;
    this.mobile = mobile;
    this.name = name;
    this.role = role;
    this.staffList = staffList;
    this.include = include;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached below only when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyStaffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_manager;
      ConstraintLayout managerLayout = rootView.findViewById(id);
      if (managerLayout == null) {
        break missingId;
      }

      // The include is found as a plain View and then wrapped, and the holder keeps the wrapper
      // rather than the raw view.
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      ToolbarBinding binding_include = ToolbarBinding.bind(include);

      id = R.id.rv_staff_list;
      RecyclerView staffList = rootView.findViewById(id);
      if (staffList == null) {
        break missingId;
      }

      id = R.id.tv_add_staff;
      TextView addStaff = rootView.findViewById(id);
      if (addStaff == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView mobile = rootView.findViewById(id);
      if (mobile == null) {
        break missingId;
      }

      // The tv_name lookup searches only this root's subtree, so a view with the same ID elsewhere
      // does not interfere. A duplicate inside this layout would return whichever match
      // findViewById reaches first.
      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView role = rootView.findViewById(id);
      if (role == null) {
        break missingId;
      }

      return new MyStaffBinding((LinearLayout) rootView, managerLayout, binding_include,
          staffList, addStaff, change, mobile, name, role);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
