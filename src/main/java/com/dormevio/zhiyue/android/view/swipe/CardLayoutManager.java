package com.dormevio.zhiyue.android.view.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.cardswipe.CardTouchHelper;
import app.cardswipe.SwipeConfig;

/**
 * Lays a card deck out: the first getVisibleCount() items are stacked centred, item 0 on top
 * (added last, so it is drawn and touched first). Each card below is scaled down by the scale step
 * and shifted towards the stack mode's side by its height (or width) over the translation divisor,
 * once per level; the last visible card sits at the same place as the one above it, so it shows
 * only when the top card moves away.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    public final CardTouchHelper touchHelper;
    public final SwipeConfig config;

    public CardLayoutManager(CardTouchHelper touchHelper, SwipeConfig config) {
        this.touchHelper = touchHelper;
        this.config = config;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int visible = Math.min(count, Math.max(1, config.getVisibleCount()));
        for (int position = visible - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);

            int level = position == visible - 1 && visible == config.getVisibleCount() && position > 0
                    ? position - 1 : position;
            float scale = 1f - level * config.getScaleStep();
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(0f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            int divisor = Math.max(1, config.getTranslationDivisor());
            float shiftY = (float) level * view.getMeasuredHeight() / divisor;
            float shiftX = (float) level * view.getMeasuredWidth() / divisor;
            switch (config.getStackMode()) {
                case ItemTouchHelper.UP:
                    view.setTranslationY(-shiftY);
                    break;
                case ItemTouchHelper.LEFT:
                    view.setTranslationX(-shiftX);
                    break;
                case ItemTouchHelper.RIGHT:
                    view.setTranslationX(shiftX);
                    break;
                default:
                    view.setTranslationY(shiftY);
                    break;
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
