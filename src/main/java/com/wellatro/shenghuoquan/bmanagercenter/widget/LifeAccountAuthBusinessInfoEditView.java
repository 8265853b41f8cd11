/*
 * An input row for business information, with a label, an EditText, a clear icon, a divider and an
 * error text. It listens to itself for clear-icon clicks, text changes and focus changes. Each
 * text change shows or hides the clear icon, reports the new text to the optional callback and,
 * while hasError is set, hides the error tips. The label and hint come from XML attributes read
 * once in the constructor.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.ContentInputBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 企业认证：
 */
@NBSInstrumented
public final class LifeAccountAuthBusinessInfoEditView extends YdConstraintLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
  /**
   * Binding over the inflated layout; all child views are reached through it.
   */
  public final ContentInputBinding viewBinding;
  /**
   * While true, the next text change or clear hides the error tips. Inside this class it is only
   * ever set to false; it is a public field.
   */
  public boolean hasError;
  /**
   * Optional listener; it may stay null, and every call site checks for that.
   */
  public LifeAccountAuthBusinessInfoEditView.LifeAccountAuthBusinessInfoEditViewCallback callback;

  public LifeAccountAuthBusinessInfoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ContentInputBinding binding = ContentInputBinding.bind(View.inflate(this.getContext(), R.layout.view_life_account_auth_business_info_edit, this));
    this.viewBinding = binding;
    // The label text and hint come from styled attributes, and the TypedArray is recycled once
    // both are read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LifeAccountAuthBusinessInfoEditView);
    TextView contentText = this.viewBinding.contentText;
    contentText.setText(typedArray.getText(R.styleable.LifeAccountAuthBusinessInfoEditView_LifeAccountAuthBusinessInfoEditView_content_text));
    EditText editText = this.viewBinding.content;
    editText.setHint(typedArray.getText(R.styleable.LifeAccountAuthBusinessInfoEditView_LifeAccountAuthBusinessInfoEditView_hint_text));
    typedArray.recycle();
    // Registering this class for clicks, text changes and focus changes sends all three events
    // into the methods below.
    this.viewBinding.clearIcon.setOnClickListener(this);
    this.viewBinding.content.addTextChangedListener(this);
    editText = this.viewBinding.content;
    editText.setOnFocusChangeListener(this);
  }

    /**
     * Default-argument constructor: bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with
     * 0. Example: a mask of 6 applies both defaults.
     */
    public LifeAccountAuthBusinessInfoEditView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LifeAccountAuthBusinessInfoEditView(Context context) {
        this(context, null, 0, 6, null);
    }


    /**
     * A mask of 4 keeps attrs and only defaults defStyleAttr to 0.
     */
    public LifeAccountAuthBusinessInfoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }


    /**
     * Resets the flag and the input text color; the error text and divider are handled by
     * hideErrorTips.
     */
    public final void clearErrorState() {
        this.hasError = false;
        this.viewBinding.content.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_333333));
    }

    public final void setContent(String content) {
        // Null or empty content is ignored, so earlier text stays. setText fires afterTextChanged,
        // so the callback also gets onContentChanged here.
        if (!TextUtils.isEmpty(content)) {
            this.viewBinding.content.setText(content);
            ImageView clearIcon = this.viewBinding.clearIcon;
            clearIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View clearIcon = this.viewBinding.clearIcon;
        int visibility;
        if (TextUtils.isEmpty(s)) {
            // The clear icon hides whenever the text is empty.
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        clearIcon.setVisibility(visibility);
        // The callback receives the text as a String after every edit, including programmatic
        // setText calls.
        LifeAccountAuthBusinessInfoEditView.LifeAccountAuthBusinessInfoEditViewCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onContentChanged(this, String.valueOf(s));
        }

        // Any edit after an error clears the error display.
        if (hasError) {
            this.hideErrorTips();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 清除内容，清除错误，
     */
    public final void clearContent() {
        // setText("") runs afterTextChanged first: it hides the icon, sends onContentChanged with
        // "" and clears any error. So hasError is already false at the next check, and onClear
        // comes after onContentChanged.
        this.viewBinding.content.setText("");
        if (this.hasError) {
            this.hideErrorTips();
        }
        LifeAccountAuthBusinessInfoEditView.LifeAccountAuthBusinessInfoEditViewCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onClear(this);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only clicks on the view with id R.id.iv_clear clear the content.
        if (v != null && v.getId() == R.id.iv_clear) {
            this.clearContent();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hides and empties the error text and resets the divider color, then the error flag and text
     * color through clearErrorState.
     */
    public final void hideErrorTips() {
        View errorTipsView = this.viewBinding.errorTips;
        errorTipsView.setVisibility(View.GONE);
        TextView errorTips = this.viewBinding.errorTips;
        errorTips.setText("");
        this.viewBinding.divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_333333));
        this.clearErrorState();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused row gets the color_333333 divider and an unfocused one color_FFF2F2F2.
        // hideErrorTips also sets color_333333 whatever the focus is.
        if (hasFocus) {
            this.viewBinding.divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_333333));
        } else {
            this.viewBinding.divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_FFF2F2F2));
        }

    }

    public final void setInputFilters(InputFilter... filter) {
        EditText editText = this.viewBinding.content;
        // setFilters replaces all existing filters; calling with no arguments removes them.
        editText.setFilters(filter);
    }

    public final void setOnLifeAccountAuthBusinessInfoEditViewCallback(LifeAccountAuthBusinessInfoEditView.LifeAccountAuthBusinessInfoEditViewCallback callback) {
        this.callback = callback;
    }

    /**
     * onClear follows a clear-icon tap or clearContent. onContentChanged follows every text
     * change.
     */
    public interface LifeAccountAuthBusinessInfoEditViewCallback {
        void onClear(LifeAccountAuthBusinessInfoEditView view);

        void onContentChanged(LifeAccountAuthBusinessInfoEditView view, String content);
    }
}
