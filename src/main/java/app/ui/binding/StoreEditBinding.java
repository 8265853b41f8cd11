/*
 * Creates or binds the activity_store_edit layout rooted at a LinearLayout. inflate builds the
 * layout and passes it to bind, which looks up seven children by id: an address LinearLayout, a
 * CommonTopBarView, two ImageViews, a TextView and two EditTexts. Unlike the header bindings in
 * this package, the top bar is held as a view itself rather than as a nested binding. The first
 * absent id stops the lookup and is named in a NullPointerException. getRoot returns the root as a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class StoreEditBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout addressLayout;

  public final CommonTopBarView bvTopBar;

  public final ImageView ivClearName;

  public final ImageView ivClearPhone;

  public final TextView storeAddressEdit;

  public final EditText storeName;

  public final EditText storePhoneNum;

  public StoreEditBinding(LinearLayout rootView,
      LinearLayout addressLayout, CommonTopBarView bvTopBar,
      ImageView ivClearName, ImageView ivClearPhone,
      TextView storeAddressEdit, EditText storeName,
      EditText storePhoneNum) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.bvTopBar = bvTopBar;
    this.ivClearName = ivClearName;
    this.ivClearPhone = ivClearPhone;
    this.storeAddressEdit = storeAddressEdit;
    this.storeName = storeName;
    this.storePhoneNum = storePhoneNum;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static StoreEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only shapes the root's layout parameters during inflation. The root is
   * attached by addView when attachToParent is true, which then requires a non-null parent.
   */
  public static StoreEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_store_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. Each cast to LinearLayout, CommonTopBarView, ImageView, TextView
   * or EditText throws ClassCastException if the id resolves to another class, and the root is
   * cast only after all seven lookups succeed.
   */
  public static StoreEditBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.address_layout;
      LinearLayout addressLayout = (LinearLayout) rootView.findViewById(id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.bv_top_bar;
      CommonTopBarView bvTopBar = (CommonTopBarView) rootView.findViewById(id);
      if (bvTopBar == null) {
        break missingId;
      }

      id = R.id.iv_clear_name;
      ImageView ivClearName = (ImageView) rootView.findViewById(id);
      if (ivClearName == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone;
      ImageView ivClearPhone = (ImageView) rootView.findViewById(id);
      if (ivClearPhone == null) {
        break missingId;
      }

      id = R.id.store_address_edit;
      TextView storeAddressEdit = (TextView) rootView.findViewById(id);
      if (storeAddressEdit == null) {
        break missingId;
      }

      id = R.id.store_name;
      EditText storeName = (EditText) rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_phone_num;
      EditText storePhoneNum = (EditText) rootView.findViewById(id);
      if (storePhoneNum == null) {
        break missingId;
      }

      return new StoreEditBinding((LinearLayout) rootView, addressLayout, bvTopBar, ivClearName,
          ivClearPhone, storeAddressEdit, storeName, storePhoneNum);
    }
    // For example, if every child except store_phone_num exists, id still holds
    // R.id.store_phone_num here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
