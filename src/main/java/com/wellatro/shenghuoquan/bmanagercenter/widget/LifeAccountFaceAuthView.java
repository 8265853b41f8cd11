/*
 * Offers a button that starts a face check and shows its outcome. A click on the start view is
 * forwarded to the single callback, which runs the check elsewhere; the caller then reports back
 * with showResult. On success the result view replaces the start button and the error tips. On
 * failure the start button stays, now with failure text and error color, and the tips appear, so
 * another click starts a new attempt.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.FaceAuthBinding;

import app.util.ViewUtils;

/**
 * 人脸识别支持<br>
 * <ul>
 *   <li>点击发起人脸识别，通过回调通知外部</li>
 *   <li>展示人脸识别校验结果</li>
 * </ul>
 */
public final class LifeAccountFaceAuthView extends YdConstraintLayout implements View.OnClickListener {
  public final FaceAuthBinding binding;

  /**
   * Single listener; while it is null, clicks on the start view do nothing.
   */
  public FaceAuthStartCallback callback;

  public LifeAccountFaceAuthView(@NonNull Context context) {
    this(context, null);
  }

  public LifeAccountFaceAuthView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LifeAccountFaceAuthView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet,
      @AttrRes int defStyleRes) {
    super(context, attributeSet, defStyleRes);
    binding =
        FaceAuthBinding.bind(View.inflate(getContext(), R.layout.view_life_account_face_auth, this));

    binding.tvFaceAuthStart.setOnClickListener(this);
  }

  /**
   * 展示人脸识别校验结果
   *
   * @param succeed {@code true}人脸校验通过，跳过{@code error tips}显示即可<br>
   *               {@code false}人脸校验失败
   */
  public void showResult(boolean succeed) {
    // The success branch hides the start view without restoring the text or color set by an
    // earlier failure.
    if (succeed) {
      ViewUtils.show(binding.tvFaceAuthResult);
      ViewUtils.hide(binding.tvFaceAuthStart);
      ViewUtils.hide(binding.tvFaceAuthErrorTips);
    } else {
      ViewUtils.hide(binding.tvFaceAuthResult);
      // Both texts are read from string resources on each call, so they follow the current locale.
      binding.tvFaceAuthStart.setText(getResources().getText(R.string.face_auth_fail));
      binding.tvFaceAuthStart.setTextColor(Color.parseColor("#FFFF3A3A"));
      ViewUtils.show(binding.tvFaceAuthErrorTips);
      binding.tvFaceAuthErrorTips.setText(getResources().getText(R.string.face_auth_error_tips));
    }
  }

  @Override
  public void onClick(View v) {
    if (v != null) {
      // Only clicks from the view with id tv_face_auth_start start a check.
      if (v.getId() == R.id.tv_face_auth_start) {
        if (callback != null) {
          callback.onFaceAuthStart();
        }
      }
    }
  }

  public void setOnLifeAccountFaceAuthCallback(@NonNull FaceAuthStartCallback callback) {
    this.callback = callback;
  }

  /**
   * 人脸识别发起回调
   */
  public interface FaceAuthStartCallback {
    /**
     * 发起人脸识别验证
     */
    void onFaceAuthStart();
  }
}
