/*
 * Binds one mixed-feed article item into a feed row for help posts. bindArticle is the entry
 * point. It looks up the row's child views, then fills the title, a video or image area, a creator
 * header with a follow button, and a subtitle built from memo, distance and relative time. It then
 * fills the comment preview, up to three helper avatars and a "more" link, and wires the clicks
 * that open the article, a user home page, comment input or a clip. Extras come from the article's
 * string map under the keys distanceMsg, helpUser, helpCount and helpClipId. The report methods
 * read the feedItem field, so bindArticle must first have stored a non-null item.
 */
package app.feed.holder;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;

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
import com.dormevio.zhiyue.android.api.model.meta.CommunityHelpUserInfo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.guanquan.R;

import app.feed.ui.FeedItemBinder;
import app.json.JsonParser;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.tracking.EventReporter;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields such as activity, model, screenWidth, feedLoader, feedDataCallback, position, pendingText
 * and mArticle are not declared here, so they come from the superclass; bindArticle fills them on
 * each bind.
 */
public class FeedGroupBookingHolder extends UxSubjectArticleHolderView implements FeedItemBinder {
    // Fields the class assigns and reads (declarations restored).
    public VoArticleDetail article;
    /**
     * Nothing in this class assigns topicBean, so the avatar click copies a clip id only when
     * other code has set it.
     */
    public TopicListBean topicBean;


    /**
     * Used as the log tag for every warning this class writes.
     */
    public final String tagName = "UxFeedItemGroupBookingHolderView";
    /**
     * The item of the latest bindArticle call; buildEventInfo and the click listeners dereference
     * it.
     */
    public MixFeedItemBvo feedItem;
    public LinearLayout rootLayout;
    public LinearLayout picsLayout;
    public ImageView avatarView;
    public VImageView vipView;
    public HgImageView hgView;
    public ViewGroup avatarContainer;
    public RelativeLayout baseLine;
    public TextView userNameView;
    public TextView fromView;
    public TextView followView;
    public TextView helpTitleView;
    public FrameLayout helpPicsView;
    public RelativeLayout commentsLayout;
    public LinearLayout commentsContainer;
    public LinearLayout commentMoreLayout;
    public TextView commentMoreView;
    public FrameLayout avatarsLayout;
    public FrameLayout avatar1Layout;
    public FrameLayout avatar2Layout;
    public FrameLayout avatar3Layout;
    public RoundImageView avatar1View;
    public RoundImageView avatar2View;
    public RoundImageView avatar3View;
    public TextView circleSeeView;
    public View lineView;
    public LinearLayout moreLayout;
    public TextView moreView;
    public View itemView;
    /**
     * Filled from the model only when the article has a creator; otherwise it keeps the value from
     * an earlier bind.
     */
    public String userId;

    /**
     * Binds the views right away, so the fields are usable before the first bindArticle call.
     */
    public FeedGroupBookingHolder(View convertView, Activity activity) {
        super(activity);
        this.activity = activity;
        bindViews(convertView);
    }

