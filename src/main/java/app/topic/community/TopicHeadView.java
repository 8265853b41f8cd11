/*
 * Fills a topic page header from a TopicListHeadMainBean and handles following the topic and
 * picking its tabs. The constructor looks up the views once. bindView installs the follow-button
 * click handler and then calls bind, which writes counts, title, description, participant avatars,
 * an optional featured entry and the tab strip. The button's selected state is the only record of
 * whether the topic is followed: updateFollowButton sets it, the click handler reads it to choose
 * follow or unfollow, and a successful request flips it. Tab picks are stored in selectedTag and
 * reported to the OnTagSelectListener as the tab's area type.
 */
package app.topic.community;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadUserBean;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.task.QueryTask;
import app.comment.LinkJumper;
import app.comment.FeedTypeSwitchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpException;

public class TopicHeadView {

    private View rootView;

    private RoundImageView headImage;

    private TextView titleText;

    private RoundImageView descPortrait;

    private TextView portraitText;

    private TextView fixDescText;

    private FrameLayout avatarContainer;

    private TextView attentionButton;

    private TextView joinText;

    private TextView dynamicText;

    private TextView descText;

    // 多个tab
    private LinearLayout tabsLayout;

    private NormalListTagView tagView;

    /**
     * Tab entries, rebuilt on each bind whose bean carries tabs; each NormalTag's id is the tab's
     * index in tabs, which onTagClicked relies on to find the tab again.
     */
    private ArrayList<NormalListTagView.NormalTag> tagItems = new ArrayList<>();

    /**
     * Index of the selected tab, -1 until a default tab or a user click sets it; once set, later
     * binds keep it instead of taking the bean's default.
     */
    private int selectedTag = -1;

    private OnTagSelectListener tagListener;

    /**
     * Tabs from the latest bean that had any; while this is null, tab clicks are not reported to
     * the listener.
     */
    private List<TopicListHeadMainBean.Tab> tabs;

    private Activity activity;

    private String subjectId;

    private ZhiyueModel model;

    /**
     * rootView must contain every id looked up here; the model is kept for the login check in
     * bindView.
     */
    public TopicHeadView(final Activity activity, View rootView, String subjectId) {

        this.rootView = rootView;
        this.subjectId = subjectId;
        this.activity = activity;
        titleText = (TextView) rootView.findViewById(R.id.tv_htb_title);
        joinText = (TextView) rootView.findViewById(R.id.tv_htb_join);
        dynamicText = (TextView) rootView.findViewById(R.id.tv_htb_dynamic);
        attentionButton = (TextView) rootView.findViewById(R.id.tv_htb_attention);
        headImage = (RoundImageView) rootView.findViewById(R.id.riv_htb);
        avatarContainer = (FrameLayout) rootView.findViewById(R.id.fl_htb_container);
        portraitText = (TextView) rootView.findViewById(R.id.tv_htb_portrait);
        descText = (TextView) rootView.findViewById(R.id.tv_htb_desc);
        descPortrait = (RoundImageView) rootView.findViewById(R.id.riv_htb_desc_portrait);
        fixDescText = (TextView) rootView.findViewById(R.id.tv_htb_fix_desc);
        tabsLayout = rootView.findViewById(R.id.ll_topic_multi_tabs);
        tagView = rootView.findViewById(R.id.nltv_topic_multi);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }


    /**
     * 关注话题
     */
    public void follow(final View v, final TopicListHeadMainBean bean) {
        // The tapped view stays unclickable until the request's callback runs, so repeated taps
        // cannot send overlapping requests; handle makes it clickable again whether or not the
        // request succeeded.
        v.setClickable(false);
        new QueryTask<VoActionResult>() {

            @Override
            public void query(QueryTask<VoActionResult>.Result result) {
                try {
                    // Runs in QueryTask's query step; an HttpException reaches handle as error,
                    // while after a DataParserException both result and error stay unset, so
                    // handle sees null data and leaves the button as it was.
                    result.result = ZhiyueApplication.getInstance().getZhiyueModel().subjectFollow(subjectId);
                } catch (HttpException e) {
                    e.printStackTrace();
                    result.error = e;
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<VoActionResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, VoActionResult data, int source) {
                v.setClickable(true);
                // A result code of 0 counts as success, and only then does the button switch to
                // the followed look; otherwise it still reads as not followed, so the next tap
                // tries follow again.
                if (error == null && data != null && data.getResult() == 0) {
                    updateFollowButton(true);
                }
            }
        }).execute();
    }

    /**
     * Works the same way as follow but sends the unfollow request for subjectId and, on a 0
     * result, switches the button back to the not-followed look; the bean argument is not read.
     */
    public void unfollow(final View v, final TopicListHeadMainBean bean) {
        v.setClickable(false);
        new QueryTask<VoActionResult>() {

            @Override
            public void query(QueryTask<VoActionResult>.Result result) {
                try {
                    result.result = ZhiyueApplication.getInstance().getZhiyueModel().subjectUnFollow(subjectId);
                } catch (HttpException e) {
                    e.printStackTrace();
                    result.error = e;
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<VoActionResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, VoActionResult data, int source) {
                v.setClickable(true);
                if (error == null && data != null && data.getResult() == 0) {
                    updateFollowButton(false);
                }
            }
        }).execute();
    }

