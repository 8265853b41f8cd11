/*
 * Hooks badge views up to the counts kept by AnimationHelper. Each method wraps its view in a
 * CountTarget (a capped button badge, a text, image or grid-cell badge, or a plain ViewBadge) and
 * registers it under a type, a key and a slot. Per-type methods use key "" and slot 0. Per-key
 * methods use TYPE_ANY with a clip id, message id or name. Columns shown under "all columns" are
 * also collected into AnimationHelper.groups under KEY_MORE_COLUMNS. Tag pictures load through
 * Glide, and first-time tips are recorded in SharedPreferences.
 */
package app.badge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.guanquan.R;

/**
 * Registers badge views with the counts of AnimationHelper: a button shows the number (capped at
 * 99), a text view the number, an image or a dot shows while the count is above 0.
 */
public final class BadgeUpdater {

    /**
     * The cap for displayed numbers: CountTextBadge shows 150 as "99+" and 99 as "99", and the
     * button badges receive it as their limit.
     */
    public static final int MAX_COUNT = 99;
    /** The key of the "all columns" cell: it shows while a column listed under it has news. */
    public static final String KEY_MORE_COLUMNS = "more-columns";

    private BadgeUpdater() {
    }

    /** Any view shown while the count is above 0. */
    public static class ViewBadge implements CountTarget {
        public final View view;
        /**
         * The last count given. addCount builds on it, so a count of 3 plus a delta of -2 leaves 1
         * and the view stays visible; at 0 or below the view goes GONE.
         */
        public int count;

        public ViewBadge(View view) {
            this.view = view;
        }

