/*
 * Binds the activity_manager_change layout: edit fields for codes and a new mobile number, two
 * guidelines, a nested toolbar binding, several row layouts, a number check view, many text views
 * and a divider view. The inflate overloads build the tree and pass the root to bind. Bind
 * resolves 24 children in a fixed order, mostly alphabetical by id. It stops at the first missing
 * one with its resource name, or else builds the binding through a 25-parameter constructor. The
 * included toolbar is kept only as a ToolbarBinding built from the included view. The included
 * view itself is not a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.NumberCheckView;

public final class ManagerChangeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etNewCode;

  @NonNull
  public final EditText etNewMobile;

  @NonNull
  public final EditText etOldCode;

  /**
   * Guidelines are looked up by id like any other child and must exist in the layout, or bind
   * throws.
   */
  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  /**
   * Holds the ToolbarBinding wrapping the view with id include; the field name differs from that
   * id.
   */
  @NonNull
  public final ToolbarBinding searchHeader;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final LinearLayout llOld;

  @NonNull
  public final LinearLayout llOldMobile;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final LinearLayout llVerificationCode;

  @NonNull
  public final NumberCheckView ncvMobile;

  @NonNull
  public final TextView tvChangeAccount;

  @NonNull
  public final TextView tvChangeTips;

  @NonNull
  public final TextView tvCodeShow;

  @NonNull
  public final TextView tvConfirmChange;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvRegisterTips;

  @NonNull
  public final TextView tvSerialNumber1;

  @NonNull
  public final TextView tvSerialNumber2;

  @NonNull
  public final TextView tvVerifyNewAccount;

  @NonNull
  public final TextView tvVerifyOldAccount;

  /**
   * Typed as plain View, so any view type with id view_line satisfies bind.
   */
  @NonNull
  public final View viewLine;

  /**
   * With 25 positional parameters, many of them adjacent TextViews or LinearLayouts, a swapped
   * pair compiles without error and silently mislabels views; keep this order in step with bind.
   */
  public ManagerChangeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etNewCode,
      @NonNull EditText etNewMobile, @NonNull EditText etOldCode, @NonNull Guideline glLeft,
      @NonNull Guideline glRight, @NonNull ToolbarBinding searchHeader, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llNew, @NonNull LinearLayout llOld,
      @NonNull LinearLayout llOldMobile, @NonNull LinearLayout llProtocol,
      @NonNull LinearLayout llVerificationCode, @NonNull NumberCheckView ncvMobile,
      @NonNull TextView tvChangeAccount, @NonNull TextView tvChangeTips,
      @NonNull TextView tvCodeShow, @NonNull TextView tvConfirmChange,
      @NonNull TextView tvGetCode, @NonNull TextView tvRegisterTips,
      @NonNull TextView tvSerialNumber1, @NonNull TextView tvSerialNumber2,
      @NonNull TextView tvVerifyNewAccount, @NonNull TextView tvVerifyOldAccount,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.etNewCode = etNewCode;
    this.etNewMobile = etNewMobile;
    this.etOldCode = etOldCode;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.searchHeader = searchHeader;
    this.ivCheck = ivCheck;
    this.llNew = llNew;
    this.llOld = llOld;
    this.llOldMobile = llOldMobile;
    this.llProtocol = llProtocol;
    this.llVerificationCode = llVerificationCode;
    this.ncvMobile = ncvMobile;
    this.tvChangeAccount = tvChangeAccount;
    this.tvChangeTips = tvChangeTips;
    this.tvCodeShow = tvCodeShow;
    this.tvConfirmChange = tvConfirmChange;
    this.tvGetCode = tvGetCode;
    this.tvRegisterTips = tvRegisterTips;
    this.tvSerialNumber1 = tvSerialNumber1;
    this.tvSerialNumber2 = tvSerialNumber2;
    this.tvVerifyNewAccount = tvVerifyNewAccount;
    this.tvVerifyOldAccount = tvVerifyOldAccount;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no attachment happens and the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; the root is added by the explicit
    // addView and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_manager_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerChangeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each block sets id before its lookup, so whichever lookup breaks leaves its own id for the
    // error message.
    missingId: {
      id = R.id.et_new_code;
      EditText etNewCode = rootView.findViewById(id);
      if (etNewCode == null) {
        break missingId;
      }

      id = R.id.et_new_mobile;
      EditText etNewMobile = rootView.findViewById(id);
      if (etNewMobile == null) {
        break missingId;
      }

      id = R.id.et_old_code;
      EditText etOldCode = rootView.findViewById(id);
      if (etOldCode == null) {
        break missingId;
      }

      // Guidelines are looked up by id just like the other children and are likewise required.
      id = R.id.gl_left;
      Guideline glLeft = rootView.findViewById(id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline glRight = rootView.findViewById(id);
      if (glRight == null) {
        break missingId;
      }

      // The toolbar is found by the include's id, not by a toolbar id, so the include tag in the
      // layout must keep the id include.
      id = R.id.include;
      View searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, before the remaining
      // lookups; if a later view is missing, bind still throws and this binding is discarded.
      ToolbarBinding binding_searchHeader = ToolbarBinding.bind(searchHeader);

      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_new;
      LinearLayout llNew = rootView.findViewById(id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.ll_old;
      LinearLayout llOld = rootView.findViewById(id);
      if (llOld == null) {
        break missingId;
      }

      id = R.id.ll_old_mobile;
      LinearLayout llOldMobile = rootView.findViewById(id);
      if (llOldMobile == null) {
        break missingId;
      }

      id = R.id.ll_protocol;
      LinearLayout llProtocol = rootView.findViewById(id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.ll_verification_code;
      LinearLayout llVerificationCode = rootView.findViewById(id);
      if (llVerificationCode == null) {
        break missingId;
      }

      // NumberCheckView is a custom type; a view with id ncv_mobile of another type would fail at
      // this assignment's cast rather than at the null check.
      id = R.id.ncv_mobile;
      NumberCheckView ncvMobile = rootView.findViewById(id);
      if (ncvMobile == null) {
        break missingId;
      }

      id = R.id.tv_change_account;
      TextView tvChangeAccount = rootView.findViewById(id);
      if (tvChangeAccount == null) {
        break missingId;
      }

      id = R.id.tv_change_tips;
      TextView tvChangeTips = rootView.findViewById(id);
      if (tvChangeTips == null) {
        break missingId;
      }

      id = R.id.tv_codeShow;
      TextView tvCodeShow = rootView.findViewById(id);
      if (tvCodeShow == null) {
        break missingId;
      }

      id = R.id.tv_confirm_change;
      TextView tvConfirmChange = rootView.findViewById(id);
      if (tvConfirmChange == null) {
        break missingId;
      }

      id = R.id.tv_getCode;
      TextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_register_tips;
      TextView tvRegisterTips = rootView.findViewById(id);
      if (tvRegisterTips == null) {
        break missingId;
      }

      id = R.id.tv_serial_number1;
      TextView tvSerialNumber1 = rootView.findViewById(id);
      if (tvSerialNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_serial_number2;
      TextView tvSerialNumber2 = rootView.findViewById(id);
      if (tvSerialNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_verify_new_account;
      TextView tvVerifyNewAccount = rootView.findViewById(id);
      if (tvVerifyNewAccount == null) {
        break missingId;
      }

      id = R.id.tv_verify_old_account;
      TextView tvVerifyOldAccount = rootView.findViewById(id);
      if (tvVerifyOldAccount == null) {
        break missingId;
      }

      // viewLine is the last lookup, so it is reported only if all 23 earlier views were found.
      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; the nested
      // ToolbarBinding is passed rather than the raw included view.
      return new ManagerChangeBinding((ConstraintLayout) rootView, etNewCode, etNewMobile, etOldCode,
          glLeft, glRight, binding_searchHeader, ivCheck, llNew, llOld, llOldMobile,
          llProtocol, llVerificationCode, ncvMobile, tvChangeAccount, tvChangeTips, tvCodeShow,
          tvConfirmChange, tvGetCode, tvRegisterTips, tvSerialNumber1, tvSerialNumber2,
          tvVerifyNewAccount, tvVerifyOldAccount, viewLine);
    }
    // Example: with every view up to tv_verify_old_account present but view_line absent, id holds
    // view_line and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
