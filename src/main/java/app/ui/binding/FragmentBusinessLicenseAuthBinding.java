/*
 * Binds the fragment_life_account_business_license_auth layout, whose name does not match the
 * class name, to typed final fields: the root YdConstraintLayout, an upload area, two info edit
 * views, two image views, four text views and a divider. The one inflate overload inflates the
 * layout unattached, adds it to the parent on request, then passes the root to bind. bind looks up
 * each id in a fixed order and stops at the first one it does not find, so it reaches the
 * constructor only when every view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdImageView;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthBusinessInfoEditView;

public final class FragmentBusinessLicenseAuthBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout rootView;

  @NonNull
  public final YdConstraintLayout clBusinessLicenseUpload;

  @NonNull
  public final LifeAccountAuthBusinessInfoEditView evRegistrationCode;

  @NonNull
  public final LifeAccountAuthBusinessInfoEditView evRegistrationName;

  @NonNull
  public final YdImageView ivBusinessLicense;

  @NonNull
  public final YdImageView ivClear;

  @NonNull
  public final YdTextView tvDescription;

  @NonNull
  public final YdTextView tvRegistrationCodeHint;

  @NonNull
  public final YdTextView tvTitle;

  @NonNull
  public final YdTextView tvUploadErrorTips;

  /**
   * Found under view_business_license_upload_divider, so search the layout for that id rather than
   * for the field name.
   */
  @NonNull
  public final View vBusinessLicenseUploadDivider;

  /**
   * Only stores the references and does no lookup or null check; the non-null contract holds only
   * because bind checks each view before calling this.
   */
  public FragmentBusinessLicenseAuthBinding(@NonNull YdConstraintLayout rootView,
      @NonNull YdConstraintLayout clBusinessLicenseUpload,
      @NonNull LifeAccountAuthBusinessInfoEditView evRegistrationCode,
      @NonNull LifeAccountAuthBusinessInfoEditView evRegistrationName,
      @NonNull YdImageView ivBusinessLicense, @NonNull YdImageView ivClear,
      @NonNull YdTextView tvDescription, @NonNull YdTextView tvRegistrationCodeHint,
      @NonNull YdTextView tvTitle, @NonNull YdTextView tvUploadErrorTips,
      @NonNull View vBusinessLicenseUploadDivider) {
    this.rootView = rootView;
    this.clBusinessLicenseUpload = clBusinessLicenseUpload;
    this.evRegistrationCode = evRegistrationCode;
    this.evRegistrationName = evRegistrationName;
    this.ivBusinessLicense = ivBusinessLicense;
    this.ivClear = ivClear;
    this.tvDescription = tvDescription;
    this.tvRegistrationCodeHint = tvRegistrationCodeHint;
    this.tvTitle = tvTitle;
    this.tvUploadErrorTips = tvUploadErrorTips;
    this.vBusinessLicenseUploadDivider = vBusinessLicenseUploadDivider;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here, so every caller must pass a parent and say whether
   * to attach.
   */
  @NonNull
  public static FragmentBusinessLicenseAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever the flag says: the parent only lends layout params, and the
    // addView below does the attaching, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_life_account_business_license_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessLicenseAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run top to bottom, and the first failure ends the block, so if several views are
      // missing only the earliest is reported; with both iv_clear and tv_title absent, id still
      // holds R.id.iv_clear when the break happens.
      id = R.id.cl_business_license_upload;
      YdConstraintLayout clBusinessLicenseUpload = rootView.findViewById(id);
      if (clBusinessLicenseUpload == null) {
        break missingId;
      }

      id = R.id.ev_registration_code;
      LifeAccountAuthBusinessInfoEditView evRegistrationCode = rootView.findViewById(id);
      if (evRegistrationCode == null) {
        break missingId;
      }

      id = R.id.ev_registration_name;
      LifeAccountAuthBusinessInfoEditView evRegistrationName = rootView.findViewById(id);
      if (evRegistrationName == null) {
        break missingId;
      }

      id = R.id.iv_business_license;
      YdImageView ivBusinessLicense = rootView.findViewById(id);
      if (ivBusinessLicense == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      YdImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_description;
      YdTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_registration_code_hint;
      YdTextView tvRegistrationCodeHint = rootView.findViewById(id);
      if (tvRegistrationCodeHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      YdTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_error_tips;
      YdTextView tvUploadErrorTips = rootView.findViewById(id);
      if (tvUploadErrorTips == null) {
        break missingId;
      }

      id = R.id.view_business_license_upload_divider;
      View vBusinessLicenseUploadDivider = rootView.findViewById(id);
      if (vBusinessLicenseUploadDivider == null) {
        break missingId;
      }

      // The cast requires the root itself to be a YdConstraintLayout; a root of another type
      // throws ClassCastException here and not the missing-view error.
      return new FragmentBusinessLicenseAuthBinding((YdConstraintLayout) rootView,
          clBusinessLicenseUpload, evRegistrationCode, evRegistrationName, ivBusinessLicense,
          ivClear, tvDescription, tvRegistrationCodeHint, tvTitle, tvUploadErrorTips,
          vBusinessLicenseUploadDivider);
    }
    // Reached only through a break, with id still set to the lookup that failed; getResourceName
    // turns that int into its full resource name, such as package:id/tv_title, so the exception
    // text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
