/*
 * Renders one subject-article feed card and wires up its clicks. It handles the body text with a
 * badge and @mention links, image thumbnails (one sized image or a grid), a video cover, a topic
 * label, up to two inline comments and a follow button. Clicks open the image viewer, topic list,
 * video detail or a user's home page, and most of them also send analytics. The render methods
 * share the mutable fields activity, mArticle, topicListBean, position and articleId, along with
 * the inherited model and feedLoader, so a subclass must set mArticle (and topicListBean when the
 * article has no subject info) before it binds. Click handlers call the abstract
 * reportContentClick so each subclass reports its own content clicks.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.task.FollowTasks;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.ui.widget.DialogHelper;
import app.ui.widget.SpanClickMovement;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.DrawableSpan2;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.tracking.EventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class UxSubjectArticleHolderView extends FeedItemBaseHolderView {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    public final String logTag = "UxSubjectArticleBaseHolderView";

    /**
     * Host activity. It is used for inflating views, showing dialogs and toasts, and casting in
     * showComment to forward touch offsets.
     */
    public Activity activity;
    /**
     * Article currently bound. buildViewStamp, gotoVideoDetail, the image click handlers,
     * setSubjectTitle and spliceComment dereference it, so it must be set before they run.
     */
    public ArticleBvo mArticle;

    /**
     * Holder position, copied into MixFeedClickMeta.cPostion when a follow or unfollow succeeds.
     */
    public int position;

    public String pendingText;

    /**
     * Fallback source for the topic title, icon, participant count, subject id and clip id, used
     * when mArticle.getSubjectInfo() returns null.
     */
    public TopicListBean topicListBean;

    /**
     * Device width in pixels, captured once at construction. The grid path passes it as the target
     * width when resolving resized URLs for the viewer.
     */
    public int screenWidth;

    /**
     * Starts at "0" and is overwritten with mArticle's id each time a thumbnail is tapped.
     */
    public String articleId;

    public long timestamp;

    public UxSubjectArticleHolderView(Activity activity) {
        // The width is read once here, so later display changes are not picked up by this holder.
        screenWidth = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
        articleId = "0";
        timestamp = 0L;
        this.activity = activity;
    }

    /**
     * 点击上报帖子
     *
     * @param event
     * @param propName
     * @param relationName
     * @param relationId
     * @param bvo
     */
    public void reportDocClick(String event, String propName, String relationName, String relationId, MixFeedItemBvo
            bvo) {
        // The doc type is fixed for posts. The item id and report ctype are taken from bvo, and
        // the relation name and id become widget info when either has text.
        String dtype = "DOC";
        //栏目名称，栏目id  评论上报使用
        reportClick(event, propName, dtype, bvo.getItemId(), relationName, relationId, bvo.getReportCtype(), bvo);
    }


    /**
     * 点击上报
     *
     * @param event        事件名称
     * @param propName     属性名称
     * @param dtype        分区或者帖子
     * @param docId        帖子ID
     * @param relationName 相关名称
     * @param relationId   相关ID
     * @param bvo
     */
    public void reportClick(String event, String propName, String dtype, String docId, String relationName, String relationId, String ctype,
                     MixFeedItemBvo bvo) {
        // Builds a path object (source ids plus a fixed page) and a property object, then hands
        // both to EventReporter. Any exception, including a null bvo, is logged and swallowed, so
        // a failed report never interrupts the click that triggered it.
        try {
            JSONObject pathSdk = new JSONObject();
            pathSdk.putOpt("from_id", bvo.getFromClipId());
            pathSdk.putOpt("sub_from_id", bvo.getChannel());
            pathSdk.putOpt("tiny_from_id", bvo.getChannelTwo());

            pathSdk.putOpt("page", "LIFT_CIRCLE_PAGE");

            JSONObject propObj = new JSONObject();
            JSONObject idObj = new JSONObject();
            idObj.putOpt("type", dtype);
            idObj.putOpt("", docId);
            propObj.putOpt("", idObj);
            // widget_info is added only when the relation id or the relation name has text. The id
            // goes to widget_type and the name to widget_name.
            if (StringUtils.hasText(relationId) || StringUtils.hasText(relationName)) {
                JSONObject subBjb = new JSONObject();
                subBjb.putOpt("widget_type", relationId);
                subBjb.putOpt("widget_name", relationName);
                propObj.putOpt("widget_info", subBjb);
            }

            // ctype is written with put, unlike the other fields, which use putOpt.
            propObj.put("ctype", ctype);
            // Argument order here is property name first, then event name.
            EventReporter.reportAction(propName, event, pathSdk, propObj);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * 创建分区标签
     *
     * @param inflater
     * @param mTitle
     * @param typeIcon
     * @param info
     * @param bean
     * @param action_count      参与人数
     * @param type              区别在哪个界面
     * @param pos               第几个Item
     * @param onClickListenerEX
     * @return
     */
    public final View createSubjectLabel(LayoutInflater inflater, String mTitle, String typeIcon, SubjectArticleInfo info, TopicListBean bean, int
            action_count, final String type, final int pos, final View.OnClickListener onClickListenerEX) {
        // Returns null when the title is empty. setSubjectTitle then finds no child and hides its
        // container.
        if (StringUtils.hasText(mTitle)) {
            // Inflated without a parent, so the root's XML layout params are not applied until the
            // caller adds the view.
            View v = inflater.inflate(R.layout.layout_ux_article_subject_label, null);
            LinearLayout ll_fain_subject_container = v.findViewById(R.id.ll_fain_subject_container);
            TextView tv_fain_subject_title = v.findViewById(R.id.tv_fain_subject_title);
            ImageView iv_fain_subject_icon = v.findViewById(R.id.iv_fain_subject_icon);
            TextView tv_fain_subject_num = v.findViewById(R.id.tv_fain_subject_num);
            ImageView iv_fain_subject_go = v.findViewById(R.id.img_topic_more);
            View iv_fain_subject_line = v.findViewById(R.id.iv_fain_subject_line);
            ll_fain_subject_container.setVisibility(View.VISIBLE);
            tv_fain_subject_title.setText(mTitle);
            if (StringUtils.hasText(typeIcon)) {
                iv_fain_subject_icon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFallbackDefault(typeIcon, iv_fain_subject_icon);
            } else {
                iv_fain_subject_icon.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subject info from the article takes precedence. When info is null, bean
                    // supplies the ids and must itself be non-null at click time.
                    String subjectId = null;
                    String fromClipId = null;
                    if (info != null) {
                        subjectId = info.getSubjectId();
                        fromClipId = info.getClipId();
                    } else {
                        subjectId = bean.getSubjectId();
                        fromClipId = bean.getClipId();
                    }
                    // Order on click: open the topic list, report "contentTopic" through the
                    // subclass, then run the caller's extra listener if there is one.
                    TopicListActivity.startTopicList(view.getContext(), subjectId, fromClipId, type, pos);
                    reportContentClick("contentTopic");

                    if (onClickListenerEX != null) {
                        onClickListenerEX.onClick(view);
                    }
                }
            });
            // The count, divider and arrow appear together only for a positive count. With 0 or a
            // negative count all three are hidden.
            if (action_count > 0) {
                tv_fain_subject_num.setText(action_count + "");
                tv_fain_subject_num.setVisibility(View.VISIBLE);
                iv_fain_subject_line.setVisibility(View.VISIBLE);
                iv_fain_subject_go.setVisibility(View.VISIBLE);
            } else {
                tv_fain_subject_num.setVisibility(View.GONE);
                iv_fain_subject_line.setVisibility(View.GONE);
                iv_fain_subject_go.setVisibility(View.GONE);
            }
            return v;
        } else {
            return null;
        }
    }


    /**
     * 列表关注
     *
     * @param tv
     * @param info
     * @param bean
     */
    public void onFollowClick(final TextView tv, final UserInfo info, final MixFeedItemBvo bean) {
        // Anonymous users are sent to login and no request is made. Otherwise, a following value
        // of 0 triggers follow and any other value triggers unfollow.
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else if (info.getFollowing() == 0) {

            new FollowTasks(model).follow2(info.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void onBegin() {
                    // The button is disabled while the request is in flight and re-enabled in
                    // handle, whatever the outcome.
                    tv.setClickable(false);
                }

                @Override
                public void handle(Exception error, ActionMessage message) {

                    tv.setClickable(true);
                    // Success needs no exception and a response code of 0.
                    if (error == null && message.getCode() == 0) {
                        new UserActionLogger().commitSubjectFeedWithType(UserActionLogger.SocialType.FOLLOW, 1);
                        updateFollowButton(tv, 1);
                        // Updating info after success makes the next tap on the same button take
                        // the unfollow branch.
                        info.setFollowing(1);
                        // Lets the feed loader sync other items. It passes the new follow flag,
                        // the user id and this holder's position under the attention view id.
                        if (feedLoader != null) {
                            MixFeedClickMeta date = new MixFeedClickMeta();
                            date.follow = info.getFollowing();
                            date.userId = info.getUserId();
                            date.cPostion = position;
                            feedLoader.onItemClick(bean, R.id.tv_lilhu_attention, tv, date);
                        }

                        // The notification prompt appears only if notifications are off for the
                        // app and the model allows a popup. saveShowPopTime runs first so the show
                        // is recorded even if the dialog is dismissed at once.
                        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && model.isCanShowPop()) {
                            model.saveShowPopTime();
                            // onNotifyCommit records the prompt's show, open and close events with
                            // the same two trailing codes.
                            model.onNotifyCommit("", "3", "2");
                            DialogHelper.showNotificationDialog(activity, 1, 0, new DialogHelper.ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            model.onNotifyCommit("notificationPopupOpen", "3", "1");
                                            PermissionUtils2.openNotificationSettings(activity);

                                        }
                                    },
                                    new DialogHelper.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            model.onNotifyCommit("notificationPopupClose", "3", "1");
                                        }
                                    });

                        }
                    } else {
                        // Message precedence is the server message text if it has any, else the
                        // exception message, else the generic unknown-error string. For example,
                        // with no exception and code 5 carrying a message, that message is shown.
                        String errorString = activity.getString(R.string.error_unknown);

                        String msg = (error != null) ? error.getMessage() : errorString;
                        msg = (message != null && StringUtils.hasText(message.getMessage())) ? message.getMessage() : msg;

                        ToastUtils2.showCenteredText(activity, msg);
                    }
                }
            });
        } else {
            new FollowTasks(model).unfollow(info.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void onBegin() {
                    tv.setClickable(false);
                }

                @Override
                public void handle(Exception error, ActionMessage message) {


                    tv.setClickable(true);

                    // Unlike follow, this branch checks for failure first, and a null message
                    // counts as a failure.
                    if (error != null || message == null || message.getCode() != 0) {
                        String errorString = activity.getString(R.string.error_unknown);

                        String msg = (error != null) ? error.getMessage() : errorString;
                        msg = (message != null && StringUtils.hasText(message.getMessage())) ? message.getMessage() : msg;

                        ToastUtils2.showCenteredText(activity, msg);
                    } else {
                        new UserActionLogger().commitSubjectFeedWithType(UserActionLogger.SocialType.FOLLOW, 0);
                        updateFollowButton(tv, 0);
                        info.setFollowing(0);
                        if (feedLoader != null) {
                            MixFeedClickMeta date = new MixFeedClickMeta();
                            date.follow = info.getFollowing();
                            date.userId = info.getUserId();
                            date.cPostion = position;
                            feedLoader.onItemClick(bean, R.id.tv_lilhu_attention, tv, date);
                        }
                    }
                }
            });
        }
    }

    /**
     * 构建VI 埋点需要的帖子信息
     *
     * @param clipId
     * @param itemId
     * @param from
     * @param from_user
     * @return
     */
    public ViewArticleCommiter.ViewArticleStamp buildViewStamp(String clipId, String itemId, String subject_id, String from, User from_user) {
        // Picks the view-statistics entry from the from value. "hotArticle" maps to trending;
        // "profile" maps to own-centre or other-user activity; "from_article_posts" maps to the
        // post list. Anything else builds a subject stamp.
        ViewArticleCommiter.ViewArticleStamp stamp = null;
        if (StringUtils.nullSafeEquals(from, "hotArticle")) {
            stamp = ViewArticleCommiter.buildOtherEntryStamp("", ViewArticleCommiter.OtherEntry.TRENDINGLIST, itemId, ViewArticleCommiter.getCatType(mArticle));
        } else if (StringUtils.nullSafeEquals(from, "profile")) {
            User creater = from_user;
            // A null from_user is treated as an empty creator id when compared with the logged-in
            // user's id.
            String createrId = creater != null ? creater.getId() : "";
            String currentUserId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            if (StringUtils.nullSafeEquals(createrId, currentUserId)) {//个人中心动态
                stamp = ViewArticleCommiter.buildOtherEntryStamp("", ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER, itemId, ViewArticleCommiter.getCatType(mArticle));
            } else {//他人中心动态
                stamp = ViewArticleCommiter.buildOtherEntryStamp("", ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, itemId, ViewArticleCommiter.getCatType(mArticle));
            }

        } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
            stamp = ViewArticleCommiter.buildOtherEntryStamp("", ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, itemId, ViewArticleCommiter.getCatType(mArticle));
        } else {
            // The default branch uses mArticle's item id, not the itemId argument, and fixes
            // position to 0.
            stamp = ViewArticleCommiter.makeSubjectStamp(clipId, mArticle.getItemId(), 0, subject_id);
        }
        return stamp;
    }

    /**
     * Cuts showText to fit roughly three lines of textStrNum characters each. It walks the lengths
     * of the first few segments in cs: each segment starts a new line, and 6 characters are held
     * back on the last kept line when more text follows. Any exception, such as cs having fewer
     * than two entries or a cut point past the end of showText, is caught and yields an empty
     * string.
     */
    public final String getShowText(String[] cs, int textStrNum, String
            showText) {
        try {
            // Both limits hold the same per-line budget L. Every cut point below is built from L,
            // 2L-6 or 3L-6.
            int charTopLimitNum1 = textStrNum;
            int charTopLimitNum2 = textStrNum;
            // Case: the first segment fits on one line.
            if (cs[0].length() <= charTopLimitNum1) {
                if (cs[1].length() <= charTopLimitNum1) {
                    // With only two segments and both fitting, the result is the first two
                    // segments' combined length.
                    if (cs.length > 2) {


                        // Third segment fits. If a non-empty fourth follows, the third line is
                        // capped at L-6. For example, with L=10 and lengths 8, 9 and 7 followed by
                        // more text, the cut is 8+9+4=21.
                        if (cs[2].length() <= charTopLimitNum1) {
                            if (cs.length > 3) {
                                if (cs[3].length() > 0) {
                                    if (cs[2].length() > (charTopLimitNum2 - 6)) {
                                        showText = showText.substring(0, cs[0].length() + cs[1].length() + (charTopLimitNum2 - 6));
                                        showText = showText + "";
                                    } else {
                                        showText = showText.substring(0, cs[0].length() + cs[1].length() + cs[2].length());
                                        showText = showText + "";
                                    }

                                } else {
                                    // No further non-empty segment, so all three segments are kept
                                    // whole.
                                    showText = showText.substring(0, cs[0].length() + cs[1].length() + cs[2].length());
                                }
                            } else {
                                showText = showText.substring(0, cs[0].length() + cs[1].length() + cs[2].length());
                            }

                        } else {
                            // Third segment is longer than a line. Keep the first two plus L-6 of
                            // the third; with L=10 and lengths 8 and 9 that is 21 characters.
                            showText = showText.substring(0, cs[0].length() + cs[1].length() + (charTopLimitNum2 - 6));
                            showText = showText + "";
                        }


                    } else {
                        showText = showText.substring(0, cs[0].length() + cs[1].length());
                    }
                } else {

                    // The second segment wraps onto two lines, so it may use up to 2L characters.
                    // It is capped at 2L-6 only when a non-empty segment follows.
                    if (cs[1].length() > charTopLimitNum2 && cs[1].length() <= charTopLimitNum2 * 2) {
                        if (cs.length > 2) {
                            if (cs[2].length() > 0) {
                                if (cs[1].length() > ((charTopLimitNum2 * 2) - 6)) {
                                    showText = showText.substring(0, cs[0].length() + ((charTopLimitNum2 * 2) - 6));
                                    showText = showText + "";
                                } else {
                                    showText = showText.substring(0, cs[0].length() + cs[1].length());
                                    showText = showText + "";
                                }
                            } else {
                                showText = showText.substring(0, cs[0].length() + cs[1].length());
                            }
                        } else {
                            showText = showText.substring(0, cs[0].length() + cs[1].length());
                        }
                    } else {
                        // The second segment is longer than two lines. Keep the first plus 2L-6
                        // characters; with L=10 and a first length of 8 the cut is 22.
                        showText = showText.substring(0, cs[0].length() + ((charTopLimitNum2 * 2) - 6));
                        showText = showText + "";
                    }
                }
            } else {
                // The first segment itself spans more than one but fewer than two lines, leaving
                // one line for what follows.
                if (cs[0].length() > charTopLimitNum2 && cs[0].length() < charTopLimitNum2 * 2) {
                    if (cs[1].length() > charTopLimitNum2) {
                        // The second segment is longer than a line, so it is cut to L-6 after the
                        // first.
                        showText = showText.substring(0, cs[0].length() + charTopLimitNum2 - 6);
                        showText = showText + "";
                    } else {
                        if (cs.length > 2) {
                            if (cs[2].length() > 0) {
                                if (cs[1].length() > (charTopLimitNum2 - 6)) {
                                    showText = showText.substring(0, cs[0].length() + charTopLimitNum2 - 6);
                                    showText = showText + "";
                                } else {
                                    // Cuts at the first segment plus L only when the text is
                                    // longer than that; otherwise showText is left as is.
                                    if (showText.length() > cs[0].length() + charTopLimitNum2) {
                                        showText = showText.substring(0, cs[0].length() + charTopLimitNum2);
                                        showText = showText + "";
                                    }
                                }
                            } else {
                                showText = showText.substring(0, cs[0].length() + cs[1].length());
                            }
                        } else {
                            showText = showText.substring(0, cs[0].length() + cs[1].length());
                        }
                    }
                } else {
                    // The first segment spans between two and almost three lines, so it is kept
                    // whole and nothing after it is shown.
                    if (cs[0].length() > charTopLimitNum2 * 2 && cs[0].length() < ((charTopLimitNum2 * 3) - 6)) {
                        if (cs[1].length() > 0) {

                            if (cs[0].length() > ((charTopLimitNum2 * 3) - 6)) {
                                showText = showText.substring(0, ((charTopLimitNum2 * 3) - 6));
                                showText = showText + "";
                            } else {
                                showText = showText.substring(0, cs[0].length());
                                showText = showText + "";
                            }
                        } else {
                            showText = showText.substring(0, cs[0].length());
                        }
                    } else {

                        // Any longer first segment, or one whose length does not fall in the
                        // ranges above, is cut at 3L-6. With L=10 that is 24 characters.
                        showText = showText.substring(0, ((charTopLimitNum2 * 3) - 6));
                        showText = showText + "";
                    }
                }
            }
        } catch (Exception e) {
            // On failure the caller receives an empty string.
            AppLogger.logWarning(logTag, "getShowText error ", e);
            showText = "";
        }
        return showText;

    }

    /**
     * 内容点击上报
     *
     * @param contentType 被点击的内容类型
     */
    public abstract void reportContentClick(String contentType);

    /**
     * 跳转到视频详情
     *
     * @param context 上下文
     * @param bean    feed
     */
    public void gotoVideoDetail(Context context, MixFeedItemBvo bean) {
        try {
            // Builds a stand-alone feed item that wraps mArticle as a "feedVideo" at position 0
            // with its own VideoFeedLoader, then opens the article through ArticleJumper.
            MixFeedItemBvo mm = new MixFeedItemBvo();
            TopicListBean sub = new TopicListBean();
            sub.setArticleBvo(mArticle);
            mm.setSubject(sub);
            mm.position = 0;
            mm.setType("feedVideo");
            // context is cast to Activity. A non-activity context throws, the exception is logged
            // below, and nothing opens.
            mm.vli = new VideoFeedLoader((Activity) context, mm, false, mArticle != null ? mArticle.getClipId() : "");
            ArticleJumper auto = new ArticleJumper((Activity) context, mm);

            // Marks entry, share entry and comment entry as clip, with video as the sub-entry and
            // an empty entry id.
            CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
            param.shareEntry = UserActionLogger.ElementType2.CLIP;
            param.commentEntry = UserActionLogger.ElementType2.CLIP;
            param.entry = UserActionLogger.ElementType2.CLIP;
            param.entryId = "";
            param.subEntry = UserActionLogger.PositionType.VIDEO;

            auto.setLinkParam(param);

            auto.openArticle(mArticle);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "gotoVideoDetail error ", e);
        }

    }



    /**
     * The button is made visible in both states. A value of 1 gives the non-activated followed
     * style; any other value gives the activated follow style.
     */
    public void updateFollowButton(TextView followBtn, int following) {
        followBtn.setVisibility(View.VISIBLE);
        if (following == 1) {
            followBtn.setText("");
            followBtn.setActivated(false);
            followBtn.setTextColor(Color.parseColor(""));
            followBtn.setBackgroundResource(R.drawable.shape_scccccc_r15);

        } else {
            followBtn.setText("");
            followBtn.setActivated(true);
            followBtn.setTextColor(Color.parseColor(""));
            followBtn.setBackgroundResource(R.drawable.shape_s5a968f_r15);
        }
    }


    public void setNormalText(Context context, ArticleBvo article, String articleText, List<AtUser> atUsers, MentionTextView normalContent,
                              TextView flcond, LinearLayout line) {
        // Builds the body text into a SpannableStringBuilder. It adds a badge when the article is
        // pinned or share-scored, truncates long text, colours the truncation suffix and links
        // @mentions, then sets the result on normalContent.
        String textBody = articleText;
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            float titleWidth;
            Drawable drawable = null;
            // Pin takes precedence over share score, and only one badge drawable is chosen.
            if (article.getPin() == 1) {
                textBody = "" + articleText;
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_ux_feed_item_pin);
            } else if (article.getShareExtScore() == 1) {
                textBody = "" + articleText;
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_ux_feed_item_shart_score);
            }
            ssb.append(textBody);

            // Text size stands in for the width of one character when estimating how many
            // characters fit on a line.
            float unitWidth = normalContent.getTextSize();
            titleWidth = normalContent.getPaint().measureText(textBody);

            // Available width is the display width minus the line container's left and right
            // padding.
            int leftScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - (line
                    .getPaddingRight() + line
                    .getPaddingLeft());
            // Estimated line count. For example, 3000 px of text over 960 px gives ceil(3.125)=4.
            int currentSize = (int) Math.ceil(titleWidth / leftScreenWidth);
            // Characters per line. For example, 960 px at a text size of 40 gives 24.
            int leftUnits = (int) Math.ceil(leftScreenWidth / unitWidth);


            // Text containing line breaks is cut by getShowText using the per-line character
            // estimate, then rebuilt.
            if (textBody.contains("\n")) {
                String textSub = textBody.replace("\n", "");
                String[] cs = textSub.split("");
                String showText = getShowText(cs, leftUnits, textSub);
                textSub = showText;
                textSub = textSub.replace("", "\n");
                ssb.clear();
                ssb.append(textSub);
                ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor(""));

                // The colour span covers only the last two characters, and only when the text ends
                // with the suffix.
                if (textSub.endsWith("")) {
                    ssb.setSpan(fcsBlue, textSub.length() - 2, textSub.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            } else {
                // Only text estimated at more than three lines is cut. With 24 characters per line
                // the cut keeps 24*3-7=65 characters before the suffix is appended.
                if (currentSize > 3) {
                    leftUnits = (leftUnits * 3) - 7;
                    int textStrNum = leftUnits;

                    int startPosition = textStrNum;
                    textBody = ssb.toString().substring(0, startPosition) + "";
                    ssb.clear();
                    ssb.append(textBody);
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor(""));
                    // The last two characters of the truncated text get the foreground colour.
                    ssb.setSpan(fcsBlue, textBody.length() - 2, textBody.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {

                    // Short text keeps its full length and gets 7 px of extra line spacing. The
                    // optional flcond view is hidden in this case.
                    normalContent.setLineSpacing(7, 1.0f);
                    if (flcond != null) {
                        flcond.setVisibility(View.GONE);
                    }

                }
            }


            // The badge replaces the first two characters with a 32x15 dp drawable, so it relies
            // on the prefix added when the badge was chosen.
            if (drawable != null) {
                drawable.setBounds(0, 0, DensityUtils.dp2px(context, 32), DensityUtils.dp2px(context, 15));
                DrawableSpan2 dcsf = new DrawableSpan2(drawable);
                ssb.setSpan(dcsf, 0, 2, 1);
            }

            // Iterates using the size of atUsers but reads entries from article.getAtUsers(), so
            // both lists must hold the same users in the same order.
            if (atUsers != null && atUsers.size() > 0) {
                for (int i = 0; i < atUsers.size(); i++) {
                    AtUser atUser = article.getAtUsers().get(i);
                    if (atUser != null) {
                        final String userId = atUser.getId();
                        String name = atUser.getName();
                        String searchStr = "@" + name + " ";
                        String text = ssb.toString();
                        // Only the first occurrence of "@name " is linked. The span covers "@name"
                        // without the trailing space.
                        int start = text.indexOf(searchStr);
                        if (start != -1) {

                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // A tap opens the mentioned user's home page, carrying the
                                    // article's clip, item and article ids for attribution.
                                    UserProfileParams params = new UserProfileParams(userId, article.getClipId());
                                    params.setItemId(article.getItemId());
                                    params.setArticleId(article.getId());
                                    PersonalHomeIntents.openUserHomeSimple(context, userId, false, params);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor(""));
                                    ds.setUnderlineText(false);
                                }
                            }, start, start + ("@" + name).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            normalContent.setText(ssb);
            // Without this movement method the ClickableSpans would not receive taps.
            normalContent.setMovementMethod(SpanClickMovement.getInstance());
        } catch (Exception e) {
            // On any failure normalContent is not updated and keeps whatever text it had before.
            AppLogger.logInfo(logTag, "setNormalText error " + e);
        }
    }

    /**
     * Lays out thumbnails in vh_images_layout. A single URL gets one image sized from the
     * dimensions in its URL; otherwise up to nine grid cells are drawn. Each thumbnail opens the
     * image viewer at its own index, with a view stamp when bean has a subject.
     */
    public void setImages(final Context context, List<String> imagesUrl, final MixFeedItemBvo bean, FrameLayout vh_images_layout, View.OnClickListener onClickListener) {
        AppLogger.logVerbose(logTag, "imageSize = " + imagesUrl.size());
        vh_images_layout.removeAllViews();

        AppLogger.logVerbose(logTag, "run is called");
        // Single-image path. The URL must split on dots into more than three parts, and parts 1
        // and 2 are parsed as pixel width and height. If these conditions fail, the container is
        // left empty.
        if (imagesUrl != null && imagesUrl.size() > 0 && imagesUrl.size() == 1) {
            vh_images_layout.removeAllViews();
            RoundImageView imageView = new RoundImageView(context);
            String url = imagesUrl.get(0);
            if (url.contains(".")) {
                String[] cs = url.split("\\.");
                if (cs != null && cs.length > 0) {
                    if (cs.length > 3) {
                        // Non-integer parts make Integer.valueOf throw out of this method, because
                        // this path has no try block.
                        int width = Integer.valueOf(cs[1]);
                        int height = Integer.valueOf(cs[2]);
                        double times = (double) height / (double) width;
                        int defHeight = DensityUtils.dp2px(context, 173);
                        int defWidth = DensityUtils.dp2px(context, 130);
                        // Width is fixed at 130 dp and height follows the aspect ratio, capped at
                        // 173 dp. For example, a 400x800 source at density 2 gives 260 px wide,
                        // 520 px computed, capped to 346 px.
                        int current = (int) (defWidth * times);
                        int realHeight = current > defHeight ? defHeight : current;
                        FrameLayout.LayoutParams lps2 = new FrameLayout.LayoutParams(defWidth, realHeight);
                        imageView.setLayoutParams(lps2);
                        imageView.setType(1);
                        imageView.setBorderRadius(10);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoader2.getInstance().displayImageNoSizeListener(url, imageView, null, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean
                                    isFirstResource) {
                                imageView.setImageResource(R.drawable.icon_ux_list_item_image_failed);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                    isFirstResource) {
                                return false;
                            }
                        });
                        vh_images_layout.addView(imageView);
                        // The container is resized to the image plus its paddings. Its params are
                        // LinearLayout params, so its parent must be a LinearLayout.
                        int widthFF = defWidth + vh_images_layout.getPaddingLeft() + vh_images_layout.getPaddingRight();
                        int heightFF = realHeight + vh_images_layout.getPaddingTop() + vh_images_layout.getPaddingBottom();
                        LinearLayout.LayoutParams faa2 = new LinearLayout.LayoutParams(widthFF, heightFF);
                        vh_images_layout.setLayoutParams(faa2);
                        vh_images_layout.requestLayout();

                        // Index stored on the view and read back by the click handler as the
                        // viewer's start page.
                        imageView.setTag(R.id.image_delete, 0);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 小图查看
                                List<String> datas = new ArrayList<>();
                                // The viewer list holds just this one URL, resized to the device
                                // width.
                                datas.add(ApiUrls.resolveResizedImageUrl(url, ZhiyueApplication.getInstance().getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                                // With a subject-bearing bean, a view stamp is chosen the same way
                                // as in buildViewStamp, but with the bean's position and
                                // mArticle's creator. Without one, the viewer opens with no stamp.
                                if (bean != null && bean.getSubject() != null) {
                                    articleId = mArticle.getId();
                                    String from = bean.getFrom();
                                    ViewArticleCommiter.ViewArticleStamp stamp = null;
                                    if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                                        stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, mArticle.getItemId(), bean
                                                .getPostion(), ViewArticleCommiter.getCatType(mArticle));
                                    } else if (StringUtils.nullSafeEquals(from, "profile")) {
                                        //个人中心动态详情
                                        UserInfo creater = mArticle.getCreator();
                                        String createrId = creater != null ? creater.getUserId() : "";
                                        String currentUserId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                                        //个人中心动态
                                        ViewArticleCommiter.OtherEntry entyType = StringUtils.nullSafeEquals(createrId,
                                                currentUserId) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry
                                                .USER_ACTIVITYS;
                                        stamp = ViewArticleCommiter.otherEntryStamp(entyType, mArticle.getItemId(), bean.getPostion(), ViewArticleCommiter
                                                .getCatType(mArticle));
                                    } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                                        stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, mArticle.getItemId(),
                                                bean.getPostion(), ViewArticleCommiter.getCatType(mArticle));
                                    } else {
                                        // 轮播混排中帖子的进入详情的流量统计
                                        String subjectId = bean.getSubject().getSubjectId();
                                        String fromClipId = bean.getSubject().getClipId();
                                        int position = bean.getPostion();
                                        stamp = ViewArticleCommiter.makeSubjectStamp(fromClipId, mArticle.getItemId(), position, subjectId);
                                    }
                                    // Tags the stamp as an image view. A feed click is also
                                    // committed when the bean carries feed info.
                                    stamp.mediaType = "img";
                                    if (bean.getFeedInfo() != null) {
                                        FeedInfoBvo feedInfo = bean.getFeedInfo();
                                        StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), bean.getType(), bean.getSubject()
                                                .getArticleBvo() != null ? bean.getSubject().getArticleBvo().getId() : "", "2");
                                    }
                                    int index1 = (int) view.getTag(R.id.image_delete);
                                    ImgViewerActivityFactory.startWithStamp(context, datas, index1, stamp, false);
                                } else {//分区帖子
                                    int index1 = (int) view.getTag(R.id.image_delete);
                                    ImgViewerActivityFactory.start(context, datas, index1, null, null, null, false);
                                }
                                reportContentClick("contentImage");

                                if (onClickListener != null) {
                                    onClickListener.onClick(view);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            vh_images_layout.removeAllViews();
            // Cell size comes from the inherited getImageViewWidth, and cells are 8 dp apart.
            int width = getImageViewWidth(context);
            int widthPadding = DensityUtils.dp2px(context, 8);
            int currentColum = 0;
            int currentLine = 0;
            int COLUM = 3;
            // Two or four images use two columns; every other count uses three.
            if (imagesUrl.size() == 4 || imagesUrl.size() == 2) {
                COLUM = 2;
            }
            AppLogger.logVerbose(logTag, "width = " + width);
            List<String> datas = new ArrayList<>();
            int i = 0;

            for (String url : imagesUrl) {
                //小图入口：只显示前 9 张，其余只加入查看列表
                if (i >= 9) {
                    datas.add(ApiUrls.resolveResizedImageUrl(url, screenWidth, 0));
                    continue;
                }
                datas.add(ApiUrls.resolveResizedImageUrl(url, screenWidth, 0));
                RoundImageView imageView = new RoundImageView(context);
                FrameLayout.LayoutParams lps2 = new FrameLayout.LayoutParams(width, width);
                currentColum = i % COLUM;
                currentLine = i / COLUM;
                // Cells are positioned by margins inside the FrameLayout. For example, with three
                // columns, i=4 lands at column 1, row 1, offset by one cell plus gap in each
                // direction.
                lps2.setMargins(currentColum * (width + widthPadding), currentLine * (width + widthPadding), 0, 0);
                imageView.setLayoutParams(lps2);
                imageView.setType(1);
                imageView.setBorderRadius(10);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RequestListener gl = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.icon_ux_list_item_image_failed);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                };

                ImageLoader2.getInstance().displayImageFull(imageView, url, width, width, gl, null);
                vh_images_layout.addView(imageView);
                // The tag matches the URL's index in datas because both follow the same loop
                // order.
                imageView.setTag(R.id.image_delete, i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean != null && bean.getSubject() != null) {
                            articleId = mArticle.getId();
                            String from = bean.getFrom();
                            ViewArticleCommiter.ViewArticleStamp stamp = null;
                            if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                                stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, mArticle.getItemId(), bean
                                        .getPostion
                                                (), ViewArticleCommiter.getCatType(mArticle));
                            } else if (StringUtils.nullSafeEquals(from, "profile")) {
                                //个人中心动态详情
                                UserInfo creater = mArticle.getCreator();
                                String createrId = creater != null ? creater.getUserId() : "";
                                String currentUserId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                                //个人中心动态
                                ViewArticleCommiter.OtherEntry entyType = StringUtils.nullSafeEquals(createrId,
                                        currentUserId) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry
                                        .USER_ACTIVITYS;
                                stamp = ViewArticleCommiter.otherEntryStamp(entyType, mArticle.getItemId(), bean.getPostion(), ViewArticleCommiter
                                        .getCatType(mArticle));
                            } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                                stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, mArticle.getItemId(),
                                        bean.getPostion(), ViewArticleCommiter.getCatType(mArticle));
                            } else {
                                // 轮播混排中帖子的进入详情的流量统计
                                String subjectId = bean.getSubject().getSubjectId();
                                String fromClipId = bean.getSubject().getClipId();
                                int position = bean.getPostion();
                                stamp = ViewArticleCommiter.makeSubjectStamp(fromClipId, mArticle.getItemId(), position, subjectId);
                            }
                            stamp.mediaType = "img";
                            if (bean.getFeedInfo() != null) {
                                FeedInfoBvo feedInfo = bean.getFeedInfo();
                                StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), bean.getType(), bean.getSubject()
                                        .getArticleBvo() != null ? bean.getSubject().getArticleBvo().getId() : "", "2");
                            }
                            int index1 = (int) view.getTag(R.id.image_delete);
                            ImgViewerActivityFactory.startWithStamp(context, datas, index1, stamp, false);
                        } else {//分区进入
                            int index1 = (int) view.getTag(R.id.image_delete);
                            ImgViewerActivityFactory.start(context, datas, index1, null, null, null, false);
                        }
                        reportContentClick("contentImage");

                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
                i++;
            }

            // Rows are i divided by the column count, rounded up. For example, five images in
            // three columns give 2 rows.
            int line = (i / COLUM) + (i % COLUM == 0 ? 0 : 1);
            // The resulting height is rows times cell size, plus gaps between rows, plus vertical
            // padding. For example, two rows give 2w + 8 dp + padding.
            int width2 = width * line + widthPadding * (line - 1) + vh_images_layout.getPaddingBottom() + vh_images_layout.getPaddingTop();
            LinearLayout.LayoutParams faa2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width2);
            vh_images_layout.setLayoutParams(faa2);
            vh_images_layout.requestLayout();

        }
    }

    public void setSubjectTitle(Context context, String type, int position, ViewGroup layout, final String subjectId, final View.OnClickListener onClickListener) {

        // Builds the topic label from mArticle's subject info, or from topicListBean when that is
        // null, and shows the container only if a label was added. Exceptions, such as both
        // sources being null, are logged and swallowed.
        try {
            // 话题布局
            SubjectArticleInfo info = mArticle.getSubjectInfo();
            String mTitle = null;
            String typeIcon = null;
            int action_count = 0;
            if (info != null) {
                mTitle = info.getTitle();
                typeIcon = info.getTypeIconId();
                action_count = info.getActionCount();
            } else {
                mTitle = topicListBean.getTitle();
                typeIcon = topicListBean.getTypeIconId();
                action_count = topicListBean.getActionCount();
            }
            // Old labels are removed first so a recycled holder does not stack labels.
            if (layout != null) {
                layout.removeAllViews();
            }
            View label = createSubjectLabel(LayoutInflater.from(context), mTitle, typeIcon, info, topicListBean, action_count, type, position,
                    onClickListener);
            if (label != null && layout != null) {
                layout.addView(label);
            }
            if (layout != null) {
                if (layout.getChildCount() > 0) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setSubjectTitle error ", e);
        }
    }

    /**
     * 设置视频封面 视频封面
     *
     * @param nwidth
     * @param nheight
     * @param vh_images_layout
     */
    public void setVideoSurface(final Context context, String imagesUrl, String nwidth, final String clipId, final String itemId, int nheight, final
    ViewArticleCommiter.CatType
                                 catType, final MixFeedItemBvo bean, final User from_user, FrameLayout vh_images_layout, final View.OnClickListener
                                 onClickListener) {

        // Shows a single video cover whose orientation comes from the dimensions in the URL.
        // Tapping it commits a view stamp, opens the video detail, reports the click and then
        // calls the optional listener.
        vh_images_layout.removeAllViews();

        String[] cs = null;
        if (!TextUtils.isEmpty(imagesUrl)) {
            cs = imagesUrl.split("\\.");
        }
        // Default dimensions are equal. Because the size choice below needs width strictly greater
        // than height, the default produces the portrait size.
        String videosWidth = String.valueOf(226);
        String videosHeight = String.valueOf(226);
        // Parts 1 and 2 of a dot-split URL with more than three parts are taken as width and
        // height. For example, "x.640.360.y" counts as landscape.
        if (cs != null && cs.length > 3) {
            videosWidth = cs[1];
            videosHeight = cs[2];
        }
        if (!TextUtils.isEmpty(videosWidth) && !TextUtils.isEmpty(videosHeight)) {
            int defWidth = 0;
            int defHeight = 0;
            // Non-integer parts make parseInt throw out of this method. Landscape covers are
            // 172x130 dp; all others are 130x172 dp.
            if (Integer.parseInt(videosWidth) > Integer.parseInt(videosHeight)) {
                defWidth = DensityUtils.dp2px(context, 172);
                defHeight = DensityUtils.dp2px(context, 130);
            } else {
                defWidth = DensityUtils.dp2px(context, 130);
                defHeight = DensityUtils.dp2px(context, 172);
            }
            // The source, and the subject id (empty when the bean has no subject), are captured
            // now and used later when the cover is tapped.
            String from = bean.getFrom();
            TopicListBean sub1 = bean.getSubject();
            String subjectId = sub1 != null ? sub1.getSubjectId() : "";
            View itemView = activity.getLayoutInflater().inflate(R.layout.layout_ux_list_item_video_surface, null);
            final RoundImageView lulivs_riv_video_surface = (RoundImageView) itemView.findViewById(R.id.lulivs_riv_video_surface);
            final ImageView start = itemView.findViewById(org.pytorch.R.id.start);
            int width = defWidth;
            int height = defHeight;
            lulivs_riv_video_surface.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            lulivs_riv_video_surface.setBackgroundResource(R.drawable.shape_99dedede_r10);

            // A failed load switches the play icon to its failed variant. A successful load sets
            // the normal icon and removes the placeholder background.
            RequestListener requestListener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    start.setImageResource(R.drawable.icon_ux_list_item_video_start_failed);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                        isFirstResource) {
                    start.setImageResource(R.drawable.icon_ux_list_item_video_start);
                    lulivs_riv_video_surface.setBackground(null);
                    return false;
                }
            };


            ImageLoader2.getInstance().displayImageNoSizeListener(imagesUrl, lulivs_riv_video_surface, null, requestListener);

            vh_images_layout.addView(itemView);

            // The container is sized to the cover plus its paddings, using LinearLayout params as
            // in the single-image path.
            int widthFF = width + vh_images_layout.getPaddingLeft() + vh_images_layout.getPaddingRight();
            int heightFF = height + vh_images_layout.getPaddingTop() + vh_images_layout.getPaddingBottom();
            LinearLayout.LayoutParams faa2 = new LinearLayout.LayoutParams(widthFF, heightFF);
            vh_images_layout.setLayoutParams(faa2);
            vh_images_layout.requestLayout();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewArticleCommiter.ViewArticleStamp stamp = buildViewStamp(clipId, itemId, subjectId, from, from_user);
                    stamp.mediaType = "video";
                    // The stamp is committed before navigation so the view is recorded even if
                    // opening the detail fails.
                    StatisticalUtil.commit(stamp);
                    gotoVideoDetail(context, bean);
                    reportContentClick("contentVideo");
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });
        }
    }


    /**
     * 评论点击回调
     */
    public interface OnCommentBvoClickListener {
        void onCommentClick(View newView, CommentBvo commentBvo);
    }

    /**
     * 上下拆分标签
     *
     * @param index
     * @param mTextList
     * @param curve
     */
    public int showComment(CommentBvo commentBvo, int index, List<MentionTextView> mTextList, int curve, final
    OnCommentBvoClickListener onCommentClick) {

        // Fills the MentionTextView at index with one comment: author name, optional quoted name,
        // text, and suffixes for type 1, images or video, with colour, bold and icon spans. It
        // returns 0 if index is out of range or the text is empty, and otherwise returns index,
        // including after a caught exception.
        try {

            if (index >= mTextList.size()) {

                return 0;
            }

            StringBuilder builder = new StringBuilder();
            String name = commentBvo.getName() == null ? "" : commentBvo.getName();
            CommentQuoteBvo quoteBvo = commentBvo.getQuote();

            int type = commentBvo.getType();
            String comment_info = commentBvo.getText();

            int preName = 0;
            int preNameEnd = 0;

            int importName = 0;

            int importendName = 0;
            // Without a quote only the author's name is highlighted. With a quote, the highlight
            // extends across the quoted name, and a second colour covers the four characters after
            // the author's name.
            if (quoteBvo == null) {
                builder.append(name);
                builder.append("");
                builder.append(comment_info);

                preName = 0;
                preNameEnd = name.length();
                importName = 0;
                importendName = 0;

            } else {
                builder.append(name);
                builder.append("");
                builder.append(quoteBvo.getName());
                builder.append("");
                builder.append(comment_info);

                preName = 0;
                // The fixed offsets here and the end offsets below (7, 5 and 4 from the end) are
                // tied to the lengths of the literals appended in this method, so change them
                // together.
                preNameEnd = name.length() + 4 + quoteBvo.getName().length();
                importName = name.length();
                importendName = name.length() + 4;
            }

            if (type == 1) {
                builder.append("");
            }
            if (StringUtils.hasText(commentBvo.getImages())) {
                builder.append("");
            }

            // The video suffix is added only when both the mp4 and the cover image are non-empty.
            if (commentBvo != null && commentBvo.getVideo() != null && !TextUtils.isEmpty(commentBvo.getVideo().getMp4()) && !
                    TextUtils.isEmpty
                    (commentBvo.getVideo().getImage())) {
                builder.append("");
            }
            String textList = builder.toString();

            if (TextUtils.isEmpty(textList)) {
                return 0;
            }
            SpannableString sp1 = new SpannableString(textList);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(""));
            // The name span runs one character past preNameEnd.
            sp1.setSpan(fcs, preName, preNameEnd + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan bis = new StyleSpan(android.graphics.Typeface.BOLD);

            sp1.setSpan(bis, preName, preNameEnd + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor(""));
            sp1.setSpan(fcs2, importName, importendName, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (StringUtils.hasText(commentBvo.getImages())) {
                Drawable draw = ContextCompat.getDrawable(activity, R.drawable.icon_ux_lookphoto);
                // A 14 dp icon replaces two characters near the end, and the final four characters
                // get their own colour.
                draw.setBounds(0, 0, DensityUtils.dp2px(activity, 14), DensityUtils.dp2px(activity, 14));
                DrawableSpan2 dcs = new DrawableSpan2(draw);
                sp1.setSpan(dcs, textList.length() - 7, textList.length() - 5, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor(""));
                sp1.setSpan(fcs3, textList.length() - 4, textList.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看图片文字变色");
            }
            if (commentBvo != null && commentBvo.getVideo() != null && !TextUtils.isEmpty(commentBvo.getVideo().getMp4()) && !
                    TextUtils.isEmpty
                    (commentBvo.getVideo().getImage())) {
                Drawable draw = ContextCompat.getDrawable(activity, R.drawable.icon_ux_lookvideo);
                draw.setBounds(0, 0, DensityUtils.dp2px(activity, 14), DensityUtils.dp2px(activity, 14));
                DrawableSpan2 dcs = new DrawableSpan2(draw);
                sp1.setSpan(dcs, textList.length() - 7, textList.length() - 5, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor(""));
                sp1.setSpan(fcs3, textList.length() - 4, textList.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看视频文字变色");
            }
            final MentionTextView view = mTextList.get(index);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View newView) {
                    if (onCommentClick != null) {
                        onCommentClick.onCommentClick(newView, commentBvo);
                    }
                }
            });

            // Forwards the raw touch Y to the host activity, if it is one of three known types, so
            // it can track the offset. Returning false lets the click listener still fire.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int rawY = (int) event.getRawY();
                    if (activity instanceof FixNavActivity) {
                        FixNavActivity nav = (FixNavActivity) activity;
                        nav.updateTouchOffset(rawY);
                    } else if (activity instanceof TopicMainActivity) {
                        TopicMainActivity nav = (TopicMainActivity) activity;
                        nav.updateScrollOffset(rawY);
                    } else if (activity instanceof TopicListActivity) {
                        TopicListActivity nav = (TopicListActivity) activity;
                        nav.updateHeaderOffset(rawY);
                    }
                    return false;
                }
            });
            // Passing the comment's at-users lets MentionTextView link mentions inside the spanned
            // text.
            view.setText(sp1, commentBvo.getAtUsers());
            view.setLineSpacing(DensityUtils.dp2px(activity, 7), 0.9f);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "showNext error ", e);
        }
        return index;
    }

    /**
     * 全部评论更多点击回调
     */
    public interface OnMoreCommentsClickListener {

        void onClick(View view);
    }

    /**
     * 上下拼接评论
     *
     * @param commentBvo
     * @param context
     * @param rl_triangle_comment_container
     * @param ll_tfc_first                  评论容器
     * @param ll_comment_total_more_bvo     全部评论
     * @param onClickListenerEx             全部评论更多点击
     */
    public void spliceComment(List<CommentBvo> commentBvo, Context context, RelativeLayout rl_triangle_comment_container,
                              LinearLayout ll_tfc_first, LinearLayout ll_comment_total_more_bvo,
                              final OnMoreCommentsClickListener onClickListenerEx, OnCommentBvoClickListener commentBvoLister) {


        try {


            // With no comments, both containers are hidden and nothing else changes.
            if (commentBvo == null || commentBvo.size() == 0) {
                rl_triangle_comment_container.setVisibility(View.GONE);
                ll_tfc_first.setVisibility(View.GONE);
                return;
            }
            rl_triangle_comment_container.setVisibility(View.VISIBLE);
            ll_tfc_first.setVisibility(View.VISIBLE);
            List<MentionTextView> mTextList = null;
            // The two comment views are created once and cached on the container's tag. When
            // reused, both are hidden first and showComment makes each used one visible again.
            Object tag = ll_tfc_first.getTag();
            if (tag != null && tag instanceof List) {
                mTextList = (List<MentionTextView>) tag;
                mTextList.get(0).setVisibility(View.GONE);
                mTextList.get(1).setVisibility(View.GONE);
            } else {
                mTextList = new ArrayList<>(2);

                MentionTextView textView_1 = new MentionTextView(context);
                textView_1.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                mTextList.add(textView_1);

                MentionTextView textView_2 = new MentionTextView(context);
                textView_2.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                mTextList.add(textView_2);
                ll_tfc_first.setTag(mTextList);

                LinearLayout.LayoutParams ll = null;
                ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each comment view is limited to two lines with an ellipsis at the end. The
                // second view sits 8 dp below the first.
                textView_1.setMaxLines(2);
                textView_1.setLineSpacing(DensityUtils.dp2px(activity, 7), 0.9f);

                textView_1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                ll_tfc_first.addView(textView_1, 0, ll);

                ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(0, DensityUtils.dp2px(activity, 8), 0, 0);
                textView_2.setMaxLines(2);
                textView_2.setLineSpacing(DensityUtils.dp2px(activity, 7), 0.9f);

                textView_2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                ll_tfc_first.addView(textView_2, 1, ll);
            }
            int index = 0;
            int curve = 0;
            for (CommentBvo commentBvo1 : commentBvo) {
                // At most two comments are shown, whatever the list size.
                if (index > 1) {
                    break;
                }
                showComment(commentBvo1, index, mTextList, curve, commentBvoLister);
                index++;
            }

            // With a single comment the second view stays hidden.
            if (index == 1) {
                mTextList.get(1).setVisibility(View.GONE);
            }

            // The "all comments" row depends on the article's total comment count, not on the list
            // size. For example, two listed comments with a total of 5 still show it.
            if (mArticle.getStat().getComments() > 2) {
                ll_comment_total_more_bvo.setVisibility(View.VISIBLE);
                ll_comment_total_more_bvo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListenerEx != null) {
                            onClickListenerEx.onClick(view);
                        }
                    }
                });
            } else {
                // This container is null-checked only on the hide path; the show path dereferences
                // it directly.
                if (ll_comment_total_more_bvo != null) {
                    ll_comment_total_more_bvo.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "spliceComment error ", e);
        }
    }

    public void reportDocSimple(String event, String propName, MixFeedItemBvo bvo) {
        // With no relation name or id, the report omits widget_info.
        reportDocClick(event, propName, null, null, bvo);
    }
}
