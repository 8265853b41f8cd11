/*
 * Rebuilds its children on each setAvatars call: up to max round avatars of 22dp loaded through
 * ImageLoader, then a text with the like count. It is hidden only when there are no likes and no
 * avatar URLs.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.image.ImageLoader;

import java.util.List;

/**
 * The avatars of who liked a comment (at most max of them, round) followed by the like count;
 * hidden without likes.
 */
public class CommentAgreeAvatarLayout extends LinearLayout {

    public CommentAgreeAvatarLayout(Context context) {
        this(context, null);
    }

    public CommentAgreeAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setAvatars(List<String> avatars, int likes, int max) {
        // Old avatars and the count go first, so repeated calls on a reused row do not pile up
        // children.
        removeAllViews();
        if (likes <= 0 && (avatars == null || avatars.isEmpty())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        // A fifth of the avatar size; at density 2, 22dp is 44px, which gives an 8px right margin.
        int gap = size / 5;
        if (avatars != null) {
            // A max of 0 or less shows no avatars; the count still shows when likes > 0.
            for (int i = 0; i < avatars.size() && i < max; i++) {
                RoundImageView avatar = new RoundImageView(getContext());
                LayoutParams params = new LayoutParams(size, size);
                params.rightMargin = gap;
                addView(avatar, params);
                ImageLoader.getInstance().displayAvatar(avatar, avatars.get(i));
            }
        }
        if (likes > 0) {
            TextView count = new TextView(getContext());
            count.setText(String.valueOf(likes));
            addView(count);
        }
    }
}
