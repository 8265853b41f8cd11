/*
 * Draws one line of the view's text onto the canvas with its own Paint, in one of six colours
 * picked at random. The constructor sets the text size and palette, then calls initialize, which
 * sets the paint and the drawing position. randomY picks a vertical position from evenly spaced
 * rows of the parent layout, and caches that layout's usable height and row count on first use, so
 * container must be assigned and laid out before it is called. onDraw draws at whatever textX and
 * textY hold at that moment.
 */
package com.dormevio.zhiyue.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import java.util.Random;

public class BarrageView extends TextView {

    public static final int COLOR_LIGHT_GREEN = Color.parseColor("#baf28a");
    public static final int COLOR_SKY_BLUE = Color.parseColor("#6fcaff");
    public static final int COLOR_LIGHT_YELLOW = Color.parseColor("#ffee79");
    public static final int COLOR_AMBER = Color.parseColor("#f6bb37");
    public static final int COLOR_CORAL_RED = Color.parseColor("#ff7070");
    public static final int COLOR_ORANGE = Color.parseColor("#fe8e53");

    static {
        Color.parseColor("#555555");
    }

    //  文本视图的父布局
    public RelativeLayout container;

    // 文本视图区域高度
    public int areaHeight;

    // 行数
    public int rowCount;

    // 文本的绘制笔
    public Paint paint;

    public int textSize;

    public int textX;
    public int textY;

    public int colors[];

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        new Random();

        textSize = DensityUtils.dp2px(getContext(), 17);
        colors = new int[]{COLOR_LIGHT_GREEN, COLOR_SKY_BLUE, COLOR_LIGHT_YELLOW, COLOR_AMBER, COLOR_CORAL_RED, COLOR_ORANGE};

        // drawText places text by its baseline, so starting one text size down keeps the first
        // line inside the view.
        textY = textSize;
        initialize();
    }


    /**
     * Picks a whole row index and returns that row's top offset. Example: with an area of 550 px
     * and a row height of 75 px, there are 7 rows spaced 550 / 7 = 78 px apart, so the result is
     * one of 0, 78, 156 … 468.
     */
    public final int randomY() {
        if (areaHeight == 0) {
            areaHeight = container.getBottom() - container.getTop() - DensityUtils.dp2px(getContext(), 17) - container.getPaddingBottom();
        }
        if (rowCount == 0) {
            rowCount = areaHeight / DensityUtils.dp2px(getContext(), 25.5f);
            if (rowCount == 0) {
                // Thrown when the area is shorter than one row. initialize does not catch it.
                throw new RuntimeException("Not enough space to show text.");
            }
        }
        return (int) (Math.random() * rowCount) * (areaHeight / rowCount);
    }


    public final String getTextString() {
        // Null or empty text becomes "", so drawText never receives null.
        if (getText() == null || getText().toString().isEmpty()) {
            return "";
        }
        return getText().toString();
    }

    public void setAnimationSpeed(int speed) {
    }

    public void initialize() {
        paint.setTextSize(textSize);
        // Math.random() is below 1, so the index runs from 0 to colors.length - 1.
        int index = (int) (Math.random() * colors.length);
        paint.setColor(colors[index]);
        Rect rect = new Rect();
        this.getWindowVisibleDisplayFrame(rect);
        rect.width();
        rect.height();
        // drawText treats x as the left edge of the text, so the text starts at the screen width.
        textX = DensityUtils.getScreenWidth(getContext());
        if (container != null) {
            textY = randomY();
        }
        // A baseline of 0 would put the glyphs above the view. Row 0 from randomY gives exactly 0,
        // so in that case the text is moved one row height down.
        if (textY == 0) {
            textY = DensityUtils.dp2px(getContext(), 25.5f);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(getTextString(), textX, textY, paint);
    }
}
