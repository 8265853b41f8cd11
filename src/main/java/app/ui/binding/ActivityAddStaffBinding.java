/*
 * Holds typed references to the views of the add-staff layout: a mobile field, an SMS-code field,
 * a code-request text view and an included title bar wrapped in its own binding. The inflate
 * methods build the view tree and pass its root to bind. bind looks up each child by id in a fixed
 * order and either returns a fully populated binding or throws, naming the first id it could not
 * find. Every field is final and is set once by the constructor, so a binding always points at the
 * tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.databinding.TitleBarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ActivityAddStaffBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final TitleBarBinding includedLayout;

  @NonNull
  public final TextView tvGetCode;

  /**
   * Stores the arguments as given, without checks; only bind guarantees that none of them is null.
   */
  public ActivityAddStaffBinding(@NonNull LinearLayout root, @NonNull EditText etMobile,
      @NonNull EditText etSmsCode, @NonNull TitleBarBinding includedLayout,
      @NonNull TextView tvGetCode) {
    this.root = root;
    this.etMobile = etMobile;
    this.etSmsCode = etSmsCode;
    this.includedLayout = includedLayout;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAddStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a non-null parent supply layout params without the view being added
    // yet; when attachment is requested, the next step does it before bind runs.
    View root = inflater.inflate(R.layout.activity_add_staff, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStaffBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Each lookup assigns id before calling findViewById, so breaking out of this block leaves id
    // holding the view that was absent. The checks stop at the first gap: if et_mobile is found
    // but et_sms_code is not, the exception names et_sms_code, and later ids are never searched.
    missingId: {
      id = R.id.et_mobile;
      EditText etMobile = rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      EditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // The include's root is handed to TitleBarBinding.bind, so its children are reached through
      // that nested binding rather than through fields of this one.
      TitleBarBinding binding_includedLayout = TitleBarBinding.bind(includedLayout);

      id = R.id.tv_getCode;
      TextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAddStaffBinding((LinearLayout) rootView, etMobile, etSmsCode,
          binding_includedLayout, tvGetCode);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
