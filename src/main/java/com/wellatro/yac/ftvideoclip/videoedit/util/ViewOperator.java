package com.wellatro.yac.ftvideoclip.videoedit.util;

import android.view.View;
import android.view.ViewGroup;

import com.wellatro.yac.ftvideoclip.videoedit.view.BaseBottomView;

/**
 * Swaps the editor's bottom bar for an edit panel (trim, text, music, cover) and back. While a
 * panel shows, the title bar and the bar's own buttons are hidden.
 */
public class ViewOperator {

    private final ViewGroup rootView;
    private final View titleView;
    private final ViewGroup bottomView;
    private final View videoView;
    private View panel;

    public ViewOperator(ViewGroup rootView, View titleView, ViewGroup bottomView, View videoView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.bottomView = bottomView;
        this.videoView = videoView;
    }

    /**
     * Shows panel in place of the bottom bar; a panel already shown is replaced. Null does nothing.
     */
    public void showBottomView(View panel) {
        if (panel == null || bottomView == null) {
            return;
        }
        removePanel();
        for (int i = 0; i < bottomView.getChildCount(); i++) {
            bottomView.getChildAt(i).setVisibility(View.GONE);
        }
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        bottomView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.panel = panel;
        if (panel instanceof BaseBottomView) {
            ((BaseBottomView) panel).addedToShow();
        }
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the shown panel and brings back the bottom bar and the title bar.
     */
    public void hideBottomView() {
        removePanel();
        if (bottomView != null) {
            for (int i = 0; i < bottomView.getChildCount(); i++) {
                bottomView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (videoView != null) {
            videoView.setTranslationY(0);
        }
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    private void removePanel() {
        if (panel instanceof BaseBottomView) {
            ((BaseBottomView) panel).removeSelf();
        } else if (panel != null && bottomView != null) {
            bottomView.removeView(panel);
        }
        panel = null;
    }
}
