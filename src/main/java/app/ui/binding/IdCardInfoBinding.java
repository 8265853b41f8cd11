/*
 * Binds a layout rooted at a ConstraintLayout. bind resolves nine TextViews and two plain Views by
 * resource id and hands them, with the root, to the constructor. The TextViews come as title and
 * content pairs for id card number, occupation label, phone number and real name, plus
 * tv_life_account_name. viewAuthComplete and viewTop are typed as View, so only their presence is
 * checked. Lookup follows a fixed order and stops at the first missing id, which is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class IdCardInfoBinding implements ViewBinding {
  /**
   * Cast from the View given to bind only after all eleven child lookups succeed, so a wrong root
   * type surfaces as ClassCastException rather than as a missing-view error.
   */
  public final ConstraintLayout rootView;

  public final TextView tvContentIdCardNo;

  public final TextView tvContentOccupationLabel;

  public final TextView tvContentPhoneNo;

  public final TextView tvContentRealName;

  /**
   * The same id name is used in LifeAccountItemBinding and ManagerAuthInfoBinding. Each bind
   * searches only its own root, so the id resolves separately in each layout.
   */
  public final TextView tvLifeAccountName;

  public final TextView tvTitleIdCardNo;

  public final TextView tvTitleOccupationLabel;

  public final TextView tvTitlePhoneNo;

  public final TextView tvTitleRealName;

  public final View viewAuthComplete;

  public final View viewTop;

  /**
   * Stores the arguments in the order given, with no null checks; bind passes them in field
   * declaration order.
   */
  public IdCardInfoBinding(ConstraintLayout rootView,
      TextView tvContentIdCardNo, TextView tvContentOccupationLabel,
      TextView tvContentPhoneNo, TextView tvContentRealName,
      TextView tvLifeAccountName, TextView tvTitleIdCardNo,
      TextView tvTitleOccupationLabel, TextView tvTitlePhoneNo,
      TextView tvTitleRealName, View viewAuthComplete, View viewTop) {
    this.rootView = rootView;
    this.tvContentIdCardNo = tvContentIdCardNo;
    this.tvContentOccupationLabel = tvContentOccupationLabel;
    this.tvContentPhoneNo = tvContentPhoneNo;
    this.tvContentRealName = tvContentRealName;
    this.tvLifeAccountName = tvLifeAccountName;
    this.tvTitleIdCardNo = tvTitleIdCardNo;
    this.tvTitleOccupationLabel = tvTitleOccupationLabel;
    this.tvTitlePhoneNo = tvTitlePhoneNo;
    this.tvTitleRealName = tvTitleRealName;
    this.viewAuthComplete = viewAuthComplete;
    this.viewTop = viewTop;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById checks the root and its descendants, and if two views share an id it returns the
   * first one found. A view of the wrong class under a TextView id fails its cast with
   * ClassCastException.
   */
  public static IdCardInfoBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out past the return. For example, if the first seven views exist but
    // tv_title_phone_no does not, id holds that id when the block exits and the last three lookups
    // never run.
    missingId: {
      id = R.id.tv_content_id_card_no;
      TextView tvContentIdCardNo = (TextView) rootView.findViewById(id);
      if (tvContentIdCardNo == null) {
        break missingId;
      }

      id = R.id.tv_content_occupation_label;
      TextView tvContentOccupationLabel = (TextView) rootView.findViewById(id);
      if (tvContentOccupationLabel == null) {
        break missingId;
      }

      id = R.id.tv_content_phone_no;
      TextView tvContentPhoneNo = (TextView) rootView.findViewById(id);
      if (tvContentPhoneNo == null) {
        break missingId;
      }

      id = R.id.tv_content_real_name;
      TextView tvContentRealName = (TextView) rootView.findViewById(id);
      if (tvContentRealName == null) {
        break missingId;
      }

      id = R.id.tv_life_account_name;
      TextView tvLifeAccountName = (TextView) rootView.findViewById(id);
      if (tvLifeAccountName == null) {
        break missingId;
      }

      id = R.id.tv_title_id_card_no;
      TextView tvTitleIdCardNo = (TextView) rootView.findViewById(id);
      if (tvTitleIdCardNo == null) {
        break missingId;
      }

      id = R.id.tv_title_occupation_label;
      TextView tvTitleOccupationLabel = (TextView) rootView.findViewById(id);
      if (tvTitleOccupationLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_phone_no;
      TextView tvTitlePhoneNo = (TextView) rootView.findViewById(id);
      if (tvTitlePhoneNo == null) {
        break missingId;
      }

      id = R.id.tv_title_real_name;
      TextView tvTitleRealName = (TextView) rootView.findViewById(id);
      if (tvTitleRealName == null) {
        break missingId;
      }

      id = R.id.view_auth_complete;
      View viewAuthComplete = rootView.findViewById(id);
      if (viewAuthComplete == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      return new IdCardInfoBinding((ConstraintLayout) rootView, tvContentIdCardNo,
          tvContentOccupationLabel, tvContentPhoneNo, tvContentRealName, tvLifeAccountName,
          tvTitleIdCardNo, tvTitleOccupationLabel, tvTitlePhoneNo, tvTitleRealName,
          viewAuthComplete, viewTop);
    }
    // The message carries the full resource name in package:id/entry form, not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
