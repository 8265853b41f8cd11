package app.cardswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The deck's touch helper, attached to the deck's list, which can also throw the top card out by
 * itself (performSwipe), as the like/dislike buttons do. A thrown card goes through the callback
 * exactly like a dragged one: onChildDraw while it moves, then clearView and onSwiped.
 */
public class CardController extends CardTouchHelper {

    public final CardSwipeCallback<?> swipeCallback;
    public boolean animating;

    public CardController(CardSwipeCallback<?> callback) {
        super(callback);
        this.swipeCallback = callback;
        RecyclerView list = callback.getRecyclerView();
        if (list != null) {
            attachToRecyclerView(list);
        }
    }

    /**
     * Throws the top card out towards direction (ItemTouchHelper.LEFT, RIGHT, UP or DOWN). Does
     * nothing while another throw runs, when the deck is empty, or when the callback gives the
     * top card no swipe flags (locked, or waiting for confirmation).
     */
    public void performSwipe(final int direction) {
        final RecyclerView list = swipeCallback.getRecyclerView();
        if (animating || list == null || list.getChildCount() == 0) {
            return;
        }
        View top = list.getChildAt(list.getChildCount() - 1);
        final RecyclerView.ViewHolder holder = list.getChildViewHolder(top);
        if (holder == null) {
            return;
        }
        int flags = swipeCallback.getMovementFlags(list, holder);
        if ((flags >> 8 & 0xff) == 0) {
            return;
        }
        final float targetX = direction == ItemTouchHelper.LEFT ? -list.getWidth() * 1.5f
                : direction == ItemTouchHelper.RIGHT ? list.getWidth() * 1.5f : 0f;
        final float targetY = direction == ItemTouchHelper.UP ? -list.getHeight() * 1.5f
                : direction == ItemTouchHelper.DOWN ? list.getHeight() * 1.5f : 0f;
        final Canvas canvas = new Canvas();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(swipeCallback.getSwipeDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                swipeCallback.onChildDraw(canvas, list, holder, targetX * f, targetY * f,
                        ItemTouchHelper.ACTION_STATE_SWIPE, false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                swipeCallback.clearView(list, holder);
                holder.itemView.setTranslationX(0f);
                holder.itemView.setTranslationY(0f);
                swipeCallback.onSwiped(holder, direction);
            }
        });
        animating = true;
        animator.start();
    }
}