    /**
     * The tag index is used directly as a position in tabs; an out-of-range index or an exception
     * from the listener is logged, not thrown, so it does not escape the click callback.
     */
    private void onTagClicked(NormalListTagView view, int tag) {
        try {
            if (tagListener != null && tabs != null) {
                tagListener.onTagSelected(tabs.get(tag).getAreaType());
            }
        } catch (Exception e) {
            AppLogger.logWarning("TopicHeadView", "handleTagView error ", e);
        }
    }

    /**
     * Lays out participants as overlapping 30dp circles, each 20dp further right, e.g. three users
     * get left margins of 0, 20 and 40dp. At index 5 a 15dp arrow is placed instead and the loop
     * stops, so at most five avatars show, and the arrow only with six or more users. With seven
     * users the arrow's margin is (5-1)*20+35 = 115dp, just past the fifth avatar ending at 80+30
     * = 110dp.
     */
    private void bindAvatars(TopicListHeadMainBean bean) {
        // Cleared first so that binding again does not stack new avatars on an earlier bean's.
        avatarContainer.removeAllViews();
        List<TopicListHeadUserBean> actionUsers = bean.getActionUsers();
        if (actionUsers != null && actionUsers.size() > 0) {
            int size = actionUsers.size();
            for (int i = 0; i < size; i++) {
                if (i != 5) {
                    RoundImageView imageView = new RoundImageView(this.activity);
                    imageView.setStrokeColor(Color.WHITE);
                    imageView.setStrokeWidth(1);
                    if (i == 0) {
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(dp(30), dp(30)));
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(30), dp(30));
                        params.leftMargin = dp(i * 20);
                        imageView.setLayoutParams(params);
                    }
                    ImageLoader2.getInstance().displayAvatarDefault(actionUsers.get(i).getAvatar(), imageView);
                    avatarContainer.addView(imageView);
                    continue;
                }

                // 超过5个头像时显示箭头
                ImageView imageView1 = new ImageView(this.activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(15), dp(15));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = dp((i - 1) * 20 + 35);
                TypedValue typedValue = new TypedValue();
                this.activity.getTheme().resolveAttribute(R.attr.cuttTopicArrow, typedValue, true);
                imageView1.setImageResource(typedValue.resourceId);
                avatarContainer.addView(imageView1, params);
                break;
            }

