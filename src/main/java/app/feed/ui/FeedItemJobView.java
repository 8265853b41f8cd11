/*
 * Binds one feed-list cell for a job posting: title, salary, type flag, a single row of tags,
 * company name and address, and benefits. bind passes the item's job model to bindJobData, which
 * fills each view, builds education, category and age tags for initTags, and attaches a click
 * handler. initTags fits the tags into one row by summing their measured widths and stops at the
 * first tag that would overflow. A click posts a sticky FeedClickEvent, opens the job link or the
 * local article, and notifies the item listener. Binding errors are logged and swallowed.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.event.FeedClickEvent;
import app.feed.holder.FeedItemBaseHolderView;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 【FeedItem】的职位子类视图
 */
public class FeedItemJobView extends FeedItemBaseHolderView implements FeedItemBinder {

    public final String logTag3 = "FeedItmeJobHolderView";

    public View rootView;
    public ViewGroup cardRoot;
    public LinearLayout tagsLayout;
    public TextView jobFlagView, jobNameView, salaryView, benefitsView, exposureView, corporateNameView, addressView;

    public Activity activity;
    public User user;

    /**
     * Used only to check the job creator during binding.
     */
    public ZhiyueModel model2;


    public FeedItemJobView(View view, Activity activity) {
        this.activity = activity;
        this.model2 = ZhiyueApplication.getInstance().getZhiyueModel();
        initViews(view);

    }

    public void setListener(MixFeedItemViewFactory.ItemActionListener listener) {
        this.feedDataCallback = listener;
    }

    /**
     * 获取文字宽度
     *
     * @param context   上下文
     * @param paint     文字画笔
     * @param str       指定字符串
     * @param textSizef 字体大小
     * @return 文字宽度
     */
    public float measureTextWidth(Activity context, TextPaint paint, String text, int textSizef) {
        try {
            // Converts the sp size to pixels with the screen's scaledDensity, so 10 at a
            // scaledDensity of 3 gives 30 px. The size is set on the given paint, which changes
            // the tag view's own paint as a side effect. Any exception returns 0, and initTags
            // then counts only the padding for that tag.
            final float bottomTextsize = textSizef * context.getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(bottomTextsize);
            return paint.measureText(text);

        } catch (Exception e) {
            AppLogger.logWarning(logTag3, "getTextWidth error ", e);
            return 0;
        }
    }

