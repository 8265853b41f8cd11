/*
 * Binds the views of a layout rooted at a YdConstraintLayout. bind finds four YdTextView children
 * and one plain View by id, in a fixed order, and builds an instance that holds them. A lookup
 * that returns null stops the search and raises a NullPointerException naming that id. getRoot
 * returns the root with its YdConstraintLayout type.
 */
package app.ui.binding;

import android.view.View;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import androidx.viewbinding.ViewBinding;

public final class FaceAuthBinding implements ViewBinding {
  public final YdConstraintLayout rootView;

  public final YdTextView tvFaceAuth;

  public final YdTextView tvFaceAuthErrorTips;

  public final YdTextView tvFaceAuthResult;

  public final YdTextView tvFaceAuthStart;

  /**
   * Held as a plain View, so bind accepts any view class under view_divider and checks only that
   * it is present.
   */
  public final View viewDivider;

  public FaceAuthBinding(YdConstraintLayout rootView, YdTextView tvFaceAuth,
      YdTextView tvFaceAuthErrorTips, YdTextView tvFaceAuthResult,
      YdTextView tvFaceAuthStart, View viewDivider) {
    this.rootView = rootView;
    this.tvFaceAuth = tvFaceAuth;
    this.tvFaceAuthErrorTips = tvFaceAuthErrorTips;
    this.tvFaceAuthResult = tvFaceAuthResult;
    this.tvFaceAuthStart = tvFaceAuthStart;
    this.viewDivider = viewDivider;
  }

  @Override
  public YdConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The four YdTextView casts throw ClassCastException if an id resolves to another class. The
   * root is cast to YdConstraintLayout only after all five lookups pass.
   */
  public static FaceAuthBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_face_auth;
      YdTextView tvFaceAuth = (YdTextView) rootView.findViewById(id);
      if (tvFaceAuth == null) {
        break missingId;
      }

      id = R.id.tv_face_auth_error_tips;
      YdTextView tvFaceAuthErrorTips = (YdTextView) rootView.findViewById(id);
      if (tvFaceAuthErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_face_auth_result;
      YdTextView tvFaceAuthResult = (YdTextView) rootView.findViewById(id);
      if (tvFaceAuthResult == null) {
        break missingId;
      }

      id = R.id.tv_face_auth_start;
      YdTextView tvFaceAuthStart = (YdTextView) rootView.findViewById(id);
      if (tvFaceAuthStart == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FaceAuthBinding((YdConstraintLayout) rootView, tvFaceAuth, tvFaceAuthErrorTips,
          tvFaceAuthResult, tvFaceAuthStart, viewDivider);
    }
    // Reached only through a break. For example, if the four text views exist but view_divider
    // does not, the message names view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
