/*
 * Builds a horizontally scrolling row of tappable tags from TagItem values and keeps at most one
 * of them highlighted. setTags inflates one item view per tag, wraps it in a TagViewHolder and
 * wires its click to selectTag. selectTag swaps the highlight and reports the tag's id and name to
 * the TagSelectListener. The text size and the unselected background are read while the row is
 * built, so their setters must run before setTags to affect the first rendering. setSelect moves
 * the highlight without notifying the listener.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollSecondLevelTagView extends HorizontalScrollView {
    /**
     * tags and tagViews are index-aligned once setTags has built the row: tagViews.get(i) renders
     * tags.get(i).
     */
    public List<TagItem> tags;
    public List<TagViewHolder> tagViews;
    public TagSelectListener callback;
    public Context context;
    public int textSize;
    /**
     * Zero keeps the built-in drawable; only a positive resource id overrides it.
     */
    public int selectBackground = 0;
    public int unselectBackground = 0;
    /**
     * Index of the highlighted tag, or -1 before any selection; it is not reset when setTags
     * rebuilds the row.
     */
    public int selectedIndex = -1;

    public ScrollSecondLevelTagView(Context context) {
        super(context);
        init(context);
    }

    public ScrollSecondLevelTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollSecondLevelTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * A null or empty list only hides the view and leaves the old child views and holders in
     * place. Otherwise the row is rebuilt and position goes through selectTag, so the listener
     * fires once for the first tag when position is in range.
     */
    public void setTags(List<TagItem> tags, int position) {
        this.tags = tags;
        if (tags == null || tags.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        removeAllViews();
        tagViews = new ArrayList<>();
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tags.size(); i++) {
            final TagItem item = tags.get(i);

            View view = View.inflate(context, R.layout.layout_scroll_second_level_tag_item, null);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            final int index = i;
            TagViewHolder holder = new TagViewHolder((ViewGroup) view);
            holder.bindTag(item, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    selectTag(index);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tagViews.add(holder);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tag but the last gets an 8dp right gap: with three tags, items 0 and 1 get it
            // and item 2 does not.
            if (i < (tags.size() - 1))
                lp.setMargins(0, 0, DensityUtils.dp2px(context, 8), 0);
            // Applied only at build time; later changes reach a tag only when
            // updateSelectState(false) runs on it.
            if (unselectBackground > 0)
                nameView.setBackgroundResource(unselectBackground);
            linearLayout.addView(view, lp);
        }
        addView(linearLayout);
        selectTag(position);
    }

    public void setCallback(TagSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Out-of-range positions are ignored. Tapping the already selected tag still fires the
     * callback again.
     */
    public void selectTag(int position) {
        if (position < 0 || position >= tags.size())
            return;
        // The bound check guards against an index left over from an earlier, longer tag list.
        if (selectedIndex != -1 && selectedIndex < tagViews.size()) {
            tagViews.get(selectedIndex).updateSelectState(false);
        }
        tagViews.get(position).updateSelectState(true);
        selectedIndex = position;
        if (callback != null)
            callback.onTagSelected(tags.get(position).getId(), tags.get(position).getName());
    }

    /**
     * Before any row exists this only records position. An out-of-range position still clears the
     * old highlight but leaves selectedIndex unchanged.
     */
    public void setSelect(int position) {
        if (tagViews == null || tagViews.size() == 0) {
            selectedIndex = position;
            return;
        }
        if (selectedIndex != -1 && selectedIndex < tagViews.size()) {
            tagViews.get(selectedIndex).updateSelectState(false);
        }
        if (position >= 0 && position < tagViews.size() && tagViews.get(position) != null) {
            tagViews.get(position).updateSelectState(true);
            selectedIndex = position;
        }
    }

    public void setSelectBackgroundResource(int selectBackground) {
        this.selectBackground = selectBackground;
    }

    public void setUnSelectBackgroundResource(int unselectBackground) {
        this.unselectBackground = unselectBackground;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public static class TagItem {
        public String name;
        public int id;

        public TagItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Non-static so it can read the outer view's textSize and background fields; textSize is
     * applied in the constructor.
     */
    public class TagViewHolder {
        public ViewGroup container;
        public TextView nameView;
        public String tagIdText;

        public TagViewHolder(ViewGroup viewGroup) {
            this.container = viewGroup;
            nameView = (TextView) viewGroup.findViewById(R.id.name);
            if (textSize != 0) {
                nameView.setTextSize(textSize);
            }
        }

        public void bindTag(TagItem item, OnClickListener listener) {
            nameView.setText(item.getName());
            container.setOnClickListener(listener);
            tagIdText = "" + item.getId();
        }

        /**
         * Selected tags have their name view disabled and use the accent colour with
         * selectBackground, or a built-in drawable when that is not positive. Deselecting reverses
         * each step.
         */
        public void updateSelectState(boolean isSelect) {
            if (isSelect) {
                nameView.setEnabled(false);
                nameView.setTextColor(Color.parseColor("#D85033"));
                if (selectBackground > 0) {
                    nameView.setBackgroundResource(selectBackground);
                } else {
                    nameView.setBackgroundResource(R.drawable.shape_ffefe9_r22);
                }
            } else {
                nameView.setEnabled(true);
                nameView.setTextColor(Color.parseColor("#666666"));
                if (unselectBackground > 0) {
                    nameView.setBackgroundResource(unselectBackground);
                } else {
                    nameView.setBackgroundResource(R.drawable.shape_ffffff_r22);
                }
            }
        }
    }

    public static interface TagSelectListener {
        void onTagSelected(int id, String tagName);
    }
}
