/*
 * Builds, in code, an input row (text field, colour toggle, confirm) over a colour row that starts
 * hidden. currentText links the panel to one sticker: edits in the field are copied onto it, and a
 * swatch tap recolours it. Showing the keyboard hides the colour row, and showing the colour row
 * hides the keyboard; confirm hides both. Each switch is reported to the listener.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTextBottomOperateListener;

/**
 * The text panel: an input whose text goes onto the current sticker, a row of colours for the
 * sticker's text, and a confirm button.
 */
public class TextBottomView extends BaseBottomView {

    /**
     * One swatch per entry, in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFFF3A3A, 0xFFFD7823, 0xFFFFD400,
            0xFF33C759, 0xFF1852F1, 0xFF9B51E0};

    private EditText inputView;
    private LinearLayout colorList;
    private TextView okView;
    private StickerTextView currentText;
    private OnTextBottomOperateListener listener;

    public TextBottomView(Context context) {
        super(context, null, 0);
        init();
    }

    @Override
    public void init() {
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        column.setPadding(padding, padding, padding, padding);

        LinearLayout inputRow = new LinearLayout(mContext);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputView = new EditText(mContext);
        inputView.setId(R.id.input_et);
        inputView.setTextColor(Color.WHITE);
        // This hint string is also the placeholder text that setCurrentStickerText() treats as
        // empty.
        inputView.setHint("添加文字");
        inputView.setHintTextColor(Color.GRAY);
        // Tapping the field again brings back the keyboard and hides the colour row.
        inputView.setOnClickListener(v -> showTextEdit());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not copied, so clearing the field leaves the sticker's last text
                // in place; with no current sticker, edits go nowhere.
                if (currentText != null && s.length() > 0) {
                    currentText.setText(s.toString());
                }
            }
        });
        // Weight 1 with zero width lets the field take the space left by the two 44 dp buttons.
        inputRow.addView(inputView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView colorToggle = label("Aa");
        colorToggle.setOnClickListener(v -> showColorList());
        inputRow.addView(colorToggle, new LinearLayout.LayoutParams(dp(44), dp(44)));
        okView = label("✓");
        okView.setOnClickListener(v -> onOk());
        inputRow.addView(okView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        column.addView(inputRow);

        colorList = new LinearLayout(mContext);
        colorList.setVisibility(View.GONE);
        // Each lambda captures its own colour, so a swatch applies the colour it shows.
        for (final int color : COLORS) {
            View swatch = new View(mContext);
            swatch.setBackgroundColor(color);
            // With no sticker chosen, the tap does nothing.
            swatch.setOnClickListener(v -> {
                if (currentText != null) {
                    currentText.setTextColor(color);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(28), dp(28));
            lp.setMargins(dp(6), dp(8), dp(6), dp(8));
            colorList.addView(swatch, lp);
        }
        column.addView(colorList);
        addView(column);
    }

    public void setTextOperateListener(OnTextBottomOperateListener listener) {
        this.listener = listener;
    }

    public void setCurrentStickerText(StickerTextView view) {
        setCurrentStickerText(view, true);
    }

    /**
     * Makes view the sticker the panel edits; its text fills the input. With showKeyboard the
     * input gets the keyboard.
     */
    public void setCurrentStickerText(StickerTextView view, boolean showKeyboard) {
        // Clearing currentText first keeps the TextWatcher, which setText() fires, from copying
        // the new sticker's text onto the previously edited sticker.
        currentText = null;
        // A sticker still showing the placeholder gives an empty field, so the hint shows instead.
        inputView.setText("添加文字".contentEquals(view.getText()) ? "" : view.getText());
        // From here on, typing edits view.
        currentText = view;
        if (showKeyboard) {
            showTextEdit();
        }
    }

    public void performOkClick() {
        // Runs the same path as a tap on confirm: the keyboard and colour row are hidden and the
        // listener is told.
        okView.performClick();
    }

    private void showTextEdit() {
        colorList.setVisibility(View.GONE);
        // The field takes focus so that the keyboard targets it.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) {
            listener.onTextEditShow();
        }
    }

    private void showColorList() {
        hideKeyboard();
        colorList.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onColorListShow();
        }
    }

    private void onOk() {
        hideKeyboard();
        colorList.setVisibility(View.GONE);
        if (listener != null) {
            listener.onOK();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, which exists only while the panel is attached.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // dp to pixels, truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
