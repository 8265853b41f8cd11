/*
 * Shows one BaseBottomView at a time, pinned to the bottom of a RelativeLayout, and hides a given
 * list of sibling views while it is up. The bottomView field records the view currently shown and
 * is null when none is. show and hide must alternate: a second show is ignored until hide clears
 * the field, and hide restores the siblings.
 */
package app.ui.bottombar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.view.widget.videobottom.BaseBottomView;

import java.util.ArrayList;

public class BottomViewSwitcher {
    /**
     * Parent that hosts the sliding view; it must be the layout the sibling views are drawn in.
     */
    public RelativeLayout container;
    public ArrayList<View> views;
    public BaseBottomView bottomView;

    public BottomViewSwitcher(RelativeLayout container, ArrayList<View> views) {
        this.container = container;
        this.views = views;
    }

    public final void hideOthers() {
        // INVISIBLE keeps each view's layout space, so the container does not reflow while the
        // bottom view is shown.
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final void showOthers() {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void slideIn(View view) {
        // Moves from one full view height below its place (Y offset 1.0 of its own height) to its
        // place, over 250 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(250);
        view.startAnimation(mHiddenAction);
    }

    public static void slideOut(View view) {
        // The reverse of slideIn: from its place down by its own height over 250 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        mHiddenAction.setDuration(250);
        view.startAnimation(mHiddenAction);
    }

    public void show(BaseBottomView bottomView) {
        // A bottom view is already showing; callers must hide it before showing another.
        if (this.bottomView != null) {
            return;
        }
        hideOthers();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width and bottom alignment pin the view along the container's bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(bottomView, params);
        slideIn(bottomView);
        bottomView.onShow();
        // Recorded last, after the view is added and notified, so hide only acts on a view that
        // was fully shown.
        this.bottomView = bottomView;
    }

    public void hide() {
        if (this.bottomView == null) {
            return;
        }
        slideOut(bottomView);
        bottomView.onHide();
        // The view is removed and the field cleared before showOthers, so a following show can add
        // a new view at once.
        container.removeView(bottomView);
        this.bottomView = null;
        showOthers();
    }
}
