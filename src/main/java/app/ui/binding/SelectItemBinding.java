/*
 * Gives typed access to an already-inflated selectable row: a selection icon, a content text and a
 * name text on a YdConstraintLayout root. bind looks up iv_select, tv_content and tv_name in that
 * order and throws a NullPointerException naming the first missing ID. Otherwise it casts the root
 * and builds the holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdImageView;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for a selectable item.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class SelectItemBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  /**
   * The select icon.
   */
  @NonNull
  public final YdImageView selectIcon;

  /**
   * The content.
   */
  @NonNull
  public final YdTextView content;

  /**
   * The item name.
   */
  @NonNull
  public final YdTextView name;

  /**
   * content and name are both YdTextView, so their order must match the call in bind, which passes
   * content before name.
   */
  public SelectItemBinding(@NonNull YdConstraintLayout root, @NonNull YdImageView selectIcon,
      @NonNull YdTextView content, @NonNull YdTextView name) {
    this.root = root;
    this.selectIcon = selectIcon;
    this.content = content;
    this.name = name;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_select;
      YdImageView selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      YdTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_name;
      YdTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new SelectItemBinding((YdConstraintLayout) rootView, selectIcon, content, name);
    }
    // Reached only through a break, with id set to the failing lookup. For example, id is
    // R.id.tv_name when only the name view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
