/*
 * Lays out a padded horizontal RecyclerView above a bar with a cancel button at the start and a
 * confirm button at the end, all built in code. The caller supplies the adapter and any scroll
 * listeners. The listener is told when the view is attached to or detached from a window, and of
 * each button tap.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom panel with a horizontal list (music, effects) and a cancel / confirm bar. The listener
 * hears when the panel is shown and dismissed and which button was pressed.
 */
public class ListBottomView extends LinearLayout {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface OnBottomViewListener {
        default void onShow() {
        }

        default void onDismiss() {
        }

        default void onConfirmClicked() {
        }

        default void onCancelClicked() {
        }
    }

    /**
     * Kept so that setAdapter() and addOnScrollListener() can pass through to it.
     */
    private final RecyclerView recyclerView;
    private OnBottomViewListener listener;

    public ListBottomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        // 12 dp of padding on all sides of the list, converted once here.
        int padding = dp(12);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setPadding(padding, padding, padding, padding);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout bar = new FrameLayout(context);
        TextView cancel = button(context, "✕");
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClicked();
            }
        });
        bar.addView(cancel, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        TextView confirm = button(context, "✓");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClicked();
            }
        });
        bar.addView(confirm, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Scroll listeners are added, not replaced, so each call adds one more.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnBottomViewListener(OnBottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Fires each time the view is attached to a window, so adding it to an attached parent counts
     * as showing; a listener set after attaching misses that call.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Fires on each detach, e.g. when the panel is removed from its parent.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * dp to pixels, truncated toward zero.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
