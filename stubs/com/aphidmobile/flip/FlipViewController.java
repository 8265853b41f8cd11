// Stand-in for FlipView's FlipViewController (not served by any registry), in the app's customised
// form: shows one adapter page at a time and flips to the next or previous page when the user drags
// up or down (a short rotation about the horizontal axis). It keeps the pages next to the current
// one built, hands pages it drops to the release listener, and reports every flip.
package com.aphidmobile.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * Shows one adapter page at a time and turns to the next or previous page once a vertical drag
 * longer than four touch slops is released, by rotating the page views themselves. The page does
 * not follow the finger during the drag, and there is no horizontal mode. FlipView, by contrast,
 * renders the pages with OpenGL, lets the page follow the finger and can be set to flip
 * horizontally.
 */
public class FlipViewController extends FrameLayout {

    public interface ViewFlipListener {
        /** forwards is true for a flip toward the first page, also for an attempt to flip back past it. */
        void onViewFlipped(View view, int position, boolean forwards);
    }

    public interface ReleaseViewListener {
        void onViewReleased(View view);
    }

    private final SparseArray<View> pages = new SparseArray<>();
    private final LinkedList<View> bufferedViews = new LinkedList<>();
    private final LinkedList<View> releasedViews = new LinkedList<>();
    private final LinkedList<View> leakedViews = new LinkedList<>();
    private final int flipDistance;
    private Adapter adapter;
    private ViewFlipListener flipListener;
    private ReleaseViewListener releaseListener;
    private Bitmap.Config animationBitmapFormat = Bitmap.Config.ARGB_8888;
    private int position;
    private float downY;
    private boolean flipping;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dropAllPages();
            position = Math.max(0, Math.min(position, adapter.getCount() - 1));
            showPage();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public FlipViewController(Context context) {
        super(context);
        flipDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        dropAllPages();
        position = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            showPage();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Kept for the callers: this stand-in flips the page views themselves, with no bitmap copies. */
    public void setAnimationBitmapFormat(Bitmap.Config format) {
        // The format is stored but never read here, whereas FlipView uses it for the page bitmaps
        // it draws during a flip.
        animationBitmapFormat = format;
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        flipListener = listener;
    }

    public void setReleaseViewListener(ReleaseViewListener listener) {
        releaseListener = listener;
    }

    public void setSelection(int selection) {
        if (adapter != null && selection >= 0 && selection < adapter.getCount()) {
            position = selection;
            showPage();
        }
    }

    /** Redraws the page at position, e.g. once its image has loaded. */
    public void refreshPage(int pagePosition) {
        View page = pages.get(pagePosition);
        if (page != null) {
            page.invalidate();
        }
    }

    public LinkedList<View> getBufferedViews() {
        return bufferedViews;
    }

    public LinkedList<View> getReleasedViews() {
        return releasedViews;
    }

    /** Pages dropped when the adapter's data changed. */
    public LinkedList<View> getLeakedViews() {
        return leakedViews;
    }

    private View page(int pagePosition) {
        View page = pages.get(pagePosition);
        if (page == null) {
            View convertView = releasedViews.isEmpty() ? null : releasedViews.removeFirst();
            page = adapter.getView(pagePosition, convertView, this);
            pages.put(pagePosition, page);
            bufferedViews.add(page);
        }
        return page;
    }

    /** Shows the current page and keeps only it and its neighbours built. */
    private void showPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            int pagePosition = pages.keyAt(i);
            if (Math.abs(pagePosition - position) > 1) {
                View page = pages.valueAt(i);
                pages.removeAt(i);
                bufferedViews.remove(page);
                releasedViews.add(page);
                if (releaseListener != null) {
                    releaseListener.onViewReleased(page);
                }
            }
        }
        View current = page(position);
        current.setRotationX(0);
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (position + 1 < adapter.getCount()) {
            page(position + 1);
        }
        if (position > 0) {
            page(position - 1);
        }
    }

    private void dropAllPages() {
        removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.valueAt(i);
            leakedViews.add(page);
            if (releaseListener != null) {
                releaseListener.onViewReleased(page);
            }
        }
        pages.clear();
        bufferedViews.clear();
    }

    private void flipTo(final int target) {
        final boolean forwards = target <= position;
        if (adapter == null || target < 0 || target >= adapter.getCount() || target == position) {
            if (target < 0 && flipListener != null && getChildCount() > 0) {
                flipListener.onViewFlipped(getChildAt(0), 0, true);
            }
            return;
        }
        flipping = true;
        final View current = getChildAt(0);
        current.animate().rotationX(forwards ? -90 : 90).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                current.animate().setListener(null);
                position = target;
                showPage();
                View next = getChildAt(0);
                next.setRotationX(forwards ? 90 : -90);
                next.animate().rotationX(0).setDuration(150).setListener(null);
                flipping = false;
                if (flipListener != null) {
                    flipListener.onViewFlipped(next, position, forwards);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > flipDistance / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!flipping && Math.abs(dy) > flipDistance) {
                    flipTo(dy < 0 ? position + 1 : position - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