    /**
     * 标签组件
     *
     * @param labels 标签集合
     */
    public final void initTags(List<String> labels) {
        try {
            if (labels == null || labels.size() <= 0) {
                tagsLayout.setVisibility(View.GONE);
                return;
            }
            tagsLayout.setVisibility(View.VISIBLE);
            // Old tags are cleared because the same layout is reused across bindings.
            tagsLayout.removeAllViews();
            // Row budget in pixels is the screen width less 35 dp, and each tag costs its measured
            // text plus 18 dp of estimated padding. Example at 1080 px wide and density 3: the
            // budget is 975 and the padding 54. Tags measuring 120, 90 and 700 px give running
            // totals 174, 318 and 1072, so the third tag is dropped.
            int tagPadding = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 35);
            float ew = 0;
            int ee = DensityUtils.dp2px(activity, 18);
            for (String item : labels) {
                View subView = activity.getLayoutInflater().inflate(R.layout.layout_ux_welvivo_job_tag, null);
                TextView tagView = subView.findViewById(R.id.lzjt_tv_tag);
                tagView.setText(item);
                ew += measureTextWidth(activity, tagView.getPaint(), item, 10) + ee;
                if (ew >= tagPadding) {
                    // Returning on overflow ends the loop, so later tags are never tried, even
                    // short ones that would still fit.
                    return;
                }
                tagsLayout.addView(subView);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag3, "initLabels error ", e);
        }
    }

    @Override
    public void bind(Context context, MixFeedItemBvo data, User user) {
        // The cast throws if the context is not an Activity, and it runs outside bindJobData's try
        // block.
        this.activity = (Activity) context;
        this.user = user;
        bindJobData(rootView, data.getJob(), data);
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    public final void initViews(View rootView) {
        this.rootView = rootView;
        this.cardRoot = (ViewGroup) rootView
                .findViewById(R.id.lumjli_rl_root);
        this.jobFlagView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_job_flag);
        this.jobNameView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_job_name);
        this.salaryView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_job_salary);
        this.tagsLayout = (LinearLayout) rootView
                .findViewById(R.id.lumjli_ll_tag_items);
        this.benefitsView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_job_benefits);
        this.corporateNameView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_corporate_name);
        this.exposureView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_exposure);
        this.addressView = (TextView) rootView
                .findViewById(R.id.lumjli_tv_address);

    }


    public void bindJobData(View rootView, JobBvo data, MixFeedItemBvo item) {
        // A null job returns at once and leaves every view as the previous bind set it.
        if (data == null) {
            return;
        }
        try {
            if (data.getCreator() > 0) {
                model2.isMe("" + data.getCreator());
            }
            // The card gets a rounded bottom when the item asks for one. Otherwise the top
            // background is chosen from the item's position.
            if (item.isCardViewBottomRound()) {
                setBottomBackground(this.cardRoot);
            } else {
                setTopRoundBackground(this.cardRoot, item.getPostion(), item);
            }
            jobNameView.setText(data.getTitle());
            // The unit suffix is added only for type 1 with a unit, so salary "150" with unit "天"
            // shows "150元/天". In every other case the salary text is shown as given.
            if (StringUtils.hasText(data.getUnit()) && data.getType() == 1) {
                salaryView.setText(data.getSalary() + "元/" + data.getUnit());
            } else {
                salaryView.setText(data.getSalary());
            }

            // Education and age each always add a tag and fall back to fixed "不限" wording when
            // blank or equal to "不限". The list therefore reaches initTags with at least two
            // entries, and this path never hides the tag row.
            List<String> tags = new ArrayList<>();
            //学历标签
            if (StringUtils.hasText(data.getEducation())) {
                if ("不限".equals(data.getEducation())) {
                    tags.add("学历不限");
                } else {
                    tags.add(data.getEducation());
                }
            } else {
                tags.add("学历不限");
            }
            if (StringUtils.hasText(data.getCategoryName())) {
                tags.add(data.getCategoryName());
            }
            if (StringUtils.hasText(data.getAge())) {
                if ("不限".equals(data.getAge())) {
                    tags.add("年龄不限");
                } else {
                    tags.add(data.getAge());
                }
            } else {
                tags.add("年龄不限");
            }
            initTags(tags);
            // Type 0 gets the 全职 flag and style. Every other value, not only 1, gets the 兼职 flag.
            if (data.getType() == 0) {
                jobFlagView.setText("全职");
                jobFlagView.setBackgroundResource(R.drawable.shape_849b23_r8);
            } else {
                jobFlagView.setText("兼职");
                jobFlagView.setBackgroundResource(R.drawable.shape_eaaf35_r8);
            }
            if (data.getCorporate() != null) {
                corporateNameView.setText(data.getCorporate().getName());
                corporateNameView.setVisibility(View.VISIBLE);
                if (StringUtils.hasText(data.getCorporate().getAddress())) {
                    String address = data.getCorporate().getAddress();
                    // Addresses longer than six characters are cut, so "abcdefgh" becomes
                    // "abcdef...".
                    if (address.length() > 6) {
                        address = address.substring(0, 6) + "...";
                    }
                    addressView.setText(address);
                    addressView.setVisibility(View.VISIBLE);
                } else {
                    addressView.setVisibility(View.GONE);
                }
            } else {
                corporateNameView.setVisibility(View.GONE);
                addressView.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(data.getBenefits())) {
                benefitsView.setVisibility(View.VISIBLE);
                // Benefits separated by semicolons are shown joined with "、".
                benefitsView.setText(data.getBenefits().replace(";", "、"));
            } else {
                benefitsView.setVisibility(View.GONE);
            }
            //点击事件
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Any earlier sticky FeedClickEvent is removed, and then this one is posted
                    // sticky, so it stays available to subscribers that register afterwards.
                    EventBus.getDefault().removeStickyEvent(FeedClickEvent.class);
                    // The click type is 2 when the job's entry is "corporateHome" and 1 otherwise.
                    // The clip id falls back to "" when the item has no clip.
                    int clickType = "corporateHome".equals(data.getEntry()) ? 2 : 1;
                    EventBus.getDefault().postSticky(new FeedClickEvent(clickType, item.getClip() != null ? item.getClip().getClipId() : "", "" + data.getJobId()));
                    if (StringUtils.hasText(data.getGotoDetailUrl())) { //跳转链接地址
                        LinkJumper.jump(activity, new LinkBvo("url", data.getGotoDetailUrl()));
                        AppLogger.logVerbose(logTag3, "gotoArticleAction GotoDetailUrl is not bladk : " + data.getGotoDetailUrl());
                    } else { //跳转本地文章地址
                        new ArticleJumper(activity, item, null).openArticleById("" + data.getJobId());
                    }
                    // The listener is told about the item after navigation has started, and only
                    // when one is set.
                    if (feedDataCallback != null) {
                        feedDataCallback
                                .onItemAction(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            AppLogger.logWarning(logTag3, "setJobData error ", e);
        }
    }
}