    /**
     * Each field is a single findViewById on the given root; an id missing from the layout leaves
     * that field null, and later calls on it throw inside bindArticle's catch.
     */
    public final void bindViews(View root) {
        itemView = root;
        rootLayout = root.findViewById(R.id.umils_rl_root);
        picsLayout = root.findViewById(R.id.ll_fich_picslayout_parent);
        avatarView = root.findViewById(R.id.umliu_riv_user_avatar);
        vipView = root.findViewById(R.id.umliu_iv_vip_v);
        hgView = root.findViewById(R.id.umliu_iv_hg);
        avatarContainer = root.findViewById(R.id.umliu_fl_user_avatar);
        baseLine = root.findViewById(R.id.umliu_rl_base_line);
        userNameView = root.findViewById(R.id.umliu_tv_user_name);
        fromView = root.findViewById(R.id.umliu_tv_from);
        followView = root.findViewById(R.id.umliu_tv_follow);
        helpTitleView = root.findViewById(R.id.tv_fich_help_title);
        helpPicsView = root.findViewById(R.id.fl_fich_help_pics);
        commentsContainer = root.findViewById(R.id.ll_lils_comment_container);
        commentsLayout = root.findViewById(R.id.rl_lils_comments);
        commentMoreLayout = root.findViewById(R.id.ll_fich_comment_more);
        commentMoreView = root.findViewById(R.id.tv_fich_comment_more);
        avatarsLayout = root.findViewById(R.id.luilff_fl_avatars);
        avatar1Layout = root.findViewById(R.id.luilff_fl_avatar1);
        avatar2Layout = root.findViewById(R.id.luilff_fl_avatar2);
        avatar3Layout = root.findViewById(R.id.luilff_fl_avatar3);
        avatar1View = root.findViewById(R.id.luilff_riv_avatar1);
        avatar2View = root.findViewById(R.id.luilff_riv_avatar2);
        avatar3View = root.findViewById(R.id.luilff_riv_avatar3);
        circleSeeView = root.findViewById(R.id.luilff_v_circusee);
        lineView = root.findViewById(R.id.luilff_v_line);
        moreLayout = root.findViewById(R.id.luilff_ll_more);
        moreView = root.findViewById(R.id.luilff_tv_more);
    }

    /**
     * Rebinds the views to convertView, copies the item and article into fields, then fills each
     * section in order: title, media, creator, subtitle, comments, helper avatars, more link, and
     * the root click. Any exception stops the remaining steps and is only logged.
     */
    public void bindArticle(View convertView, GenericListController.ItemPosition positions,
                            FeedInfoBvo feedInfoBvo, final MixFeedItemBvo currentFeedItem,
                            MixFeedItemViewFactory.FeedConfig config) {
        // A null item leaves the row showing whatever it was last bound to.
        if (currentFeedItem == null) {
            return;
        }
        try {
            // Rebinding here makes the fields point at the row being bound, not the one passed to
            // the constructor.
            bindViews(convertView);
            // Lazy setup that is done once per holder; a screenWidth of 0 means it has not been
            // measured yet.
            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }

            // The loader and action callback are read from tags stored on the row view, so this
            // holder carries no fixed reference to them.
            feedLoader = MixFeedItemViewFactory.getItemClickTag(convertView);
            feedDataCallback = MixFeedItemViewFactory.getItemActionTag(convertView);
            feedItem = currentFeedItem;
            position = currentFeedItem.getPostion();
            pendingText = feedItem.getFrom();
            article = currentFeedItem.getArticle();
            // A null article returns after feedItem, position and pendingText are set, but before
            // any view changes.
            if (article == null) {
                return;
            }

            // String extras for this card; every later lookup guards against the map being null
            // and against missing keys.
            Map<String, String> distanceMap = article.getData();

            this.article = article;
            this.mArticle = article;
            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            // userId and the isMe check run only for articles with a creator.
            if (model != null && article.getCreator() != null) {
                userId = model.getUserId();
                model.isMe(article.getCreator().getUserId());
            }

            // Bottom-rounded cards get the bottom background; every other card gets the top-round
            // variant for its position.
            if (currentFeedItem.isCardViewBottomRound()) {
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout, currentFeedItem.getPostion(), currentFeedItem);
            }

            String title = article.getTitle();
            // 标题
            if (StringUtils.hasText(title)){
                // 首行缩进
                helpTitleView.setVisibility(View.VISIBLE);
                // The title's first line is indented by 36dp, converted to pixels for this screen.
                ViewUtils.setTextIndent(helpTitleView, article.getTitle(), DensityUtils.dp2px(activity, 36.0F));
            } else {
                helpTitleView.setVisibility(View.GONE);
            }

