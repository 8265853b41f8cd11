/*
 * Drives a card stack in a RecyclerView through a touch-helper callback. getMovementFlags decides,
 * per gesture, which directions the top card may be swiped. As the card moves, onChildDraw rotates
 * it and scales and offsets the cards under it. onSwiped then removes the item from the shared
 * list, refreshes the adapter and reports to the SwipeListener. The flags locked, stacked,
 * swipeCount, ready and confirmed are set from outside and read at each new gesture, and stacked
 * mode rewrites the left, right and up switches after each swipe. CardStateListener gets throttled
 * hint and request calls when a swipe is refused.
 */
package app.cardswipe;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.swipe.CardLayoutManager;
import com.dormevio.zhiyue.android.view.swipe.SwipeTouchLayout;

import java.util.List;

/**
 * 卡片滑动回调
 */
public class CardSwipeCallback<T> extends CardTouchHelper.Callback {
    public final RecyclerView recyclerView;
    /**
     * Mutated in onSwiped: the swiped item is removed by layout position and, in reverse order,
     * appended again.
     */
    public final List<T> items;
    public SwipeConfig config;
    /**
     * Copied from config once in the constructor, so a later config.setListener call does not
     * reach this field.
     */
    public SwipeListener<T> listener;
    /**
     * These three per-direction switches are used only while stacked is true; setStacked and
     * onSwiped rewrite them.
     */
    public boolean leftEnabled = true;
    public boolean rightEnabled = true;
    public boolean upEnabled = true;
    public boolean stacked = false;
    /**
     * While this is below 2, and stacked is false, a gesture gets all three directions before
     * ready or confirmed are consulted.
     */
    public int swipeCount;
    /**
     * Set true only when a confirmed gesture is allowed, and passed to the listener as the last
     * argument of onSwiped.
     */
    public boolean swiping;
    public boolean locked;
    public boolean ready;
    public boolean confirmed;
    /**
     * Uptime in milliseconds of the last onSwipeRequest and onSwipeHint calls, used to fire each
     * at most once per 500 ms.
     */
    public long lastReturnTime;
    public long lastHintTime;
    public CardStateListener stateListener;

