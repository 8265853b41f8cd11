/*
 * Wraps an already-inflated card view and its four required children, one icon and three text
 * views, in a typed holder. The static bind looks up each child by ID and stops at the first one
 * that is missing, throwing an exception that carries its resource name. When all four are found,
 * it casts the root to CardView and passes the children to the constructor, and callers then read
 * the public final fields directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for an authentication card.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class AuthItemBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  /**
   * The name.
   */
  @NonNull
  public final TextView name;

  /**
   * The condition.
   */
  @NonNull
  public final TextView condition;

  /**
   * The authenticated icon.
   */
  @NonNull
  public final ImageView authenticatedIcon;

  /**
   * The description.
   */
  @NonNull
  public final TextView description;

  /**
   * Arguments arrive in ID lookup order, not field order. Three of them are TextViews, so swapping
   * them still compiles but binds the wrong views.
   */
  public AuthItemBinding(@NonNull CardView root, @NonNull ImageView authenticatedIcon,
      @NonNull TextView condition, @NonNull TextView description, @NonNull TextView name) {
    this.root = root;
    this.name = name;
    this.condition = condition;
    this.authenticatedIcon = authenticatedIcon;
    this.description = description;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static AuthItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the return while id still holds the
    // failing ID. For example, a missing tv_description leaves id at R.id.tv_description for the
    // message.
    missingId: {
      id = R.id.iv_authenticated;
      ImageView authenticatedIcon = rootView.findViewById(id);
      if (authenticatedIcon == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView condition = rootView.findViewById(id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new AuthItemBinding((CardView) rootView, authenticatedIcon, condition, description,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
