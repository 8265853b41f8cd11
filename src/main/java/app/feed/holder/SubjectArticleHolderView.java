/*
 * Binds one feed entry of the subject-article kind into a prebuilt list row: the constructor
 * caches every child view, and setArticleData fills them from the entry's subject article and
 * wires each tap. The entry, its subject and its article are kept in fields, so the click
 * listeners created during binding read whatever entry the row holds when the tap happens. Taps on
 * the body, the text and the comment button all go through trackArticleClick, which debounces
 * opening the article and records where it came from. buildEventInfo turns the current entry into
 * the payload for reportContentClick and reportEvent, so the row must be bound before either is
 * called.
 */
package app.feed.holder;


import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.feed.ui.FeedItemBinder;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.UserActionLogger;
import app.event.ArticleRefreshEvent;
import app.event.CommentEvent;
import app.event.VideoClipEvent;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 *
 * 综合feed项目 文章类
 */
@NBSInstrumented
public class SubjectArticleHolderView extends UxSubjectArticleHolderView implements FeedItemBinder {
    // Fields the class assigns and reads (declarations restored).
    public ArticleBvo article;
    /**
     * Subject of the bound feed entry; refreshed by each setArticleData call and passed to
     * trackArticleClick, which reads its clip id and subject id.
     */
    public TopicListBean topicBean;
    /**
     * Taken from the parent view on each bind; can be null, so every call site checks it before
     * calling onItemAction.
     */
    public MixFeedItemViewFactory.ItemActionListener itemActionListener;
    public MixFeedItemViewFactory.ItemClickListener itemClickTag;


    /**
     * Fixed in the constructor to a single name string that identifies this holder.
     */
    public final String PAG;
    /**
     * Root of the row; every other view field is looked up inside it.
     */
    public View itemView;
    public LinearLayout rootLayout;
    public ImageView avatarView;
    public VImageView vipIcon;
    public HgImageView hgIcon;
    public ViewGroup avatarContainer;
    public TextView userNameView;
    public TextView fromView;
    public MentionTextView contentText;
    public TextView followView;

    public TextView createTimeView;
    public FrameLayout picsLayout;

    public TextView moreView;//more
    public ViewGroup labelContainer;
    public ImageView zanIcon;
    public ImageView shareIcon;
    public TextView msgCountView;
    public TextView zanCountView;
    public TextView shareCountView;
    public ViewGroup commentContainer;
    public ViewGroup zanContainer;
    public ViewGroup shareContainer;
    public TextView editView;
    public ImageView frontIcon;
    public LinearLayout commentsContainerLayout,picsLayoutParent, dynamicRoot,commentMoreLayout;
    public RelativeLayout commentsLayout,baseLine;
    public TextView topicTitleView;
    public ImageView subjectIcon;
    public View subjectLine;
    public TextView subjectTitleView;
    public TextView subjectNumView;
    public View topicMoreView;
    public TextView commentMoreView;

    /**
     * Set to the current model user id during binding, only when the article has a creator.
     */
    public String userId;
    /**
     * Tracking payload shared by the quick-comment tap handler; resetTrackingData replaces all
     * three objects before each use, so values from one tap do not carry over into the next.
     */
    private EventInfoBean eventInfo2;
    private EiSourceBean eiSource2;
    private EiDataBean eiData2;
    /**
     * Entry currently bound to this row; buildEventInfo, trackArticleClick and the listeners all
     * read it, so it has to be set by setArticleData before any of them run.
     */
    private MixFeedItemBvo feedItem;
    /**
     * Listener passed to setArticleData and handed on unchanged to openArticleWithListener when
     * the article is opened.
     */
    public MixFeedItemViewFactory.FeedConfig articleListener;

