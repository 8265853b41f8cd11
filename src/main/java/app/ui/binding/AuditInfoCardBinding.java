/*
 * Holds typed references to the views of a card layout whose root is a CardView. The static bind
 * method looks up eight TextViews under a given root by resource id, in a fixed order, and passes
 * them with the root to the constructor. The first id that finds no view ends the lookup and is
 * named in a NullPointerException. getRoot returns the root with its CardView type, so callers
 * need no cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class AuditInfoCardBinding implements ViewBinding {
  /**
   * This is the View given to bind, cast to CardView only after all eight child lookups succeed. A
   * root of another type therefore fails with ClassCastException, not with a missing-view error.
   */
  public final CardView rootView;

  public final TextView tvAuditStatus;

  public final TextView tvAuthType;

  public final TextView tvContentManagerInfo;

  public final TextView tvContentRegistrationCode;

  public final TextView tvContentRegistrationName;

  public final TextView tvTitleManagerInfo;

  public final TextView tvTitleRegistrationCode;

  public final TextView tvTitleRegistrationName;

  /**
   * Stores each reference as given, without null checks; bind is the path that makes every
   * argument non-null.
   */
  public AuditInfoCardBinding(CardView rootView, TextView tvAuditStatus,
      TextView tvAuthType, TextView tvContentManagerInfo,
      TextView tvContentRegistrationCode, TextView tvContentRegistrationName,
      TextView tvTitleManagerInfo, TextView tvTitleRegistrationCode,
      TextView tvTitleRegistrationName) {
    this.rootView = rootView;
    this.tvAuditStatus = tvAuditStatus;
    this.tvAuthType = tvAuthType;
    this.tvContentManagerInfo = tvContentManagerInfo;
    this.tvContentRegistrationCode = tvContentRegistrationCode;
    this.tvContentRegistrationName = tvContentRegistrationName;
    this.tvTitleManagerInfo = tvTitleManagerInfo;
    this.tvTitleRegistrationCode = tvTitleRegistrationCode;
    this.tvTitleRegistrationName = tvTitleRegistrationName;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the root and its descendants. A view found under an id but of another
   * class fails its TextView cast with ClassCastException instead of being treated as missing.
   */
  public static AuditInfoCardBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, so the code after
    // the block runs only when some view is absent.
    missingId: {
      id = R.id.tv_audit_status;
      TextView tvAuditStatus = (TextView) rootView.findViewById(id);
      if (tvAuditStatus == null) {
        break missingId;
      }

      id = R.id.tv_auth_type;
      TextView tvAuthType = (TextView) rootView.findViewById(id);
      if (tvAuthType == null) {
        break missingId;
      }

      id = R.id.tv_content_manager_info;
      TextView tvContentManagerInfo = (TextView) rootView.findViewById(id);
      if (tvContentManagerInfo == null) {
        break missingId;
      }

      id = R.id.tv_content_registration_code;
      TextView tvContentRegistrationCode = (TextView) rootView.findViewById(id);
      if (tvContentRegistrationCode == null) {
        break missingId;
      }

      id = R.id.tv_content_registration_name;
      TextView tvContentRegistrationName = (TextView) rootView.findViewById(id);
      if (tvContentRegistrationName == null) {
        break missingId;
      }

      id = R.id.tv_title_manager_info;
      TextView tvTitleManagerInfo = (TextView) rootView.findViewById(id);
      if (tvTitleManagerInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_registration_code;
      TextView tvTitleRegistrationCode = (TextView) rootView.findViewById(id);
      if (tvTitleRegistrationCode == null) {
        break missingId;
      }

      id = R.id.tv_title_registration_name;
      TextView tvTitleRegistrationName = (TextView) rootView.findViewById(id);
      if (tvTitleRegistrationName == null) {
        break missingId;
      }

      return new AuditInfoCardBinding((CardView) rootView, tvAuditStatus, tvAuthType,
          tvContentManagerInfo, tvContentRegistrationCode, tvContentRegistrationName,
          tvTitleManagerInfo, tvTitleRegistrationCode, tvTitleRegistrationName);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_auth_type appears in
    // the message ending in id/tv_auth_type rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
