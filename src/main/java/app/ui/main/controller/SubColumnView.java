/*
 * Manages a row of sub-column tags above a clip list, with an optional leading home item, a single
 * selected tag, and a more button for overflow. bindTags rebuilds the row and marks the initial
 * selection. The shared click listener moves the selection and reports the chosen tag id to the
 * TagMatcher, and getSelectedTag reads it back. The row is shown or hidden by resizing root
 * between zero size and wrap-content, with visible tracking which one applies.
 */
package app.ui.main.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StringUtils;

import java.util.List;

public class SubColumnView {

    /**
     * The home item, inflated once and re-added on each bind that needs it; its tag has a null id.
     */
    public View itemView;
    /**
     * The text view currently marked; its border is visible and it is disabled, so a second tap on
     * it does nothing.
     */
    public TextView selected = null;
    public LayoutInflater inflater = null;
    public RelativeLayout root = null;
    public ViewGroup tagContainer = null;
    public TagMatcher matcher;
    public boolean visible = false;
    public ImageView moreButton;

    public class SubColumnTag {
        public String id;
        public View border;

        public SubColumnTag(String id, View border) {
            this.id = id;
            this.border = border;
        }
    }

    public static interface TagMatcher {

        public boolean matches(String tagId);

    }

    public SubColumnView(LayoutInflater inflater, RelativeLayout root, ViewGroup tagContainer, ImageView moreButton, TagMatcher matcher) {
        this.inflater = inflater;
        this.root = root;
        this.tagContainer = tagContainer;
        this.matcher = matcher;
        this.moreButton = moreButton;
        // The row starts collapsed to a 0 by 0 size until bindTags has tags to show.
        root.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        visible = false;
        inflateHomeItem();
    }

    /**
     * Returns null both when nothing is selected and when the home item is selected, since the
     * home item's tag id is null.
     */
    public String getSelectedTag() {
        if (selected != null && selected.getTag() != null) {
            SubColumnTag tag = (SubColumnTag) selected.getTag();
            return tag.id;
        }
        return null;
    }

    public final void inflateHomeItem() {
        itemView = inflater.inflate(R.layout.sub_column_item, null);
        TextView nameView = (TextView) itemView.findViewById(R.id.sub_column_name);
        nameView.setText(R.string.post_clip_home_page);
        itemView.findViewById(R.id.sub_column_border).setVisibility(View.VISIBLE);
        nameView.setTag(new SubColumnTag(null, itemView.findViewById(R.id.sub_column_border)));
        nameView.setOnClickListener(clickListener);
    }

    public void bindTags(List<ClipMeta.Tag> tags, int screenWidth, boolean showHome, boolean isUserClip, String selectTag) {

        // Empty or missing tags, or a non-user clip, clear and collapse the row only if it was
        // shown, then return.
        if (tags == null || tags.size() <= 0 || !isUserClip) {
            if (visible) {
                tagContainer.removeAllViews();
                root.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                visible = false;
            }
            return;
        }
        tagContainer.removeAllViews();

        if (!visible) {
            root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            visible = true;
        }

        boolean hasSubSelect = true;
        // The home item counts toward the width split only when showHome is false, because that is
        // when it is added; for example, 2 tags with showHome false give count 3, so widths are
        // fixed.
        int count = tags.size() + (showHome ? 0 : 1);
        boolean fixWidth = count <= 3;
        int fixItemWidth = 0;
        // 标签不多时平分左右箭头之间的宽度
        if (fixWidth) {
            View leftImage = root.findViewById(R.id.sub_column_left_img);
            leftImage.measure(0, 0);
            // For example, a screen width of 1080 and an arrow measured at 60 give (1080 - 120) /
            // 3 = 320 pixels per item.
            fixItemWidth = (screenWidth - leftImage.getMeasuredWidth()*2) / count;
        }

        // When it is added, the home item starts as the selection; a matching tag later in the
        // loop takes the selection from it.
        if (!showHome) {
            TextView textView = (TextView) itemView.findViewById(R.id.sub_column_name);
            itemView.findViewById(R.id.sub_column_border).setVisibility(View.VISIBLE);
            textView.setEnabled(false);
            textView.setClickable(false);
            selected = textView;
            if (fixWidth) {
                itemView.setLayoutParams(
                        new LinearLayout.LayoutParams(fixItemWidth,
                                LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                itemView.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            tagContainer.addView(itemView);
        }

        for (ClipMeta.Tag tag : tags) {
            View item = inflater.inflate(R.layout.sub_column_item, null);
            TextView textView = (TextView) item.findViewById(R.id.sub_column_name);
            textView.setText(tag.getName());
            textView.setTag(new SubColumnTag(tag.getId(), item.findViewById(R.id.sub_column_border)));
            textView.setOnClickListener(clickListener);
            if (fixWidth) {
                item.setLayoutParams(new LinearLayout.LayoutParams(fixItemWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            tagContainer.addView(item);
            // With showHome and no selectTag, the first tag is chosen, and hasSubSelect turning
            // false stops later tags from matching that way; otherwise the tag whose id equals
            // selectTag is chosen.
            if (((showHome && hasSubSelect) && StringUtils.isBlank(selectTag))
                    || StringUtils.nullSafeEquals(selectTag, tag.getId())) {
                if (!showHome && selected != null) {
                    selected.setEnabled(true);
                    selected.setClickable(true);
                    ((SubColumnTag) selected.getTag()).border.setVisibility(View.INVISIBLE);
                }
                item.findViewById(R.id.sub_column_border).setVisibility(View.VISIBLE);
                textView.setEnabled(false);
                textView.setClickable(false);
                selected = textView;
                hasSubSelect = false;
            }
        }

        // The more button is hidden when the measured row fits the screen, or when widths were
        // fixed for three or fewer items.
        root.measure(0, 0);
        if (root.getMeasuredWidth() < screenWidth || fixWidth) {
            moreButton.setVisibility(View.INVISIBLE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            TextView current = (TextView) v;
            // The previous selection is re-enabled and its border hidden before the tapped view
            // takes over, so only one tag stays marked.
            if (selected != null) {
                selected.setEnabled(true);
                selected.setClickable(true);
                SubColumnTag tag = (SubColumnTag) selected.getTag();
                if (tag != null && tag.border != null)
                    tag.border.setVisibility(View.INVISIBLE);
            }
            String tagId = null;
            SubColumnTag currentTag = (SubColumnTag) current.getTag();
            View border = null;
            if (currentTag != null) {
                tagId = currentTag.id;
                border = currentTag.border;
            }

            if (border != null)
                border.setVisibility(View.VISIBLE);
            current.setEnabled(false);
            current.setClickable(false);
            selected = current;
            // Reports the tapped tag's id to the matcher, which is null for the home item.
            matcher.matches(tagId);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
