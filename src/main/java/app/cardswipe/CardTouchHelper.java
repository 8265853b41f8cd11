package app.cardswipe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The touch helper of a card deck: androidx's ItemTouchHelper, whose Callback adds the deck's own
 * settings (how long a card takes to fly out, whether a fling alone throws a card out, which
 * directions the deck reports as open) and remembers the list it is attached to.
 */
public class CardTouchHelper extends ItemTouchHelper {

    public final Callback callback;
    public RecyclerView recyclerView;

    public CardTouchHelper(@NonNull Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** ItemTouchHelper.Callback plus the deck settings. */
    public abstract static class Callback extends ItemTouchHelper.Callback {

        /** Milliseconds a card takes to fly out, or to come back after a short drag. */
        public int getSwipeDuration() {
            return 250;
        }

        /** False: a fling alone does not throw a card out, it has to be dragged past the threshold. */
        public boolean isOnTouchSwipeEnabled() {
            return true;
        }

        /** The directions the deck reports as open; the helper itself does not read them. */
        public boolean isDownEnabled() {
            return true;
        }

        public boolean isLeftEnabled() {
            return true;
        }

        public boolean isRightEnabled() {
            return true;
        }

        public boolean isUpEnabled() {
            return true;
        }

        @Override
        public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType,
                                         float animateDx, float animateDy) {
            if (animationType == ANIMATION_TYPE_SWIPE_SUCCESS || animationType == ANIMATION_TYPE_SWIPE_CANCEL) {
                return getSwipeDuration();
            }
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return isOnTouchSwipeEnabled() ? super.getSwipeEscapeVelocity(defaultValue) : Float.MAX_VALUE;
        }
    }
}
