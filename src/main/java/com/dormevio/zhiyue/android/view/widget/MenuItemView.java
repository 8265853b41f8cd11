/*
 * A row of the menu built in code: a padded horizontal layout holding a weighted text column, with
 * the title at 16sp above a 12sp description, and a small red cue square at the row's end. The
 * description and the cue both start hidden; the description shows only through showDescription,
 * and the cue is left to code that finds it by id. setSelected also paints a translucent highlight
 * or clears it.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import app.main.core.base.view.list.style.MenuItemStyle;

/**
 * One clip row of the main sliding menu: its title, an optional description under it and the
 * news dot (R.id.cue) the badge updater shows. A selected row is highlighted.
 */
public class MenuItemView extends LinearLayout {

    /**
     * Kept only to be handed back by getStyle; the row does not read it itself.
     */
    private final MenuItemStyle style;
    private final TextView titleView;
    private final TextView descriptionView;

    public MenuItemView(Context context, MenuItemStyle style) {
        super(context);
        this.style = style;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descriptionView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(descriptionView);
        // Zero width with weight 1 lets the text column take all width left over, which keeps the
        // cue at the row's right edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        View cue = new View(context);
        // The id is how code outside the row finds the cue with findViewById to show or hide it.
        cue.setId(R.id.cue);
        cue.setBackgroundColor(Color.RED);
        cue.setVisibility(GONE);
        addView(cue, new LayoutParams(dp(8), dp(8)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Setting the text leaves visibility alone, so a description stays hidden until
     * showDescription is called.
     */
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void showDescription() {
        descriptionView.setVisibility(VISIBLE);
    }

    public void hideDescription() {
        descriptionView.setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected rows get a translucent black background; unselected rows go back to
        // transparent.
        setBackgroundColor(selected ? 0x1A000000 : Color.TRANSPARENT);
    }
}
