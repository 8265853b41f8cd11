/*
 * Shows a titled row whose value is chosen elsewhere. The constructor reads the title and hint
 * from XML, and callers push the chosen text in with setContentResult or empty it with
 * clearContent. setSelectState turns the row on or off and shows the selection icon only while the
 * row is on.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.SelectItemBinding;

/**
 * 身份相关选项选择控件<br>
 * <ul>
 *   <li>选择结果由外部更新到<code>TextView</code></li>
 * </ul>
 *
 * 布局入参有：标题、内容提示文本
 */
public final class LifeAccountAuthSelectView extends YdConstraintLayout
    implements View.OnClickListener {
  public final SelectItemBinding binding;

  public LifeAccountAuthSelectView(@NonNull Context context) {
    this(context, null);
  }

  public LifeAccountAuthSelectView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LifeAccountAuthSelectView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet,
      @AttrRes int defStyleRes) {
    super(context, attributeSet, defStyleRes);
    binding =
        SelectItemBinding.bind(View.inflate(getContext(), R.layout.view_life_account_auth_select, this));

    TypedArray typedArray =
        getContext()
            .obtainStyledAttributes(attributeSet, R.styleable.LifeAccountAuthSelectView);
    // getString returns plain text and drops any styling; a missing attribute yields null.
    binding.name.setText(typedArray.getString(R.styleable.LifeAccountAuthSelectView_LifeAccountAuthSelectView_name_text));
    binding.content.setHint(
        typedArray.getString(R.styleable.LifeAccountAuthSelectView_LifeAccountAuthSelectView_content_hint_text));
    typedArray.recycle();
  }

  /**
   * 来自外面的更新
   *
   * @param text 更新后的用户属性值
   */
  public void setContentResult(@NonNull String text) {
    binding.content.setText(text);
  }

  /**
   * 清空当前文本内容
   */
  public void clearContent() {
    // With the text empty, the hint from XML shows again.
    binding.content.setText("");
  }

  /**
   * 可选状态处理
   *
   * @param select 是否可选
   */
  public void setSelectState(boolean select) {
    // Disabling the row also hides the icon, so the row no longer looks selectable.
    setEnabled(select);
    binding.selectIcon.setVisibility(select ? VISIBLE : GONE);
  }

  @Override
  public void onClick(View v) {
    // 无需处理
  }
}