            // The listener is attached only when at least one user exists; it opens the
            // participant list for subjectId.
            avatarContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArticleAgreeUsersActivity.start(activity, subjectId, 1);
                }
            });
        }
    }

    /**
     * Does nothing for a null bean, leaving the header as it was; otherwise it shows the container
     * and rewrites each part of the header, so it can be called again with fresher data.
     */
    public void bind(TopicListHeadMainBean bean) {
        if (bean != null) {
            rootView.findViewById(R.id.ll_htb_container).setVisibility(View.VISIBLE);

            // Counts get fixed suffixes, e.g. an action count of 12 shows as 12人参与.
            joinText.setText(bean.getActionCount() + "人参与");
            dynamicText.setText(bean.getDynamicCount() + "动态");
            ImageLoader2.getInstance().displayAvatarDefault(bean.getImageId(), headImage);
            if (TextUtils.isEmpty(bean.getContent())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(bean.getContent());
                descText.setVisibility(View.VISIBLE);
            }

            // Any nonzero followed value counts as followed.
            updateFollowButton(bean.getFollowed() != 0);
            bindAvatars(bean);

            // superBvo is the featured entry shown in the fixed container; a null value or the
            // invalidTypeHandle path hides that container.
            MixFeedItemBvo superBvo = bean.getSuperBvo();

            if (superBvo != null) {
                superBvo.typeSwitch(new FeedTypeSwitchHandler() {


                    @Override
                    public void anyHandle(ShowBvo showBvo, LinkBvo linkBvo, FeedInfoBvo feedInfoBvo) {
                        super.anyHandle(showBvo, linkBvo, feedInfoBvo);
                        rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.VISIBLE);

                        if (linkBvo != null) {
                            // The click handler is attached only when a link is present; for an
                            // article link that has a link id, a view statistic is committed
                            // before LinkJumper opens the entry.
                            rootView.findViewById(R.id.ll_htb_fix_container).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (superBvo != null && superBvo != null && StringUtils.hasText(superBvo.getLinkType())
                                            && StringUtils.nullSafeEquals("article", superBvo.getLinkType())
                                            && StringUtils.hasText(superBvo.getLinkId())) {
                                        StatisticalUtil.commit(ViewArticleCommiter.clipStamp(superBvo.getClipId(), superBvo.getLinkId(),
                                                superBvo.getPostion(), ViewArticleCommiter.CatType.UNKNOW));
                                    }
                                    LinkJumper.jump(activity, superBvo);
                                }
                            });
                        }

                        if (showBvo != null) {
                            String imageId = showBvo.getImageId();
                            // An empty image id or the literal "0" means there is no image, so one
                            // of three backgrounds is picked at random and at most the first four
                            // characters of the clip name are drawn over it, e.g. a six-character
                            // name is cut to its first four.
                            if (!TextUtils.isEmpty(imageId) && !TextUtils.equals("0", imageId)) {
                                ImageLoader2.getInstance().displayAvatarDefault(showBvo.getImageId(), descPortrait);
                            } else {
                                int randomNumber = new Random().nextInt(3);
                                if (randomNumber == 0) {
                                    // 黄色
                                    descPortrait.setImageResource(R.drawable.cffce5f);
                                } else if (randomNumber == 1) {
                                    // 蓝色
                                    descPortrait.setImageResource(R.drawable.c68b7ff);
                                } else if (randomNumber == 2) {
                                    // 橙色
                                    descPortrait.setImageResource(R.drawable.cff955d);
                                }
                                // 圆角标签只放4个字
                                if (showBvo != null) {
                                    String clipName = showBvo.getClipName();
                                    if (!TextUtils.isEmpty(clipName)) {
                                        if (clipName.length() > 4) {
                                            clipName = clipName.substring(0, 4);
                                        }
                                        portraitText.setText(clipName);
                                    }
                                }
                            }
                            // The title is set whether or not an image was found.
                            fixDescText.setText(showBvo.getTitle());
                        }
                    }

                    @Override
                    public void invalidTypeHandle() {
                        rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.GONE);

                    }
                });
            } else {
                rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.GONE);
            }

            if (titleText != null) {
                String title = bean.getTitle();
                // Wrapped in # marks, e.g. a title X shows as #X#.
                titleText.setText("#" + title + "#");
            }
            if (bean.getTabs() != null) {
                // 处理Tab逻辑
                tabs = bean.getTabs();
                // Cleared so that binding again does not duplicate the tabs.
                tagItems.clear();
                for (int i = 0; i < tabs.size(); i++) {
                    NormalListTagView.NormalTag normalTag = new NormalListTagView.NormalTag(i, tabs.get(i).getName());
                    tagItems.add(normalTag);
                    // Takes the first tab whose isDefault is 1, and only while nothing is selected
                    // yet, so a tab the user picked earlier survives a rebind.
                    if (tabs.get(i).getIsDefault() == 1 && selectedTag == -1) {
                        selectedTag = i;
                    }
                }
                tagView.setVisibility(View.VISIBLE);

                tagView.setTextColor(tagView.getResources().getColorStateList(R.color.sub_column_b_f));
                tagView.setTextSize(17);
                tagView.setHeight(dp(42));
                // With no default and no earlier pick, index 0 is shown as selected, but
                // selectedTag stays -1 until a click.
                tagView.setTags(tagItems, selectedTag != -1 ? selectedTag : 0);
                tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
                    @Override
                    public void onSelect(int tag, String tabName) {
                        // Stored before notifying so that a later bind restores this tab.
                        TopicHeadView.this.selectedTag = tag;
                        onTagClicked(tagView, tag);
                    }
                });

            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each state resolves its icon, background and text color from theme attributes, so the look
     * follows the activity's theme; the selected flag set here is what bindView's click handler
     * reads.
     */
    private void updateFollowButton(boolean followed) {
        if (!followed) {
            attentionButton.setText("关注");
            attentionButton.setSelected(false);
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionIconUnCheck, typedValue, true);
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
            typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionBgUnCheck, typedValue, true);
            attentionButton.setBackgroundResource(typedValue.resourceId);
            typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionColorUnCheck, typedValue, true);
            attentionButton.setTextColor(activity.getResources().getColor(typedValue.resourceId));
        } else {
            attentionButton.setText("已关注");
            attentionButton.setSelected(true);
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionIconCheck, typedValue, true);
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
            typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionBgCheck, typedValue, true);
            attentionButton.setBackgroundResource(typedValue.resourceId);
            typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionColorCheck, typedValue, true);
            attentionButton.setTextColor(activity.getResources().getColor(typedValue.resourceId));
        }
    }

    /**
     * Must be used rather than bind alone for the follow button to respond; the listener captures
     * this bean, and a later call replaces it.
     */
    public void bindView(final TopicListHeadMainBean bean) {
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no model, no user or an anonymous user, the login screen opens and no
                // request is sent.
                if (model == null || model.getUser() == null || model.getUser().isAnonymous()) {
                    VipLoginActivity.start(activity);
                    return;
                }
                if (v.isSelected()) {
                    unfollow(v, bean);
                } else {
                    follow(v, bean);
                }

            }
        });
        bind(bean);
    }


    /**
     * Receives the area type of the tab the user clicked; the default selection made in bind does
     * not trigger it.
     */
    public interface OnTagSelectListener {

        void onTagSelected(String areaType);
    }

    public void setTagListener(OnTagSelectListener tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Converts dp to pixels with the screen density, rounded; e.g. 30dp at density 2.0 gives 60px.
     */
    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
