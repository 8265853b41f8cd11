/*
 * A horizontal count picker built in code: a "-" button, the count and a "+" button, each 30dp
 * wide. Both buttons call change with the count one step away, and change clamps the value,
 * redraws through show and notifies whichever of the three listener slots are set. setCount and
 * setMaxCount also clamp and redraw, but they notify no one. show enables each button only while
 * the view is enabled and that step is still possible.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Count picker: "-", the count, "+". The count stays between 0 and the maximum (when one is set);
 * every change is told to the listeners set.
 */
public class IncreaseDecreaseCountView extends LinearLayout {

    /**
     * The three listener kinds are independent slots; change calls all that are set, in this
     * order, and only OnCountChangeListener gets the count as text.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }

    public interface OnCountChangedListener {
        void handle(int count);
    }

    public interface OnCountChangeListener {
        void onCountChange(String count);
    }

    private static final int MIN_COUNT = 0;

    private final TextView minusView;
    private final TextView countView;
    private final TextView plusView;
    private int count = MIN_COUNT;
    /**
     * Null means no upper bound; clamp also ignores a negative maximum.
     */
    private Integer maxCount;
    private CountListener countListener;
    private OnCountChangedListener onCountChangedListener;
    private OnCountChangeListener onCountChangeListener;

    public IncreaseDecreaseCountView(Context context) {
        this(context, null);
    }

    public IncreaseDecreaseCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        minusView = button(context, "-", size);
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setMinWidth(size);
        plusView = button(context, "+", size);
        addView(minusView);
        addView(countView);
        addView(plusView);
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this asks for -1, which clamp turns back into 0, so change returns without
                // a callback.
                change(count - 1);
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(count + 1);
            }
        });
        show();
    }

    private static TextView button(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(size, size));
        return view;
    }

    /**
     * With a maximum of 5, 7 becomes 5 and -1 becomes 0; with a maximum of -2 only the floor of 0
     * applies.
     */
    private int clamp(int value) {
        int result = Math.max(MIN_COUNT, value);
        if (maxCount != null && maxCount >= MIN_COUNT) {
            result = Math.min(result, maxCount);
        }
        return result;
    }

    private void show() {
        countView.setText(String.valueOf(count));
        minusView.setEnabled(isEnabled() && count > MIN_COUNT);
        // With a negative maximum, count < maxCount is never true, so "+" stays disabled even
        // though clamp sets no ceiling.
        plusView.setEnabled(isEnabled() && (maxCount == null || count < maxCount));
    }

    private void change(int value) {
        int newCount = clamp(value);
        // A press that clamps to the current count, such as "+" at the maximum, changes nothing
        // and notifies no one.
        if (newCount == count) {
            return;
        }
        count = newCount;
        show();
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
        if (onCountChangedListener != null) {
            onCountChangedListener.handle(count);
        }
        if (onCountChangeListener != null) {
            onCountChangeListener.onCountChange(String.valueOf(count));
        }
    }

    public int getCount() {
        return count;
    }

    /** Sets the count without telling the listeners; null keeps the current one. */
    public void setCount(Integer count) {
        if (count != null) {
            this.count = clamp(count);
            show();
        }
    }

    /** The highest count; null for none. */
    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
        // Lowering the maximum below the current count lowers the count here without calling any
        // listener.
        this.count = clamp(count);
        show();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // If setEnabled runs before the constructor has built the children, countView is still
        // null, and show would fail.
        if (countView != null) {
            show();
        }
    }

    public void setCountListener(CountListener listener) {
        countListener = listener;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        onCountChangedListener = listener;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        onCountChangeListener = listener;
    }
}
