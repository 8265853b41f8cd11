/*
 * Wraps a labeled text field for identity details. The constructor inflates the layout, copies the
 * title and hint from XML attributes, and registers this view as the clear icon's click listener
 * and as the field's text and focus listener. Every edit passes through afterTextChanged, which
 * toggles the clear icon, forwards the text to the single callback and drops any error state.
 * Error display comes in two layers: markError only recolors the text and sets hasError, while
 * showErrorTips also shows the tip and recolors the divider; hideErrorTips undoes both. Because
 * any text change clears errors, errors must be shown after the text has been set, not before.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.SearchInputBinding;
import androidx.core.content.ContextCompat;

/**
 * 身份资料信息编辑控件<br>
 * <ul>
 *     <li>清除文本内容支持 {@link #onClearClicked}</li>
 * </ul>
 *
 * 布局入参有：标题、输入框提示文本
 */
public final class LifeAccountAuthIdentityInfoEditView extends YdConstraintLayout
    implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
  /**
   * View binding over the inflated layout; every child view is reached through it.
   */
  public final SearchInputBinding binding;

  /**
   * Single listener: setting a new one replaces the old, and while it is null, edits and clears
   * are not reported.
   */
  public IdentityInfoEditCallback callback;

  /**
   * Set by markError and cleared by clearErrorColor; afterTextChanged and onClearClicked read it
   * to decide whether hideErrorTips must run.
   */
  public boolean hasError;

  public LifeAccountAuthIdentityInfoEditView(@NonNull Context context) {
    this(context, null);
  }

  public LifeAccountAuthIdentityInfoEditView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LifeAccountAuthIdentityInfoEditView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet,
      @AttrRes int defStyleRes) {
    super(context, attributeSet, defStyleRes);
    binding = SearchInputBinding.bind(View.inflate(getContext(), R.layout.view_life_account_auth_identity_info_edit, this));

    // The title and hint are read with getText so styled resource text is kept; recycle must
    // follow so the pooled array is returned.
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LifeAccountAuthIdentityInfoEditView);
    binding.contentText.setText(typedArray.getText(R.styleable.LifeAccountAuthIdentityInfoEditView_LifeAccountAuthIdentityInfoEditView_content_text));
    binding.content.setHint(typedArray.getText(R.styleable.LifeAccountAuthIdentityInfoEditView_LifeAccountAuthIdentityInfoEditView_hint_text));
    typedArray.recycle();

    binding.clearIcon.setOnClickListener(this);
    // From here on, programmatic setText calls also reach afterTextChanged, including the one in
    // setContent.
    binding.content.addTextChangedListener(this);
    binding.content.setOnFocusChangeListener(this);
  }

  /**
   * 设置标题文本
   *
   * @param content 标题文本
   */
  public void setTitleContent(@NonNull String content) {
    binding.contentText.setText(content);
  }

  public void setContent(String content) {
    // Null or empty input is ignored, so this method cannot clear the field; onClearClicked does
    // that.
    if (!TextUtils.isEmpty(content)) {
      binding.content.setText(content);
      binding.clearIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 获取输入框内容
   *
   * @return 表单内容
   */
  @NonNull
  public String getContent() {
    return binding.content.getText().toString();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Empty text, for example after a clear, hides the icon; any other text shows it.
    binding.clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    if (callback != null) {
      callback.onContentChanged(this, String.valueOf(s));
    }
    // An edit made after showErrorTips removes the tip, the divider color and the text color
    // together, so the error vanishes as soon as the user types.
    if (hasError) {
      hideErrorTips();
    }
  }

  /**
   * 标记输入错误
   */
  public void markError() {
    hasError = true;
    binding.content.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FFFF3A3A));
  }

  /**
   * 使当前的<code>EditText</code>可获取焦点并请求焦点
   */
  public void requestInputFocus() {
    binding.content.setFocusable(true);
    binding.content.setFocusableInTouchMode(true);
    binding.content.requestFocus();
  }

  /**
   * 消除错误状态及文本颜色
   */
  public void clearErrorColor() {
    hasError = false;
    binding.content.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
  }

  @Override
  public void onClick(View v) {
    if (v != null) {
      // Only a view whose id is iv_clear triggers clearing; clicks from any other source are
      // ignored.
      if (v.getId() == R.id.iv_clear) {
        onClearClicked();
      }
    }
  }

  public void onClearClicked() {
    // Setting empty text runs afterTextChanged first, so the callback receives onContentChanged
    // with "" and the error state is already cleared before onClear fires.
    binding.content.setText("");
    if (hasError) {
      hideErrorTips();
    }
    if (null != callback) {
      callback.onClear(this);
    }
  }

  /**
   * 设置错误提示文本
   *
   * @param tips 错误提示文本
   */
  public void showErrorTips(@NonNull String tips) {
    binding.errorTips.setVisibility(View.VISIBLE);
    binding.errorTips.setText(tips);
    // The divider keeps this color until hideErrorTips runs or a focus change repaints it.
    binding.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFF3A3A));
    markError();
  }

  /**
   * 隐藏错误文本
   */
  public void hideErrorTips() {
    binding.errorTips.setVisibility(View.GONE);
    binding.errorTips.setText("");
    // Resets the divider to the focused color whether or not the field currently has focus.
    binding.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_333333));
    clearErrorColor();
  }

  //===========================================
  // 输入框状态
  //===========================================

  /**
   * 禁止输入
   */
  public void disableEditing() {
    binding.clearIcon.setVisibility(View.GONE);
    // A null key listener stops keyboard input. Text can still change through setContent, which
    // shows the clear icon again through afterTextChanged.
    binding.content.setKeyListener(null);
  }

  //===========================================
  // 输入框颜色状态，获取失焦
  //===========================================

  @Override
  public void onFocusChange(View view, boolean b) {
    // b is true when the field gains focus. The divider uses color_333333 while focused and
    // color_FFF2F2F2 otherwise, overwriting any error color set by showErrorTips.
    if (b) {
      binding.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_333333));
    } else {
      binding.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFF2F2F2));
    }
  }

  //===========================================
  // 输入框扩展，如表单滤器
  //===========================================

  public void setInputFilters(@NonNull InputFilter... filter) {
    // Replaces the whole filter array, so filters set earlier, such as from XML, are dropped
    // unless they are passed again.
    binding.content.setFilters(filter);
  }

  //===========================================
  // callback
  //===========================================

  public void setOnLifeAccountAuthIdentityInfoEditViewCallback(
      @NonNull IdentityInfoEditCallback callback) {
    this.callback = callback;
  }

  /**
   * 编辑内容变更回调
   */
  public interface IdentityInfoEditCallback {
    /**
     * 内容对应的<code>EditText</code>内容输入变化后执行
     *
     * @param view 对应的<code>View</code>
     * @param content 当前输入文本
     */
    void onContentChanged(
        @NonNull LifeAccountAuthIdentityInfoEditView view,
        @NonNull String content);

    /**
     * 内容清除功能执行后调用
     *
     * @param view 对应的<code>View</code>
     */
    void onClear(
        @NonNull LifeAccountAuthIdentityInfoEditView view);
  }
}
