package app.cardswipe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The deck's item animator: a card put back on the deck (undo) slides in from the left, or from
 * the right after setFromRight(true), while fading in; the finish listener hears when all of the
 * deck's animations are over.
 */
public class CardItemAnimator extends DefaultItemAnimator {

    public interface AnimatorFinishListener {
        void finish();
    }

    public boolean fromRight;
    public AnimatorFinishListener finishListener;

    public void setFromRight(boolean fromRight) {
        this.fromRight = fromRight;
    }

    public void setFinishListener(AnimatorFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setDuration(long duration) {
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean added = super.animateAdd(holder);
        View view = holder.itemView;
        float width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        view.setTranslationX(fromRight ? width : -width);
        view.animate().translationX(0f).setDuration(getAddDuration());
        return added;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        item.itemView.setTranslationX(0f);
    }

    @Override
    public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if (!isRunning() && finishListener != null) {
            finishListener.finish();
        }
    }
}
