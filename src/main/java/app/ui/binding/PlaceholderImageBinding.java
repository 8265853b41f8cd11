/*
 * Gives typed access to an already-inflated image cell made of a clear icon, a content image and a
 * placeholder image on a YdConstraintLayout root. bind looks up iv_clear, iv_content and
 * iv_place_holder in that order and throws a NullPointerException naming the first missing one.
 * Otherwise it casts the root and builds the holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdImageView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for an image with a placeholder and a clear icon.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class PlaceholderImageBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  /**
   * The clear content.
   */
  @NonNull
  public final YdImageView clearImage;

  /**
   * The content image.
   */
  @NonNull
  public final YdImageView contentImage;

  /**
   * The placeholder image.
   */
  @NonNull
  public final YdImageView placeholderImage;

  /**
   * All three image parameters share one type, so the compiler accepts any order. bind supplies
   * them as clear, content, placeholder to match.
   */
  public PlaceholderImageBinding(@NonNull YdConstraintLayout root,
      @NonNull YdImageView clearImage, @NonNull YdImageView contentImage,
      @NonNull YdImageView placeholderImage) {
    this.root = root;
    this.clearImage = clearImage;
    this.contentImage = contentImage;
    this.placeholderImage = placeholderImage;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaceholderImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ContentInputBinding also uses the iv_clear ID. Each lookup is scoped to the root passed
      // in, so the two do not collide.
      id = R.id.iv_clear;
      YdImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.iv_content;
      YdImageView contentImage = rootView.findViewById(id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      YdImageView placeholderImage = rootView.findViewById(id);
      if (placeholderImage == null) {
        break missingId;
      }

      return new PlaceholderImageBinding((YdConstraintLayout) rootView, clearImage, contentImage,
          placeholderImage);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
