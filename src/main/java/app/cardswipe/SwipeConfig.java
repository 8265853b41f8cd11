/*
 * Holds fixed swipe settings that CardSwipeCallback reads: rotation, scale step, offset divisor,
 * visible count, stack mode, duration, threshold, reverse order and the direction bits tested by
 * its isXxxEnabled checks; only the listener can be changed.
 */
package app.cardswipe;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeConfig {
    public SwipeListener listener;

    public SwipeListener getListener() {
        return listener;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    public int getDirections() {
        return 13;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public float getMaxRotation() {
        return 15.0f;
    }

    public float getScaleStep() {
        return 0.02f;
    }

    public int getTranslationDivisor() {
        return 40;
    }

    public int getVisibleCount() {
        return 3;
    }

    public int getStackMode() {
        return 2;
    }

    /**
     * Combines the chosen directions into ItemTouchHelper flags; all false yields 0, which allows
     * no swipe.
     */
    public int buildFlags(boolean left, boolean right, boolean up) {
        int flags = 0;
        if (left) {
            flags |= ItemTouchHelper.LEFT;
        }
        if (right) {
            flags |= ItemTouchHelper.RIGHT;
        }
        if (up) {
            flags |= ItemTouchHelper.UP;
        }
        return flags;
    }

    public int getSwipeDuration() {
        return 400;
    }

    public float getSwipeThreshold() {
        return 0.3f;
    }
    public boolean isReverseOrder(){
        return false;
    }


}