            List<VideoBvo> videos = article.getVideos();
            // The media frame is cleared before refilling, so a recycled row does not keep the
            // previous item's pictures or video.
            helpPicsView.removeAllViews();
            // A video takes priority over images, and only the first video is shown.
            if (videos != null && videos.size() > 0) {
                VideoBvo videoBvo = videos.get(0);
                // When the article has a vote URL, the media area is hidden even though a video
                // exists.
                if (TextUtils.isEmpty(article.getVoteUrl())) {
                    helpPicsView.setVisibility(View.VISIBLE);
                    //设置视频外层图片、监听
                    if (videoBvo != null) {
                        // setVideoSurface draws the cover image and wires playback; the extra
                        // listener only reports the click on the picture area.
                        setVideoSurface(activity, videoBvo.getImage(), videoBvo.getMp4(), article.getClipId(), article.getId(),
                                currentFeedItem.getPostion(), ViewArticleCommiter.getCatType(article),
                                currentFeedItem, null, helpPicsView, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "picture_area", "BUTTON", feedItem);
                                    }
                                });
                    }
                } else {
                    helpPicsView.setVisibility(View.GONE);
                }
            } else {
                // Images are used only when there is no video; an empty or null list hides the
                // area.
                List<String> pics = article.getImageIds();
                if (pics != null && pics.size() > 0){
                    helpPicsView.setVisibility(View.VISIBLE);
                    setImages(activity, pics, feedItem, helpPicsView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "picture_area", "BUTTON", feedItem);
                        }
                    });
                } else {
                    helpPicsView.setVisibility(View.GONE);
                }
            }

            // Built up as memo·distance·time, skipping any empty part, so no separator is left
            // dangling.
            String subTitle = "";

            // 姓名
            final UserInfo creator = article.getCreator();
            if (creator != null) {
                avatarContainer.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                userNameView.setText(creator.getName());
                // The default avatar is set first, so the previous user's face does not show while
                // the new image loads.
                avatarView.setImageResource(R.drawable.default_avatar_ios7);

                ImageLoader2.getInstance().displayYSized(avatarView, creator.getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                // Opens the creator's home page, passing the item and article ids when present and
                // the topic clip id when set.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams params = new UserProfileParams(creator.getUserId());
                        if (topicBean != null) {
                            params.setClipId(topicBean.getClipId());
                        }
                        if (article != null) {
                            params.setItemId(article.getItemId());
                            params.setArticleId(article.getId());
                        }
                        PersonalHomeIntents.openUserHomeSimple(activity, creator.getUserId(), false, params);
                        reportContentClick("contentIcon");
                    }
                });
                if (creator != null) {
                    // The VIP and hg badges come from the creator's icon fields; the widgets
                    // decide how to show empty values.
                    vipView.setData(creator.getvIcon(), "");
                    hgView.setImage(creator.getHgIcon());
                } else {
                    vipView.setVisibility(View.GONE);
                }

                // 关注/取消关注
                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                // The follow button appears only when a model exists and the creator is not the
                // current user.
                if (model != null && !model.isMe(creator.getUserId())) {
                    followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report codes depend on the state before the click: following ==
                            // 1 reports "8" and cancel_follow_writer, any other value reports "7"
                            // and follow_writer.
                            reportFollow((creator.getFollowing() == 1) ? "8" : "7", "contentFollow");
                            reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", (creator.getFollowing() == 1) ? "cancel_follow_writer" : "follow_writer", "BUTTON", feedItem);
                            onFollowClick(followView, creator, feedItem);
                        }
                    });
                    // The button text reflects the creator's current following value;
                    // onFollowClick handles the toggle itself.
                    updateFollowButton(followView, creator.getFollowing());
                    followView.setVisibility(View.VISIBLE);
                } else {
                    followView.setVisibility(View.GONE);
                }
            } else {
                // Articles with no creator show the admin name and a fixed drawable avatar, with
                // no follow button and no avatar click listener.
                userNameView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                avatarContainer.setVisibility(View.VISIBLE);
                userNameView.setText(R.string.admin_name);
                followView.setVisibility(View.GONE);
                ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());
            }

            if (article.getCreator() != null &&
                    article.getCreator().getHelpUser() != null &&
                    StringUtils.hasText(article.getCreator().getHelpUser().getMemo())) {
                subTitle = article.getCreator().getHelpUser()
                        .getMemo();
                // The memo is shortened only when a distance will be appended and it has more than
                // 6 characters. For example, an 8-character memo "abcdefgh" becomes "abcde...",
                // while a 6-character memo stays whole.
                if (subTitle.length() > 6 && distanceMap != null &&
                        distanceMap.containsKey("distanceMsg") &&
                        StringUtils.hasText((String) distanceMap.get("distanceMsg"))) {
                    subTitle = subTitle.substring(0, 5) + "...";
                }
            }
            // 拼接距离
            if (distanceMap != null && distanceMap.containsKey("distanceMsg") &&
                    StringUtils.hasText((String) distanceMap.get("distanceMsg"))) {
                if (StringUtils.hasText(subTitle)){
                    subTitle += "·";
                }
                subTitle += (String) distanceMap.get("distanceMsg");
            }
            // 拼接时间
            if (article.getArticleTime() > 0) {
                if (StringUtils.hasText(subTitle)){
                    subTitle += "·";
                }
                subTitle += DateUtils.formatRelativeTime(article.getArticleTime() * 1000L);
            }

            // An empty subtitle hides the line instead of leaving a blank row.
            if (StringUtils.hasText(subTitle)){
                fromView.setText(subTitle);
                fromView.setVisibility(View.VISIBLE);
            } else {
                fromView.setVisibility(View.GONE);
            }

            // 评论
            spliceComment(article.getComments(), activity, commentsLayout,
                    commentsContainer, commentMoreLayout, new OnMoreCommentsClickListener() {
                        // "See all comments" opens the full article, reports check_all, and
                        // notifies the feed callback when one is tagged.
                        @Override
                        public void onClick(View v) {
                            new ArticleJumper(activity, currentFeedItem, config).openArticle(article);
                            reportDocClick("CLICK_WIDGET", "SHQ_R_1626180931418", "check_all", "BUTTON", feedItem);
                            if (feedDataCallback != null) {
                                feedDataCallback.onItemAction(currentFeedItem);
                            }
                        }
                    }, new OnCommentBvoClickListener() {
                        // Tapping one comment opens comment input as a reply to that comment,
                        // after posting two sticky events.
                        @Override
                        public void onCommentClick(View v, CommentBvo commentBvo) {
                            // -1 is kept when there is no model, no clip id, or no matching clip.
                            int isVideoClip = -1;
                            if (model != null && model.getAppClips() != null && article != null &&
                                    !TextUtils.isEmpty(article.getClipId())) {
                                ClipMeta clip = model.getAppClips().getClip(article.getClipId());
                                if (clip != null) {
                                    isVideoClip = clip.getIsVideoClip();
                                }
                            }
                            // Each earlier sticky event of a type is removed before a new one is
                            // posted, so only the values from this tap remain.
                            EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                            EventBus.getDefault().postSticky(new VideoClipEvent(isVideoClip));
                            EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                            EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));
                            // Launches with request code 433. Missing article-creator, comment id,
                            // name or user id values are passed as empty strings rather than null.
                            CommentInputActivity.launch(activity, 433,
                                    article.getId(), article.getItemId(), article.getCreator() != null ? article.getCreator().getUserId() : "",
                                    StringUtils.hasText(commentBvo.getId()) ? commentBvo.getId() : "",
                                    StringUtils.hasText(commentBvo.getName()) ? commentBvo.getName() : "",
                                    StringUtils.hasText(commentBvo.getUserId()) ? commentBvo.getUserId() : "",
                                    false,
                                    false,
                                    false);
                        }
                    });

            // helpUsers stays null when the helpUser extra is missing or blank, or when parsing
            // fails.
            List<CommunityHelpUserInfo> helpUsers = null;
            if (distanceMap != null && distanceMap.containsKey("helpUser") &&
                    StringUtils.hasText((String) distanceMap.get("helpUser"))) {
                helpUsers = getHelpUsers((String) distanceMap.get("helpUser"));
            }
            // The strip needs helpCount text and at least three parsed users. Only the first three
            // are drawn, and with two users the whole strip, line and count are hidden.
            if (distanceMap != null && distanceMap.containsKey("helpCount") &&
                    StringUtils.hasText((String) distanceMap.get("helpCount")) &&
                    helpUsers != null && helpUsers.size() >= 3) {
                lineView.setVisibility(View.VISIBLE);
                avatarsLayout.setVisibility(View.VISIBLE);
                circleSeeView.setVisibility(View.VISIBLE);
                // The count is shown exactly as the extra's text, with no formatting.
                circleSeeView.setText((CharSequence) distanceMap.get("helpCount"));
                ImageLoader2.getInstance().displayYSized(avatar1View, helpUsers.get(0).getScreenName(),
                        ImageLoader2.getIosAvatarPlaceholder());
                ImageLoader2.getInstance().displayYSized(avatar2View, helpUsers.get(1).getScreenName(),
                        ImageLoader2.getIosAvatarPlaceholder());
                ImageLoader2.getInstance().displayYSized(avatar3View, helpUsers.get(2).getScreenName(),
                        ImageLoader2.getIosAvatarPlaceholder());
            } else {
                lineView.setVisibility(View.GONE);
                avatarsLayout.setVisibility(View.GONE);
                circleSeeView.setVisibility(View.GONE);
            }

            moreView.setText("更多互助问题");

            // Opens the clip named by helpClipId through MenuAction and always reports check_more.
            // Any failure, such as an unknown clip id, is caught and logged.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (distanceMap != null && distanceMap.containsKey("helpClipId")) {
                            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                            ClipMeta clip = model.getAppClips().getClip((String) distanceMap.get("helpClipId"));
                            new MenuAction(activity, new NavLauncher(activity)).dispatchClip(clip, true);
                        }
                        // For clicks the item id goes in as the content code and the widget id is
                        // empty.
                        reportWidget("CLICK_WIDGET", "SHQ_R_1626182957862", feedItem.getItemId(),
                                "", "check_more", "BUTTON", feedItem.getReportCtype(), feedItem);
                    } catch (Exception e) {
                        AppLogger.logWarning(tagName, "luilff_ll_more  onClick error ", e);
                    }
                }
            });

            // An exposure event is sent on every bind, with an empty content code and the item id
            // in the widget id slot.
            reportWidget("VIEW_WIDGET", "SHQ_R_1626182775406", "", feedItem.getItemId(),
                    "check_more", "BUTTON", feedItem.getReportCtype(), feedItem);

            // A tap anywhere else on the card opens the article and notifies the feed callback.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ArticleJumper(activity, currentFeedItem, config).openArticle(article);
                    if (feedDataCallback != null) {
                        feedDataCallback.onItemAction(currentFeedItem);
                    }
                }
            });
        } catch (Exception e) {
            // Errors are swallowed, so a failing bind can leave the row partly filled with the
            // previous item's data.
            AppLogger.logWarning(tagName, "UxMyPostsViewHolder setArticleData error ", e);
        }
    }

    /**
     * Parses a JSON array of helper users; on any exception it logs and returns null, which
     * bindArticle treats as no helpers.
     */
    public final List<CommunityHelpUserInfo> getHelpUsers(String helpUser) {
        try {
            List<CommunityHelpUserInfo> users = null;
            users = JsonParser.parseListDefault(helpUser, CommunityHelpUserInfo.class);
            return users;
        } catch (Exception e) {
            AppLogger.logWarning(tagName, "getHelpUsers error ", e);
        }
        return null;
    }

    /**
     * Left empty; this holder is filled through bindArticle instead.
     */
    @Override
    public void bind(Context context, MixFeedItemBvo currentFeedItem, User user) {

    }

    /**
     * Left empty; the user is not used for this item type.
     */
    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * 上报点击和曝光日志
     * @param eventType CLICK_WIDGET点击组件, VIEW_WIDGET曝光组件
     * @param pageId 页级 id
     * @param code 内容 id
     * @param widgetId 组件预留参数
     * @param widgetName 组件名称
     * @param widgetType 组件类型
     * @param ctype 条目的 ctype
     * @param terminalItemBvo 上报的信息流条目
     */
    public void reportWidget(String eventType, String pageId, String code, String widgetId,
                             String widgetName, String widgetType, String ctype,
                             MixFeedItemBvo terminalItemBvo) {
        // Builds an action object with the item's source ids and the fixed page, plus an element
        // holding an optional DOC id, widget_info and ctype, then sends both to EventReporter. Any
        // failure is logged.
        try {
            JSONObject action = new JSONObject();
            action.putOpt("from_id", terminalItemBvo.getFromClipId());
            action.putOpt("sub_from_id", terminalItemBvo.getChannel());
            action.putOpt("tiny_from_id", terminalItemBvo.getChannelTwo());
            action.putOpt("page", "LIFT_CIRCLE_PAGE");

            JSONObject element = new JSONObject();
            // The id block is added only when code has text, so exposure events, which pass "",
            // carry no DOC id.
            if (StringUtils.hasText(code)) {
                JSONObject idInfo = new JSONObject();
                idInfo.putOpt("id", code);
                idInfo.putOpt("type", "DOC");
                element.putOpt("id", idInfo);
            }

            JSONObject widgetInfo = new JSONObject();
            // widget_id is left out when empty, while widget_name and widget_type are always
            // written.
            if (StringUtils.hasText(widgetId)) {
                widgetInfo.putOpt("widget_id", widgetId);
            }
            widgetInfo.putOpt("widget_name", widgetName);
            widgetInfo.putOpt("widget_type", widgetType);
            element.putOpt("widget_info", widgetInfo);
            element.put("ctype", ctype);

            EventReporter.reportAction(pageId, eventType, action, element);
        } catch (Exception e) {
            AppLogger.logWarning(tagName, "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * Sends the follow report with the caller's action type; the payload is the buildEventInfo
     * result serialised with Gson.
     */
    public void reportFollow(String actionType, String ce) {
        EventInfoBean data = buildEventInfo(ce);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType(actionType, "10023", new Gson().toJson(data));
    }

    @Override
    public void reportContentClick(String ce) {
        EventInfoBean data = buildEventInfo(ce);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10023", new Gson().toJson(data));
    }

    /**
     * Builds the event from feedItem: the source holds ce, channel and type, and the data holds
     * clip and item ids, image/video flags and dsExt. feedItem must already be set, or this
     * throws.
     */
    public final EventInfoBean buildEventInfo(String ce) {
        EventInfoBean eventInfoBean = new EventInfoBean();
        EiSourceBean eiSourceBean = new EiSourceBean();
        EiDataBean eiDataBean = new EiDataBean();

        // A fixed event type, set the same way for every event built here.
        String t = "900038";
        eventInfoBean.setT(t);

        String channel = feedItem.getChannel();
        String type = feedItem.getType();
        eiSourceBean.setCe(ce);
        eiSourceBean.setChannel(channel);
        eiSourceBean.setType(type);
        eventInfoBean.setS(eiSourceBean);

        String clipId = feedItem.getClipId();
        String itemId = feedItem.getItemId();
        eiDataBean.setClipId(clipId);
        eiDataBean.setItemId(itemId);

        List<String> commitImageIds = feedItem.getCommitImageIds();
        String image;
        // The flag is "1" when at least one committed image id exists; a null or empty list gives
        // "0".
        if ( commitImageIds != null && commitImageIds.size() > 0){
            image = "1";
        } else {
            image = "0";
        }
        List<String> commitVideos = feedItem.getCommitVideos();
        String video;
        // The video flag follows the same rule for committed videos.
        if ( commitVideos != null && commitVideos.size() > 0){
            video = "1";
        } else {
            video = "0";
        }
        eiDataBean.setImage(image);
        eiDataBean.setVideo(video);
        // dsExt is looked up by the item id just stored on eiDataBean, which matches feedItem's
        // item id.
        eiDataBean.setDsExt(feedItem.getDsExt(eiDataBean.getItemId()));
        eventInfoBean.setD(eiDataBean);
        return eventInfoBean;
    }

}
