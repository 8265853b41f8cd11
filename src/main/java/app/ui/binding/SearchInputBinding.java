/*
 * Looks up the same five IDs in the same order as ContentInputBinding and exposes them under the
 * same field names. Either holder can therefore wrap a view whose layout carries these IDs. bind
 * stops at the first absent ID and throws a NullPointerException with its resource name, and
 * otherwise casts the root to YdConstraintLayout. No inflate method is provided, so the row must
 * already be inflated.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdEditText;
import com.wellatro.nightmode.widget.YdImageView;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for an input row with a clear icon, error tips and a divider.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class SearchInputBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  /**
   * The input editor.
   */
  @NonNull
  public final YdEditText content;

  /**
   * The clear content.
   */
  @NonNull
  public final YdImageView clearIcon;

  /**
   * The content text.
   */
  @NonNull
  public final YdTextView contentText;

  /**
   * The error tips.
   */
  @NonNull
  public final YdTextView errorTips;

  /**
   * The divider.
   */
  @NonNull
  public final View divider;

  /**
   * Assigns each view to a final field. Callers use the fields directly, since getRoot is the only
   * getter.
   */
  public SearchInputBinding(@NonNull YdConstraintLayout root, @NonNull YdEditText content,
      @NonNull YdImageView clearIcon, @NonNull YdTextView contentText,
      @NonNull YdTextView errorTips, @NonNull View divider) {
    this.root = root;
    this.content = content;
    this.clearIcon = clearIcon;
    this.contentText = contentText;
    this.errorTips = errorTips;
    this.divider = divider;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_content;
      YdEditText content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      YdImageView clearIcon = rootView.findViewById(id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      YdTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // tv_error_tips is required like every other view here, so a layout without it cannot be
      // bound.
      id = R.id.tv_error_tips;
      YdTextView errorTips = rootView.findViewById(id);
      if (errorTips == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a YdConstraintLayout.
      return new SearchInputBinding((YdConstraintLayout) rootView, content, clearIcon,
          contentText, errorTips, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
