/*
 * Shows one rounded label over a live article for its template, its effect (shown as an activity)
 * or its location, with setData choosing which. Each set*Label method sets the icon, the text,
 * whether the divider, count and arrow show, the background and the click listener. Because of
 * that, switching the label type leaves no earlier settings behind. Clicks, and template exposures
 * when useMore is true, go to UiEventTracker with the clipId stored by setData.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.LiveBvoBean;
import com.guanquan.R;

import app.tracking.UiEventTracker;
import app.topic.community.TopicMainController;
import app.widget.shape.ShapeUtil;

public class LabelView extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public View lineView;
    public TextView numView;
    public LinearLayout container;
    public ImageView moreIcon;
    /**
     * Assigned only by setData when live info exists; both tracking methods send it as-is, so it
     * stays null before that.
     */
    public String clipId;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * setBackground exists from API 16; older devices fall back to the deprecated
     * setBackgroundDrawable.
     */
    public final void setContainerBackground(Drawable drawable) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_ux_article_subject_label, this, true);
        iconView = (ImageView) this.findViewById(R.id.iv_label_icon);
        titleView = (TextView) this.findViewById(R.id.tv_fain_subject_title);
        lineView = this.findViewById(R.id.iv_fain_subject_line);
        numView = (TextView) this.findViewById(R.id.tv_fain_subject_num);
        moreIcon = (ImageView) this.findViewById(R.id.img_topic_more);
        container = (LinearLayout) this.findViewById(R.id.ll_fain_subject_container);
        // Title, divider and count are made white once at creation; the set*Label methods change
        // only content and visibility.
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        lineView.setBackgroundColor(context.getResources().getColor(R.color.white));
        numView.setTextColor(context.getResources().getColor(R.color.white));
        moreIcon.setImageResource(R.drawable.subjectarticle_icon_right);
    }

    public final void trackClick(String topicName) {
        UiEventTracker.clickWidgetDetailed("DETAIL_PAGE", clipId, TopicMainController.tagName, topicName);
    }

    public final void trackExpose(String topicName) {
        UiEventTracker.viewWidgetDetailed("DETAIL_PAGE", TopicMainController.tagName, clipId, topicName);
    }

    public void setActivityLabel(final String activityName) {
        // Translucent black fill with a 13dp corner radius, the same pill used by templates with
        // useMore.
        setContainerBackground(ShapeUtil.createRoundedRect(Color.parseColor("#66000000"), app.util.DensityUtils.dp2px(getContext(), 13)));
        iconView.setImageResource(R.drawable.subjectarticle_icon_activity_label);
        // The heading is fixed text; the activity name itself goes in the count slot next to the
        // divider.
        titleView.setText("活动");
        numView.setText(activityName);
        lineView.setVisibility(VISIBLE);
        numView.setVisibility(VISIBLE);
        moreIcon.setVisibility(VISIBLE);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only sends a tracking event; nothing here navigates.
                trackClick(activityName);
            }
        });
    }

    public void setLocationLabel(final String address) {
        setContainerBackground(ShapeUtil.createRoundedRect(Color.parseColor("#66000000"), app.util.DensityUtils.dp2px(getContext(), 4)));
        iconView.setImageResource(R.drawable.subjectarticle_icon_location_label);
        titleView.setText(address);
        // Location hides divider, count and arrow; setActivityLabel makes them visible
        // again.
        lineView.setVisibility(GONE);
        numView.setVisibility(GONE);
        moreIcon.setVisibility(GONE);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(address);
            }
        });
    }

    public void setTemplateLabel(final String templateName, boolean useMore) {
        iconView.setImageResource(R.drawable.subjectarticle_icon_template_label);
        titleView.setText(templateName);
        lineView.setVisibility(GONE);
        numView.setVisibility(GONE);
        // useMore picks between two styles: a rounded pill with the arrow shown plus an exposure
        // event, or a stroked shape with the arrow hidden. Each call with useMore true sends the
        // exposure again.
        if (useMore) {
            trackExpose(templateName);
            setContainerBackground(ShapeUtil.createRoundedRect(Color.parseColor("#66000000"), app.util.DensityUtils.dp2px(getContext(), 13)));
            moreIcon.setVisibility(VISIBLE);
        } else {
            // The stroked shape replaces the rounded pill, so the two template styles differ in
            // outline as well as in the arrow.
            setContainerBackground(ShapeUtil.createStrokedRect(Color.parseColor("#66000000"),
                    Color.parseColor("#FF000000"), 1, 0, app.util.DensityUtils.dp2px(getContext(), 10), app.util.DensityUtils.dp2px(getContext(), 10), 0, 0));
            moreIcon.setVisibility(GONE);
        }
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(templateName);
            }
        });
    }

    public void setData(ArticleBvo bvo, boolean useMore) {
        // A null article, or one without live info, changes nothing: the view keeps its current
        // visibility, label and clipId.
        if (bvo != null) {
            if (bvo.getLiveBvo() != null) {
                clipId = bvo.getClipId();
                setVisibility(VISIBLE);
                container.setVisibility(VISIBLE);
                final LiveBvoBean liveBvoBean = bvo.getLiveBvo();
                // The order sets the priority template, then effect, then address. For example,
                // template id 0 with effect id 5 gives the activity label even when an address
                // exists.
                if (liveBvoBean.getLiveTemplateId() > 0) {
                    setTemplateLabel(liveBvoBean.getLiveTemplateName(), useMore);
                } else if (liveBvoBean.getLiveEffectId() > 0) {
                    setActivityLabel(liveBvoBean.getLiveEffectName());
                } else if (!TextUtils.isEmpty(bvo.getAddress())) {
                    setLocationLabel(bvo.getAddress());
                } else {
                    // With no template, effect or address, the whole view is hidden, even though
                    // the container was just made visible.
                    setVisibility(GONE);
                }
            }
        }
    }
}