    /**
     * config must be non-null, because its listener is read here.
     */
    public CardSwipeCallback(RecyclerView recyclerView, List<T> items, SwipeConfig config) {
        this.recyclerView = recyclerView;
        this.items = items;
        this.config = config;
        this.listener = config.getListener();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Reordering is not supported: every move reports false.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        // Both axes are normalised against 40% of the list width, so a 1000 px wide list reaches
        // ratio 1 at 400 px of travel.
        float swipeWidth = getSwipeWidth(recyclerView);
        float ratioX = dX / swipeWidth;
        int swipeState;
        float ratioY = dY / getSwipeExtent(recyclerView);
        float ratio;
        // The dominant axis picks the reported direction and the ratio that drives the cards
        // below; a tie goes to the vertical branch.
        if (Math.abs(dX) > Math.abs(dY)) {//水平方向
            ratio = ratioX;
            if (dX > 0)
                swipeState = ItemTouchHelper.RIGHT;
            else
                swipeState = ItemTouchHelper.LEFT;
        } else {//垂直方向
            ratio = ratioY;
            if (dY > 0)
                swipeState = ItemTouchHelper.DOWN;
            else
                swipeState = ItemTouchHelper.UP;
        }
        // Clamping to -1..1 means travel past the swipe width no longer changes scale, offset or
        // rotation.
        if (ratio > 1) ratio = 1;
        else if (ratio < -1) ratio = -1;
        if (ratioX > 1) ratioX = 1;
        else if (ratioX < -1) ratioX = -1;
        // With a maximum of 15, a dX of half the swipe width tilts the card 7.5 degrees; rotation
        // follows only horizontal travel, even when the vertical branch won.
        itemView.setRotation(config.getMaxRotation() * ratioX);//旋转
        int itemCount = recyclerView.getChildCount();
        float step = config.getScaleStep();
        // Child 0 is the bottom of the stack and child itemCount-1 is the dragged card, which
        // neither loop touches.
        if (itemCount > config.getVisibleCount()) {
            // 子view多于可见数量时,最底部的一个不参与缩放和位移
            for (int i = 1; i < itemCount - 1; i++) {//第0个在最底部,所以从1开始
                // With 4 children and ratio 0.5, i=1 gets 1 - 2*0.02 + 0.02*0.5 = 0.97; at ratio 1
                // it reaches 0.98, the resting scale of the card above it.
                float cScale = 1.0f - (itemCount - i - 1) * step + step * Math.abs(ratio);
                View cView = recyclerView.getChildAt(i);
                cView.setScaleX(cScale);
                cView.setScaleY(cScale);
                int mode = config.getStackMode();
                // The stack mode picks the axis and sign of the offset, and any value other than
                // the four direction constants falls back to a downward Y offset.
                switch (mode) {
                    case ItemTouchHelper.UP:
                        // With a 400 px card and divisor 40, i=1 of 4 at ratio 0 moves 2*400/40 =
                        // 20 px, and the offset shrinks by one step as |ratio| nears 1.
                        cView.setTranslationY(-(itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.LEFT:
                        cView.setTranslationX(-(itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.RIGHT:
                        cView.setTranslationX((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.DOWN:
                        cView.setTranslationY((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                        break;
                    default:
                        cView.setTranslationY((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                }
            }
        } else {// 没有隐藏的item
            // Every child except the dragged one is adjusted here, including child 0.
            for (int i = 0; i < itemCount - 1; i++) {
                View cView = recyclerView.getChildAt(i);
                float cScale = 1.0f - (itemCount - i - 1) * step + step * Math.abs(ratio);
                cView.setScaleX(cScale);
                cView.setScaleY(cScale);
                int mode = config.getStackMode();
                switch (mode) {
                    case ItemTouchHelper.UP:
                        cView.setTranslationY(-(itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.LEFT:
                        cView.setTranslationX(-(itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.RIGHT:
                        cView.setTranslationX((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / config.getTranslationDivisor());
                        break;
                    case ItemTouchHelper.DOWN:
                        cView.setTranslationY((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                        break;
                    default:
                        cView.setTranslationY((itemCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / config.getTranslationDivisor());
                }
            }
        }
        // No callback while the card sits at rest.
        if (listener != null && ratio != 0) {
            listener.onSwiping(viewHolder, dX, dY, swipeState, ratioX, ratio);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        View itemView = viewHolder.itemView;
        // Clears the view's touch listener, through SwipeTouchLayout's own setter when the view is
        // one.
        if (itemView instanceof SwipeTouchLayout) {
            ((SwipeTouchLayout) itemView).setSwipeTouchListener(null);
        } else {
            viewHolder.itemView.setOnTouchListener(null);
        }

        // items.remove throws if the layout position is outside the list.
        final int position = viewHolder.getLayoutPosition();
        T item = items.remove(position);
        // In reverse order the swiped card goes to the end, so the list size stays the same and
        // the cards cycle.
        if (config.isReverseOrder()) {
            items.add(item);
        }

        // The full refresh rebinds every card, and remainCount is read from the adapter
        // afterwards.
        recyclerView.getAdapter().notifyDataSetChanged();
        int remainCount = recyclerView.getAdapter().getItemCount();

        if (listener != null) {
            listener.onSwiped(viewHolder, item, direction, remainCount, swiping);
        }
        // 卡片全部滑完的回调
        if (remainCount == 0) {
            if (listener != null) {
                listener.onSwipeEmpty();
            }
        }
        // 禁止方向自动恢复
        if (rightEnabled && !leftEnabled && !upEnabled) {
            rightEnabled = false;
            leftEnabled = true;
            upEnabled = false;
        } else if (leftEnabled && !rightEnabled && !upEnabled) {
            leftEnabled = false;
            rightEnabled = false;
            upEnabled = false;
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return config.isSwipeEnabled();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        // When locked, or when the layout manager is not a CardLayoutManager, no swipe flags are
        // set; drag flags are always 0.
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager && !locked) {
            if (stacked) {
                swiping = false;
                swipeFlags = config.buildFlags(leftEnabled, rightEnabled, upEnabled);
            } else if (swipeCount < 2) {
                swiping = false;
                swipeFlags = config.buildFlags(true, true, true);
            } else if (!ready) {
                long now = SystemClock.uptimeMillis();
                if (now - lastHintTime > 500) {
                    if (stateListener != null) {
                        stateListener.onSwipeHint();
                    }
                    lastHintTime = now;
                }
            } else if (confirmed) {
                swiping = true;
                swipeFlags = config.buildFlags(true, true, true);
            } else {
                long now = SystemClock.uptimeMillis();
                if (now - lastReturnTime > 500) {
                    if (stateListener != null) {
                        stateListener.onSwipeRequest();
                    }
                    lastReturnTime = now;
                }
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public int getSwipeDuration() {
        return config.getSwipeDuration();
    }
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return config.getSwipeThreshold();
    }
    @Override
    public boolean isOnTouchSwipeEnabled() {
        return false;
    }
    /**
     * Each direction check tests its own bit of config.getDirections().
     */
    @Override
    public boolean isDownEnabled() {
        return (config.getDirections() & ItemTouchHelper.DOWN) == ItemTouchHelper.DOWN;
    }
    @Override
    public boolean isLeftEnabled() {
        return (config.getDirections() & ItemTouchHelper.LEFT) == ItemTouchHelper.LEFT;
    }
    @Override
    public boolean isRightEnabled() {
        return (config.getDirections() & ItemTouchHelper.RIGHT) == ItemTouchHelper.RIGHT;
    }
    @Override
    public boolean isUpEnabled() {
        return (config.getDirections() & ItemTouchHelper.UP) == ItemTouchHelper.UP;
    }


    /**
     * 重置旋转角度
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);//防止滑动一部分返回时，旋转角度不为0的情况
    }

    /**
     * 计算滑动比例所用的距离
     */
    public final float getSwipeWidth(RecyclerView recyclerView) {
        // The same value also serves as the vertical extent through getSwipeExtent.
        return recyclerView.getWidth() * .4f;
    }

    public final float getSwipeExtent(RecyclerView recyclerView) {
        return getSwipeWidth(recyclerView);
    }

    /**
     * 滑动的次数
     */
    public void setSwipeCount(int swipeCount) {
        this.swipeCount = swipeCount;
    }

    /**
     * 是否正在滑动中
     */
    public void setSwiping(boolean swiping) {
        this.swiping = swiping;
    }

    /**
     * 是否锁定
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 是否确定中
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * 是否准备完成
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 设置监听器
     */
    public void setStateListener(CardStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
        // Entering stacked mode allows only right swipes; leaving it enables all three again.
        if (stacked) {
            leftEnabled = false;
            rightEnabled = true;
            upEnabled = false;
        } else {
            leftEnabled = rightEnabled = upEnabled = true;
        }
    }
    @Override
    public boolean isLongPressDragEnabled() {
        // With no state listener this is always false.
        return stateListener != null && stateListener.isSwipeAllowed();
    }

    /**
     * Receives hint and request calls from getMovementFlags when a gesture is refused, and decides
     * whether long-press drag is on.
     */
    public interface CardStateListener {
        void onSwipeHint();

        void onSwipeRequest();

        boolean isSwipeAllowed();
    }

}