        @Override
        public void setCount(int count) {
            // The count is stored even when the view is null, so later addCount calls still
            // accumulate correctly.
            this.count = count;
            if (view != null) {
                view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void addCount(int count) {
            setCount(this.count + count);
        }
    }

    /** A text view showing the number while it is above 0. */
    public static class CountTextBadge extends TextBadge {
        public CountTextBadge(TextView textView) {
            super(textView);
        }

        /**
         * The text is written even when the badge is hidden, so the right number is already there
         * when it shows again.
         */
        @Override
        public void applyVisibility(boolean show) {
            if (textView == null) {
                return;
            }
            textView.setVisibility(show ? View.VISIBLE : View.GONE);
            textView.setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
        }
    }

    /**
     * Prefers the round cue over the plain one. A null root, or a root with neither id, gives
     * null, and the callers then register nothing.
     */
    static View findCue(View root) {
        if (root == null) {
            return null;
        }
        View cue = root.findViewById(R.id.cue_round);
        return cue != null ? cue : root.findViewById(R.id.cue);
    }

    // ---- counts of a type ----

    public static void updateUserMessageBadge(Context context, Button button, int type) {
        // Key "" with slot 0 ties the button to the whole count of the type, not to one clip or
        // entry.
        AnimationHelper.register(new MaxLimitButtonBadge(button, MAX_COUNT), type, "", 0);
    }

    public static void showMessageCount(Context context, Button button, int type) {
        AnimationHelper.register(new MaxLimitButtonBadge(button, MAX_COUNT), type, "", 0);
    }

    public static void updateLikeMeBadge(Context context, Button button, int type) {
        AnimationHelper.register(new CappedButtonBadge(button, MAX_COUNT), type, "", 0);
    }

    public static void updateLikeBadge(Context context, Button button, int type) {
        AnimationHelper.register(new CappedButtonBadge(button, MAX_COUNT), type, "", 0);
    }

    /** The combined likes of the meeting pages. */
    public static void updateUserExtBadge(Context context, Button button) {
        AnimationHelper.register(new CappedButtonBadge(button, MAX_COUNT), AnimationHelper.TYPE_ZENNETRA, "", 0);
    }

    public static void updateContribBadge(Context context, TextView textView) {
        AnimationHelper.register(new CountTextBadge(textView), AnimationHelper.TYPE_CONTRIB, "", 0);
    }

    /** The bubble on the main navigation: new messages. */
    public static void updateImageBadgeThree(Context context, ImageView imageView) {
        AnimationHelper.register(new ImageBadge(imageView), AnimationHelper.TYPE_MESSAGE, "", 0);
    }

    /**
     * Hides the view directly; it does not register anything with AnimationHelper.
     */
    public static void clearImageBadge(Context context, ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    // ---- counts of a key (clip, message entry, page) ----

    public static void updateButtonBadge(Context context, Button button, int type, String clipId, int slot) {
        // The slot lets several buttons show the same clip's count without being treated as one
        // entry.
        AnimationHelper.register(new CappedButtonBadge(button, MAX_COUNT), type, clipId, slot);
    }

    public static void updateClipBadge(Context context, ViewGroup itemView, ClipMeta clip) {
        View cue = findCue(itemView);
        if (cue != null && clip != null) {
            // Registration needs both a cue view and a clip, because the clip id is the key.
            AnimationHelper.register(new ViewBadge(cue), AnimationHelper.TYPE_ANY, clip.getId(), 0);
        }
    }

    public static void updateNaviBadgeText(Context context, TextView countView, int slot, String msgId) {
        AnimationHelper.register(new CountTextBadge(countView), AnimationHelper.TYPE_ANY, msgId, slot);
    }

    public static void updateNaviBadgeImage(Context context, ImageView badgeView, int slot, String msgId) {
        AnimationHelper.register(new ImageBadge(badgeView), AnimationHelper.TYPE_ANY, msgId, slot);
    }

    public static void updateStringBadge(Context context, ImageView cueView, String key) {
        AnimationHelper.register(new ImageBadge(cueView), AnimationHelper.TYPE_ANY, key, 0);
    }

    public static void updateStringBadgeAlt(Context context, ImageView cueView, String key) {
        // Slot 1 keeps this view apart from the slot-0 view that updateStringBadge registers for
        // the same key.
        AnimationHelper.register(new ImageBadge(cueView), AnimationHelper.TYPE_ANY, key, 1);
    }

    /** The "all columns" cell: a dot while any column listed under it has news. */
    public static void updateCueBadge(Context context, ViewGroup cell, boolean editable, boolean groupMode) {
        View cue = findCue(cell);
        if (cue != null) {
            AnimationHelper.register(new ViewBadge(cue), AnimationHelper.TYPE_ANY, KEY_MORE_COLUMNS, 0);
        }
    }

    /** A column in the grid: its cell's dot; without a grid the column is listed under "all columns". */
    public static void updateGridClipCount(Context context, GridView grid, int position, ClipMeta clip,
            boolean editable, boolean groupMode, boolean inMore) {
        if (clip == null) {
            return;
        }
        if (inMore) {
            // Locks on AnimationHelper.class around the shared groups map while the set is looked
            // up, created and filled.
            synchronized (AnimationHelper.class) {
                java.util.Set<String> members = AnimationHelper.groups.get(KEY_MORE_COLUMNS);
                // The member set is created lazily for the first listed column. Because it is a
                // HashSet, adding the same clip twice keeps a single entry.
                if (members == null) {
                    members = new java.util.HashSet<>();
                    AnimationHelper.groups.put(KEY_MORE_COLUMNS, members);
                }
                members.add(clip.getId());
            }
        }
        // Without a grid, the column is only listed under "all columns" and has no cell badge of
        // its own.
        if (grid != null) {
            AnimationHelper.register(new GridCellBadge(grid, position), AnimationHelper.TYPE_ANY, clip.getId(), 0);
        }
    }

    public static void updateGridClipBadge(Context context, GridView grid, int position, ClipMeta clip,
            boolean editable, boolean groupMode, boolean inMore) {
        updateGridClipCount(context, grid, position, clip, editable, groupMode, inMore);
    }

    /** A tag's badge drawn with the tag's own picture. */
    public static void updateButtonClipBadge(Context context, final Button cueView, String image, int size) {
        // Does nothing for a missing button or an empty image address.
        if (cueView == null || image == null || image.length() == 0) {
            return;
        }
        // Clears the button's text so the loaded picture is not drawn under a label.
        cueView.setText("");
        // A size of 0 or less falls back to the button's current width in pixels, which is 0 if
        // the button is not laid out yet.
        Glide.with(context).load(image).override(size > 0 ? size : cueView.getWidth())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The button is shown only once the picture arrives; a failed load leaves
                        // its visibility as it was.
                        cueView.setBackground(resource);
                        cueView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /** The tip on the floating button shows the first time only. */
    public static void showTip(Context context, FloatFixView fixView, int type) {
        // For type 3 the flag key is "tip_shown_3". The first call stores the flag and leaves the
        // tip as it is; every later call turns the tip off.
        SharedPreferences prefs = context.getSharedPreferences("badge_tips", Context.MODE_PRIVATE);
        String key = "tip_shown_" + type;
        if (prefs.getBoolean(key, false)) {
            fixView.setShowTip(false);
        } else {
            // apply() writes asynchronously, so the flag is seen in memory at once even before it
            // reaches disk.
            prefs.edit().putBoolean(key, true).apply();
        }
    }
}
