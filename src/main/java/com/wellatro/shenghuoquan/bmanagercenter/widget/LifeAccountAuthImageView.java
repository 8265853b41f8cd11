/*
 * Shows one image over a placeholder, with a clear button. Showing a bitmap or loading a URL puts
 * the image in place, disables the view and reveals the clear button; clearImage reverses all
 * three and notifies the single callback. markLocked disables the view and hides the button
 * without touching the image, so the user can no longer remove an image that is already shown.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.PlaceholderImageBinding;
import com.bumptech.glide.Glide;

/**
 * 图片展示支持<br>
 * <ul>
 *   <li>删除支持</li>
 * </ul>
 *
 * 布局入参有：占位图
 */
public final class LifeAccountAuthImageView extends YdConstraintLayout implements View.OnClickListener {
  public final PlaceholderImageBinding binding;
  /**
   * Kept from construction; it is used only to read the placeholder attribute.
   */
  public final AttributeSet attributeSet;
  public ImageClearCallback callback;

  public LifeAccountAuthImageView(@NonNull Context context) {
    this(context, null);
  }

  public LifeAccountAuthImageView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LifeAccountAuthImageView(
      @NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleRes) {
    super(context, attributeSet, defStyleRes);
    this.attributeSet = attributeSet;
    binding = PlaceholderImageBinding.bind(View.inflate(getContext(), R.layout.view_life_account_auth_image, this));

    TypedArray typedArray =
        getContext()
            .obtainStyledAttributes(this.attributeSet, R.styleable.LifeAccountAuthImageView);
    // The placeholder drawable comes from XML; -1 is the fallback id passed on when the attribute
    // is absent.
    binding.placeholderImage.setImageResource(
        typedArray.getResourceId(R.styleable.LifeAccountAuthImageView_LifeAccountAuthImageView_place_holder_image, -1));
    typedArray.recycle();

    binding.clearImage.setOnClickListener(this);
  }

  /**
   * 展示图片后锁定控件，并显示清除按钮
   *
   * @param bitmap 待展示图片
   */
  public void showBitmap(Bitmap bitmap) {
    // A null bitmap leaves the current image and the view's state unchanged.
    if (bitmap == null) {
      return;
    }
    binding.contentImage.setImageBitmap(bitmap);
    setEnabled(false);
    binding.clearImage.setVisibility(View.VISIBLE);
  }

  /**
   * 基于url的图片加载
   *
   * @param url 图片地址
   */
  public void loadImage(@NonNull String url) {
    // url must be non-null; an empty string is ignored and the view keeps its state.
    if (url.length() == 0) {
      return;
    }

    // Glide loads asynchronously and ties the request to the context's lifecycle, so the view is
    // locked and the clear button shown before the image actually appears.
    Glide.with(this.getContext())
        .load(url)
        .into(binding.contentImage);

    setEnabled(false);
    binding.clearImage.setVisibility(VISIBLE);
  }

  /**
   * 清除当前图片，以空Drawable进行占位处理
   */
  public void clearImage() {
    // Dropping the drawable empties contentImage, and the view is enabled again so it is no longer
    // locked.
    binding.contentImage.setImageDrawable(null);
    setEnabled(true);
    binding.clearImage.setVisibility(GONE);

    // The callback fires on every clear, whether it comes from the button or from a direct call.
    if (null != callback) {
      callback.onClear(this);
    }
  }

  //===========================================
  // binding click
  //===========================================

  /**
   * 状态锁定，隐藏清除按钮并禁用控件
   */
  public void markLocked() {
    binding.clearImage.setVisibility(GONE);
    setEnabled(false);
  }

  @Override
  public void onClick(View v) {
    if (v != null) {
      // Only clicks from a view with id iv_clear clear the image.
      if (v.getId() == R.id.iv_clear) {
        clearImage();
      }
    }
  }

  //===========================================
  // callback
  //===========================================

  public void setOnLifeAccountAuthImageViewCallback(@NonNull ImageClearCallback callback) {
    this.callback = callback;
  }

  /**
   * 清除回调
   */
  public interface ImageClearCallback {
    /**
     * 清除被回调执行
     *
     * @param view 对应的控件
     */
    void onClear(@NonNull LifeAccountAuthImageView view);
  }
}
