/*
 * Chat input bar for the live room. A text watcher keeps hasText in step with whether the field is
 * empty and swaps the send button's background to match. The send click passes the text to
 * SendListener, and only when the listener returns true does it clear the field and hide the
 * keyboard. update lets callers focus the field and either preset text or resync the button.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LiveInputView extends FrameLayout {
    public EditText inputEdit;
    public Button sendButton;

    /**
     * Mirrors whether the edit text is non-empty; a send click does nothing while it is false.
     */
    public boolean hasText;

    //---------------------listener-------------------------

    public SendListener listener;
    public void setListener(SendListener listener) {
        this.listener = listener;
    }
    public interface SendListener {
        /**
         * Return true to accept the message, which clears the field and closes the keyboard; false
         * keeps the text in place.
         */
        boolean onSendMessage(String msg);
    }

    public LiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_keyboard_input, this);
        inputEdit = (EditText) view.findViewById(R.id.send_msg);
        sendButton = (Button) view.findViewById(R.id.send_btn);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Already enabled, so skip setting the same background again on every
                    // keystroke.
                    if (hasText) {
                        return;
                    }
                    hasText = true;
                    sendButton.setBackgroundResource(R.drawable.live_common_btn_bg);
                } else {
                    hasText = false;
                    sendButton.setBackgroundResource(R.drawable.live_send_msg_btn_disabled_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (hasText && listener != null) {
                    // Clearing the field afterwards fires the watcher, which drops hasText and
                    // restores the disabled background.
                    if (listener.onSendMessage(inputEdit.getText().toString())) {
                        inputEdit.setText("");
                        hideKeyboard(context);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void update(String text) {
        inputEdit.requestFocus();
        // With no text to preset, only resync hasText and the button with the field's current
        // contents, without going through the watcher.
        if(TextUtils.isEmpty(text)){
            if(inputEdit.getText().length()>0){
                hasText = true;
                sendButton.setBackgroundResource(R.drawable.live_common_btn_bg);
            }else{
                hasText = false;
                sendButton.setBackgroundResource(R.drawable.live_send_msg_btn_disabled_bg);
            }
        }else{
            // Setting text goes through the watcher, which updates hasText and the button.
            inputEdit.setText(text);
        }

    }

    /**
     * The context must be an Activity or the cast throws; nothing happens when no view holds
     * focus.
     */
    public static void hideKeyboard(Context aty) {
        View view = ((Activity) aty).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