    /**
     * Expects a row inflated from the matching layout: each view is found by id once here, so a
     * layout that lacks one of these ids leaves that field null and the later bind fails. The
     * activity is stored because it is the context for image loading, navigation and the comment
     * screen.
     */
    public SubjectArticleHolderView(View itemView, Activity activity) {
        super(activity);
        PAG = "UxFeedItemSubjectArticleHolderView";
        this.activity = activity;
        this.itemView = itemView;
        rootLayout = (LinearLayout) itemView.findViewById(R.id.umils_rl_root);
        picsLayoutParent = (LinearLayout) itemView.findViewById(R.id.ll_lilt_picslayout_parent);
        dynamicRoot = itemView.findViewById(R.id.ll_lils_dynamic_root);
        avatarView = (ImageView) itemView.findViewById(R.id.umliu_riv_user_avatar);
        vipIcon = (VImageView) itemView.findViewById(R.id.umliu_iv_vip_v);
        hgIcon = (HgImageView) itemView.findViewById(R.id.umliu_iv_hg);
        avatarContainer = (ViewGroup) itemView.findViewById(R.id.umliu_fl_user_avatar);
        baseLine = itemView.findViewById(R.id.umliu_rl_base_line);
        userNameView = (TextView) itemView.findViewById(R.id.umliu_tv_user_name);
        fromView = (TextView) itemView.findViewById(R.id.umliu_tv_from);
        topicTitleView =  itemView.findViewById(R.id.tv_lilt_topic_title);
        contentText = (MentionTextView) itemView.findViewById(R.id.tv_lilt_topic_content);
        moreView = (TextView) itemView.findViewById(R.id.tv_lilt_topic_more);
        labelContainer = (ViewGroup) itemView.findViewById(R.id.clv_label);
        subjectTitleView =  itemView.findViewById(R.id.tv_fain_subject_title);
        subjectIcon =  itemView.findViewById(R.id.iv_fain_subject_icon);
        subjectLine =  itemView.findViewById(R.id.iv_fain_subject_line);
        subjectNumView =  itemView.findViewById(R.id.tv_fain_subject_num);
        topicMoreView = itemView.findViewById(R.id.img_topic_more);
        zanIcon = (ImageView) itemView.findViewById(R.id.tv_lils_zan);
        shareIcon = (ImageView) itemView.findViewById(R.id.tv_lils_share);
        msgCountView = (TextView) itemView.findViewById(R.id.tv_lils_msg_count);
        zanCountView = (TextView) itemView.findViewById(R.id.tv_lils_zan_count);
        shareCountView = (TextView) itemView.findViewById(R.id.tv_lils_share_count);
        commentContainer = (ViewGroup) itemView.findViewById(R.id.fl_comment);
        zanContainer = (ViewGroup) itemView.findViewById(R.id.fl_zan);
        shareContainer = (ViewGroup) itemView.findViewById(R.id.fl_share);
        editView = (TextView) itemView.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) itemView.findViewById(R.id.iv_lils_frontIcon);
        picsLayout = itemView.findViewById(R.id.fl_lilt_topic_pics);
        createTimeView = itemView.findViewById(R.id.fl_lilt_topic_createTime);
        //快捷评论
        commentsContainerLayout=itemView.findViewById(R.id.ll_lils_comment_container);
        commentsLayout=itemView.findViewById(R.id.rl_lils_comments);
        commentMoreLayout=itemView.findViewById(R.id.ll_lilt_comment_more);
        commentMoreView =  itemView.findViewById(R.id.tv_lilt_comment_more);
        followView = (TextView) itemView.findViewById(R.id.umliu_tv_follow);

    }

    /**
     * Gives the quick-comment handler fresh payload objects, so fields set by one tap, such as the
     * tab or item id, do not show up in the next event.
     */
    private void resetTrackingData(){
        eiData2=null;
        eiData2=new EiDataBean();
        eiSource2=null;
        eiSource2=new EiSourceBean();
        eventInfo2=null;
        eventInfo2=new EventInfoBean();
         new ReportedData();
    }

    /**
     * Sends the click payload built for the current entry under log type "1". reportEvent does the
     * same with a caller-chosen type. The ce argument names the widget, for example "contentIcon"
     * or "contentComment".
     */
    @Override
    public void reportContentClick(String ce) {
        EventInfoBean eventInfo = buildEventInfo(ce);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10023", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    /**
     * Builds the event from the bound feed entry: channel, type and widget name go into the source
     * part, while clip id, item id, media flags and extension data go into the data part. A null
     * feedItem makes this throw.
     */
    private EventInfoBean buildEventInfo(String ce) {
        EventInfoBean eventInfo = new EventInfoBean();
        EiSourceBean eiSource = new EiSourceBean();

        EiDataBean eiData = new EiDataBean();
        eventInfo.setT("900038");
        eiSource.setCe(ce);
        eiSource.setChannel(feedItem.getChannel());
        eiSource.setType(feedItem.getType());
        eventInfo.setS(eiSource);
        eiData.setClipId(feedItem.getClipId());
        eiData.setItemId(feedItem.getItemId());

        // Media flags are the strings "1" or "0". A null list and an empty list both count as "0".
        // For example, two image ids and no videos give image "1" and video "0".
        List<String> images = feedItem.getCommitImageIds();
        String image = (images != null && images.size() > 0) ? "1" : "0";
        List<String> videos = feedItem.getCommitVideos();
        String video = (videos != null && videos.size() > 0) ? "1" : "0";
        eiData.setImage(image);
        eiData.setVideo(video);
        // Extension data is looked up by the item id just stored, so setItemId must run first.
        eiData.setDsExt(feedItem.getDsExt(eiData.getItemId()));
        eventInfo.setD(eiData);
        return eventInfo;
    }

    /**
     * Opens the article at most once per 3000 ms for the same article id, then commits the entry
     * stamp that matches the entry's source. The feed click further down is committed on every
     * call, even when the open is skipped.
     */
    private void trackArticleClick(TopicListBean topicBean) {
        long temp = System.currentTimeMillis();
        // Opens when the article differs from the last one opened, or when at least 3000 ms have
        // passed. Example: two taps on one article at 1000 and 2500 ms are 1500 ms apart, so only
        // the first opens; a tap at 4200 ms is 3200 ms after the last open, so it opens again.
        if (!StringUtils.nullSafeEquals(articleId, article.getId()) || temp - timestamp >= 3000) {
            // articleId and timestamp are only updated when the article actually opens, so the
            // debounce window is measured from the last open, not from the last tap.
            articleId = article.getId();
            timestamp = temp;
            openArticleWithListener(activity, feedItem, this.article, false, articleListener);
            // The source string picks the stamp: "hotArticle", "profile" and "from_article_posts"
            // each map to an entry type. Any other value, null included, falls through to a
            // subject stamp built from the passed topic bean.
            String from = this.feedItem.getFrom();
            if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            } else if (StringUtils.nullSafeEquals(from, "profile")) {
                UserInfo userInfo = article.getCreator();
                String userId = userInfo != null ? userInfo.getUserId() : "";
                // On a profile list, the entry type depends on whether the creator is the
                // signed-in user. A null creator gives an empty user id, which leads to the
                // other-user branch.
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(StringUtils.nullSafeEquals(userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                        article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            } else {
                StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(topicBean.getClipId(), article.getItemId(), feedItem.getPostion(), topicBean.getSubjectId()));
            }

            // Only notified when the article really opened, not on a debounced tap.
            if (null != itemActionListener) {
                itemActionListener.onItemAction(feedItem);
            }

        }
        //动态引入打点
        if (feedItem.getFeedInfo() != null) {
            // Feed position data comes from the entry's feed info, and the article id falls back
            // to "" when the subject has no article.
            FeedInfoBvo feedInfo = feedItem.getFeedInfo();
            StatisticalUtil.commitFeedClick(
                    feedInfo.getFeedId(),
                    feedInfo.getPosition(),
                    feedItem.getType(),
                    topicBean.getArticleBvo() != null ? topicBean.getArticleBvo().getId() : "",
                    "2"
            );
        }
    }

    /**
     * Same payload as reportContentClick, but the log type comes from the caller; the follow
     * button passes "8" when already following and "7" otherwise.
     */
    public void reportEvent(String channel, String ce) {
        EventInfoBean eventInfo = buildEventInfo(ce);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType(channel, "10023", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }


    /**
     * Fills the row from feedItem. A null entry or a null subject returns before any view changes,
     * and a subject without an article binds nothing past the stored listeners and fields. Every
     * exception raised during binding is caught and logged, so a bad entry leaves a partly filled
     * row rather than crashing the list.
     */
    public void setArticleData(View parentView, GenericListController.ItemPosition position, FeedInfoBvo feedInfoBvo, final MixFeedItemBvo feedItem, MixFeedItemViewFactory.FeedConfig listener) {
        if (feedItem == null) {
            return;
        }

        try {
            topicBean = feedItem.getSubject();
            if (topicBean == null) {
                return;
            }

            // The model and the screen width are loaded lazily on the first bind and reused by
            // later binds of the same holder.
            if (null == model) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }

            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }
            this.articleListener = listener;
            // The click and action listeners are stored as tags on the parent list view and read
            // back on each bind.
            itemClickTag = MixFeedItemViewFactory.getItemClickTag(parentView);
            itemActionListener = MixFeedItemViewFactory.getItemActionTag(parentView);
            this.feedItem = feedItem;
            this.position = feedItem.getPostion();
            // The entry's source string is kept in pendingText and passed to setSubjectTitle as
            // the label text source.
            this.pendingText = this.feedItem.getFrom();
            ArticleBvo article = topicBean.getArticleBvo();
            if (null != article) {
                this.article = article;
                // The article is stored in two fields: article, read by this class's listeners,
                // and mArticle, for the inherited helpers.
                this.mArticle = article;
                if (null == this.model) {
                    this.model = ZhiyueApplication.getInstance().getZhiyueModel();
                }
                if (null != this.model && null != article.getCreator()) {
                    this.userId = this.model.getUserId();
                    this.model.isMe(article.getCreator().getUserId());
                }

                // Cards that end with a rounded bottom get a bottom background; the rest get a
                // top-rounded one that depends on the entry's position.
                if (feedItem.isCardViewBottomRound()) {
                    setBottomBackground(rootLayout);
                } else {
                    setTopRoundBackground(rootLayout, feedItem.getPostion(), feedItem);
                }
                setSubjectTitle(activity, pendingText, this.position, labelContainer, feedItem.getChannel(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "topic_tag", "BUTTON", SubjectArticleHolderView.this.feedItem);

                    }
                });

                // Title wins over summary. An article with no title and the summary "Hello" shows
                // "Hello"; with neither, the text view is hidden.
                String titleText = "";
                if (StringUtils.hasText(article.getTitle())) {
                    titleText = article.getTitle();
                } else if (StringUtils.hasText(article.getSummary())) {
                    titleText = article.getSummary();
                }
                if (StringUtils.hasText(titleText)) {
                    this.contentText.setVisibility(View.VISIBLE);
                    setNormalText(activity, article, titleText, article.getAtUsers(), contentText, moreView, picsLayoutParent);
                } else {
                    this.contentText.setVisibility(View.GONE);
                }
                //多视频-显示的是第一个视频
                List<VideoBvo> videoBvo = article.getVideos();
                // Clears media views left from the previous entry before deciding what this one
                // shows, because holders are reused.
                picsLayout.removeAllViews();
                // Only the first video is shown. An article with a vote URL hides the media area
                // even when it has videos, and its images are not shown either.
                if (null != videoBvo && videoBvo.size() > 0) {
                    //投票暂不支持视频
                    VideoBvo firstVideo = videoBvo.get(0);
                    if (TextUtils.isEmpty(article.getVoteUrl())) {
                        picsLayout.setVisibility(View.VISIBLE);
                        if (null != firstVideo) {
                            setVideoSurface(activity, firstVideo.getImage(), firstVideo.getMp4(), article.getClipId(), article.getId(),feedItem.getPostion(), ViewArticleCommiter.getCatType(SubjectArticleHolderView.this.article),
                                    feedItem, null, picsLayout, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "picture_area", "BUTTON", SubjectArticleHolderView.this.feedItem);
                                        }
                                    });
                        }
                    }else{
                        picsLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Images are used only when there is no video; a null or empty id list hides
                    // the media area.
                    List<String> images = article.getImageIds();
                    if (null != images && images.size() > 0) {
                        picsLayout.setVisibility(View.VISIBLE);
                        setImages(activity, images, this.feedItem, picsLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "picture_area", "BUTTON", SubjectArticleHolderView.this.feedItem);
                            }
                        });
                    } else {
                        picsLayout.setVisibility(View.GONE);
                    }
                }

                final UserInfo author = article.getCreator();
                if (null != author) {
                    avatarContainer.setVisibility(View.VISIBLE);
                    userNameView.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.VISIBLE);
                    userNameView.setText(author.getName());
                    // The default avatar is set first so a recycled row does not keep showing the
                    // previous author while the new image loads.
                    avatarView.setImageResource(R.drawable.default_avatar_ios7);
                    ImageLoader2.getInstance().displayYSized(avatarView, author.getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                    // The profile params carry the clip, item and article ids of whatever this
                    // holder holds at tap time, because the fields are read inside the listener.
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserProfileParams params = new UserProfileParams(author.getUserId());
                            if (SubjectArticleHolderView.this.topicBean != null) {
                                params.setClipId(SubjectArticleHolderView.this.topicBean.getClipId());
                            }
                            if (SubjectArticleHolderView.this.article != null) {
                                params.setItemId(SubjectArticleHolderView.this.article.getItemId());
                                params.setArticleId(SubjectArticleHolderView.this.article.getId());

                            }
                            PersonalHomeIntents.openUserHomeSimple(activity,author.getUserId(),false,params);
                            reportContentClick("contentIcon");
                            reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "theme_header", "BUTTON", SubjectArticleHolderView.this.feedItem);

                        }
                    });
                    if (author != null) {
                        vipIcon.setData(author.getvIcon(), "");
                        hgIcon.setImage(author.getHgIcon());
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }
                    // The follow button is shown only when a model exists and the author is not
                    // the signed-in user; otherwise it is hidden.
                    ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                    if (zhiyueModel != null && !zhiyueModel.isMe(author.getUserId())) {
                        followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event type and widget name are chosen from the author's
                                // following flag as it is at tap time, where 1 means already
                                // following; onFollowClick runs after both reports.
                                reportEvent(author.getFollowing() == 1 ? "8" : "7", "contentFollow");
                                reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", author.getFollowing() == 1 ? "cancel_follow_writer" : "follow_writer", "BUTTON", SubjectArticleHolderView.this.feedItem);

                                onFollowClick(followView, author, SubjectArticleHolderView.this.feedItem);
                            }
                        });
                        updateFollowButton(followView, author.getFollowing());
                        followView.setVisibility(View.VISIBLE);
                    } else {
                        followView.setVisibility(View.GONE);
                    }
                } else {
                    // With no creator, the row shows the admin name and a bundled avatar, and
                    // there is no follow button.
                    userNameView.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.VISIBLE);
                    avatarContainer.setVisibility(View.VISIBLE);
                    userNameView.setText(R.string.admin_name);
                    followView.setVisibility(View.GONE);
                    ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatarView, ImageLoader2.getIosAvatarPlaceholder());
                }
                Map data = article.getData();
                String nearDesc = "";
                if (null != article.getCreator() && null != article.getCreator().getHelpUser()
                && StringUtils.hasText(article.getCreator().getHelpUser().getMemo())
                ) {
                    nearDesc = article.getCreator().getHelpUser().getMemo();
                    if(nearDesc.length()>6&&data!=null&& data.containsKey("distanceMsg")&&StringUtils.hasText((String) data.get("distanceMsg"))){
                        nearDesc=nearDesc.substring(0,5)+"...";
                    }
                }
                String nearDescTemp = nearDesc;
                if (null != data && data.containsKey("distanceMsg") && StringUtils.hasText((String) data.get("distanceMsg"))) {
                    String distanceMsg = (String) data.get("distanceMsg");
                    if (StringUtils.hasText(nearDescTemp)) {
                        nearDescTemp += "·";
                    }
                    nearDescTemp += distanceMsg;
                }
                // The article time is multiplied by 1000 before relative formatting, so it is
                // treated as seconds. A value of 0 or less hides the time view.
                if (article.getArticleTime() > 0) {
                    createTimeView.setVisibility(View.VISIBLE);
                    createTimeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000));
                } else {
                    createTimeView.setVisibility(View.GONE);
                }

                // The profession and the skill description are joined with "｜" only when both are
                // present. "Teacher" and "Math" give "Teacher｜Math", a skill alone gives "Math",
                // and neither hides the line.
                StringBuilder sb = new StringBuilder();
                if(author !=null) {
                    if (!TextUtils.isEmpty(author.getProfession())) {
                        sb.append(author.getProfession());
                    }
                    if (sb.length() > 0 && !TextUtils.isEmpty(author.getSkillDesc())) {
                        sb.append("｜");
                    }
                    if (!TextUtils.isEmpty(author.getSkillDesc())) {
                        sb.append(author.getSkillDesc());
                    }
                }
                String text = sb.toString();

                if (StringUtils.hasText(text)) {
                    fromView.setText(text);
                    fromView.setVisibility(View.VISIBLE);
                } else {
                    fromView.setVisibility(View.GONE);
                }

                // A null stat or zero comments shows the label "评论" instead of "0".
                if (null != article.getStat() && article.getStat().getComments() != 0) {
                    msgCountView.setText(StringUtils.formatCount(article.getStat().getComments()));
                } else {
                    msgCountView.setText("评论");
                }
                // The comment placeholder gets null as its first argument and uses the edit view
                // and the front icon of this row.
                bindCommentPlaceholder(null, editView, frontIcon, activity, article, feedItem);

                // A tap on the comment button is reported as a comment click and then takes the
                // same debounced open path as a tap on the body.
                commentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick("COMMENT", "SHQ_R_1626182248187", "COMMENTS", SubjectArticleHolderView.this.feedItem.getItemId(), null, null, SubjectArticleHolderView.this.feedItem.getReportCtype(), SubjectArticleHolderView.this.feedItem);
                        trackArticleClick(topicBean);
                    }
                });

                // Like the comment count above, a null stat or a zero count shows the label
                // instead of a number for agrees and shares.
                if (null != article.getStat() && article.getStat().getAgrees() > 0) {
                    zanCountView.setText(formatDynamicNum(article.getStat().getAgrees()));
                } else {
                    zanCountView.setText("点赞");
                }
                // The like helper gets the current agree count, 0 when the stat is null, and calls
                // back after each toggle so this holder can report a thumb up or a thumb down.
                bindLikeButton(this.activity, this.article, feedItem, this.zanContainer, this.zanIcon, this.zanCountView, null != this.article.getStat() ? this.article.getStat().getAgrees() : 0, "点赞", new FeedItemBaseHolderView.AgreeChangeListener() {
                    @Override
                    public void onAgreeChanged(View v, boolean isSelected) {

                        if (isSelected) {//点赞

                            reportDocSimple("THUMB_UP", "SHQ_R_1626182248187", SubjectArticleHolderView.this.feedItem);
                        } else {//取消点赞

                            reportDocSimple("THUMB_DOWN", "SHQ_R_1626182248187", SubjectArticleHolderView.this.feedItem);
                        }
                    }
                });

                // Shares follow the same rule as agrees: a count above 0 is formatted, and
                // anything else shows the label "分享".
                if (null != article.getStat() && article.getStat().getShares() > 0) {
                    shareCountView.setText(formatDynamicNum(article.getStat().getShares()));
                } else {
                    shareCountView.setText("分享");
                }
                // 分享
                bindShareButton(shareContainer, activity, article, feedItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportDocSimple("SHARE", "SHQ_R_1626181773122", SubjectArticleHolderView.this.feedItem);
                    }
                });

                //快捷评论
                spliceComment(this.article.getComments(), activity, commentsLayout, commentsContainerLayout, commentMoreLayout, new OnMoreCommentsClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "See all comments" opens the article's comment view directly, skipping
                        // the debounce in trackArticleClick, so it commits its own subject stamp
                        // and feed click here.
                        openArticleComment(activity, SubjectArticleHolderView.this.article, SubjectArticleHolderView.this.feedItem, false);
                        // The subject is read again from the stored entry at tap time, not from
                        // the topicBean captured during binding.
                        TopicListBean temp = SubjectArticleHolderView.this.feedItem.getSubject();
                        StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(temp.getClipId(), SubjectArticleHolderView.this.article.getItemId(), SubjectArticleHolderView.this.feedItem.getPostion(), temp.getSubjectId()));
                        //动态引入打点
                        if (SubjectArticleHolderView.this.feedItem.getFeedInfo() != null) {
                            FeedInfoBvo feedInfo = SubjectArticleHolderView.this.feedItem.getFeedInfo();
                            StatisticalUtil.commitFeedClick(
                                    feedInfo.getFeedId(),
                                    feedInfo.getPosition(),
                                    SubjectArticleHolderView.this.feedItem.getType(),
                                    temp.getArticleBvo() != null ? temp.getArticleBvo().getId() : "",
                                    "2"
                            );
                        }
                        reportContentClick("contentComment");
                        reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "check_all", "BUTTON", SubjectArticleHolderView.this.feedItem);
                        // The action listener is notified last, after every stamp and report for
                        // this tap.
                        if(itemActionListener!=null){
                            itemActionListener.onItemAction(SubjectArticleHolderView.this.feedItem);
                        }
                    }
                }, new OnCommentBvoClickListener() {
                    @Override
                    public void onCommentClick(View v, CommentBvo commentBvo) {
                        // The comment type stays -1 unless the article's clip is found in the
                        // app's clip list, in which case it takes that clip's video-clip flag.
                        int commentType=-1;
                        if (model != null && model.getAppClips() != null && SubjectArticleHolderView.this.article != null && !TextUtils.isEmpty(SubjectArticleHolderView.this.article.getClipId())) {
                            ClipMeta clip = model.getAppClips().getClip(SubjectArticleHolderView.this.article.getClipId()); //获取频道
                            if (clip != null) {
                                commentType = clip.getIsVideoClip();
                            }
                        }

                        // Each sticky event is removed before being posted again, so the comment
                        // screen sees only the values from this tap.
                        EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                        EventBus.getDefault().postSticky(new VideoClipEvent(commentType));

                        EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                        EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));

                        // Builds the quick-comment event in the shared tracking fields, each reset
                        // first. A null article or subject gives "" for the ids and tab.
                        resetTrackingData();
                        eiSource2.setbType("20001");
                        eiSource2.setCe("fl");
                        eiData2.setClipId(SubjectArticleHolderView.this.article != null ? SubjectArticleHolderView.this.article.getClipId() : "");
                        eiData2.setItemId(SubjectArticleHolderView.this.article != null ? SubjectArticleHolderView.this.article.getItemId() : "");
                        eiData2.setTab(SubjectArticleHolderView.this.feedItem != null && SubjectArticleHolderView.this.feedItem.getSubject() != null ? SubjectArticleHolderView.this.feedItem.getSubject().getSort() : "");
                        eiData2.setCc("c_t_l");
                        eventInfo2.setD(eiData2);
                        eventInfo2.setS(eiSource2);
                        eventInfo2.setT("900002");
                        UserActionLogger userActionLogger = new UserActionLogger();
                        Gson gson = new Gson();
                        // Unlike reportEvent, this log goes out under type "10008" with no extra
                        // log type.
                        userActionLogger.commitOriginLog("10008", NBSGsonInstrumentation.toJson(gson, eventInfo2));

                        EventBus.getDefault().removeStickyEvent(CommentEvent.class);

                        // The subject id, sort name and entry type each default to "" when
                        // missing, so the CommentEvent never gets null strings.
                        MixFeedItemBvo currentItem = SubjectArticleHolderView.this.feedItem;
                        String subjectId= "";
                        if(currentItem!=null&&currentItem.getSubject()!=null&&!TextUtils.isEmpty(currentItem.getSubject().getSubjectId())){
                            subjectId=currentItem.getSubject().getSubjectId();
                        }
                        String contentTypeName= "";
                        if(currentItem!=null&&currentItem.getSubject()!=null&&!TextUtils.isEmpty(currentItem.getSubject().getSort())){
                            contentTypeName=currentItem.getSubject().getSort();
                        }
                        String type = "";
                        if(currentItem!=null&&!TextUtils.isEmpty(currentItem.getType())){
                            type=currentItem.getType();
                        }
                        // The CommentEvent is posted sticky before the comment screen is launched,
                        // so it is already waiting when that screen starts.
                        EventBus.getDefault().postSticky(new CommentEvent(33, SubjectArticleHolderView.this.article.getClipId(),subjectId,contentTypeName, type));

                        // The tapped comment goes through ArticleBuilder.transform before its id,
                        // name and user id are read for the reply target. Each of these falls back
                        // to "" when it has no text.
                        ArticleBuilder.transform(commentBvo);
                        // Request code 433 and the three false flags are passed as they are. The
                        // reply is addressed to the tapped comment and its author, within this
                        // article.
                        CommentInputActivity.launch(activity, 433, SubjectArticleHolderView.this.article.getId(), SubjectArticleHolderView.this.article.getItemId(),
                                SubjectArticleHolderView.this.article.getCreator() != null ? SubjectArticleHolderView.this.article.getCreator().getUserId() : "",
                                StringUtils.hasText(commentBvo.getId()) ? commentBvo.getId() : "",
                                StringUtils.hasText(commentBvo.getName()) ? commentBvo.getName() : "", StringUtils.hasText(commentBvo.getUserId()) ? commentBvo.getUserId() : "", false, false, false);

                    }
                });
                // A tap on the text and a tap anywhere on the row both lead to the same debounced
                // open.
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackArticleClick(topicBean);
                    }
                });

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackArticleClick(topicBean);
                    }
                });
            }
        } catch (Exception e) {
            // The message uses a different holder name from PAG, so log searches for this holder
            // need both strings.
            AppLogger.logWarning("UxFeedItemSubjectArticleHolderView", "UxMyPostsViewHolder setArticleData error ", e);
        }
    }

    /**
     * Runs on the main thread for events delivered by EventBus. Null events and events of other
     * types are ignored, and any exception is logged rather than thrown.
     */
    public void onEventMainThread(Object object) {
        if (object == null)
            return;

        try {
            if (object instanceof MixFeedItemNumChangeEvent) {
                // Returns without changes when there is no bound entry, no subject or no article.
                if (feedItem == null) {
                    return;
                }
                MixFeedItemNumChangeEvent eventData = (MixFeedItemNumChangeEvent) object;
                TopicListBean topicBean = feedItem.getSubject();
                if (topicBean == null) {
                    return;
                }
                // Reassigns the article field from the entry's subject, so later taps read this
                // article even if the field held another one before.
                article = topicBean.getArticleBvo();
                if (null == article) {
                    return;
                }

                // The match is true only when the event's feed id has text and equals the
                // article's item id; a null item id makes equals throw, and the catch below logs
                // it.
                boolean isEqualFeedId = false;
                if (StringUtils.hasText(eventData.getFeedId())) {
                    isEqualFeedId = (article.getItemId().equals(eventData.getFeedId()));
                }
                if (!isEqualFeedId && StringUtils.hasText(eventData.getItemType())) {
                    article.getId().equals(eventData.getItemType());
                }
            }

        } catch (Exception e) {
            AppLogger.logWarning("SubjectArticleViewHolder", "onEventMainThread error ", e);
        }
    }

    /**
     * Does nothing; this holder is filled through setArticleData instead.
     */
    @Override
    public void bind(Context context, MixFeedItemBvo feedItem, User user) {

    }

    /**
     * Also does nothing; the user details shown on this row come from the article's creator during
     * setArticleData.
     */
    @Override
    public void bindUser(Context context, User user) {

    }
}
