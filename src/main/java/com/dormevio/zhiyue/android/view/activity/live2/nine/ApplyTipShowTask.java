/*
 * Shows a tip view that floats above the bottom mic-list view, inside the activity's content
 * frame. The tip is inflated once into the activity's applyTipView field. It is attached and
 * positioned only while it has no parent, then made visible. The hide task reads the same field.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;

class ApplyTipShowTask implements Runnable {

    ApplyTipShowTask(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void run() {
        FrameLayout contentContainer = (FrameLayout) activity.findViewById(android.R.id.content);
        View mPopup = activity.findViewById(R.id.live_bottom_miclist);
        Rect popupRect = new Rect();
        Rect containerRect = new Rect();
        mPopup.getGlobalVisibleRect(popupRect);
        contentContainer.getGlobalVisibleRect(containerRect);
        if (activity.applyTipView == null) {
            activity.applyTipView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_live_apply_tip, null);
        }
        // The position is computed only on first attach. Later runs reuse the placed view, so the
        // tip does not follow a mic list that has moved.
        if (activity.applyTipView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            contentContainer.addView(activity.applyTipView, layoutParams);
            // Converts the mic list's screen top into content-frame coordinates, then lifts the
            // tip 18dp above it; e.g. list top 1800, frame top 80 and 18dp = 54px give y = 1666.
            activity.applyTipView.setY(popupRect.top - containerRect.top - DisplayUtils.dp2px(activity, 18f));
            // The left edge is the list's left edge plus half its width, so the tip starts at the
            // list's horizontal centre.
            activity.applyTipView.setX(popupRect.left + mPopup.getWidth() / 2);
        }
        activity.applyTipView.setVisibility(View.VISIBLE);
    }
}
