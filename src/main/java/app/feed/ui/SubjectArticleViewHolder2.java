/*
 * Binds a feed item that wraps a topic article. bindArticle stores the item, article and position
 * in fields, then fills the author header, clip source, time, first video or image grid, text,
 * counts and action buttons. Much of the layout work goes through base-class helpers such as
 * setVideoSurface, setImages, setNormalText, bindLikeButton and bindShareButton. A tap on the card
 * or its text opens the article and commits an entry statistic chosen by the item's from value,
 * then calls the listener. reportContentClick builds its JSON event from the last bound item, so a
 * bind must come first.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.comment.MixFeedItemViewFactory.ItemActionListener;
import app.feed.holder.UxSubjectArticleHolderView;
import app.filter.ImageLoader2;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

@NBSInstrumented
public class SubjectArticleViewHolder2 extends UxSubjectArticleHolderView implements FeedItemBinder{

    public final String tag = "UxSubjectArticleMyViewHolder";

    /**
     * Checked at click time; when it is null, a click still opens the article and commits
     * statistics.
     */
    public ItemActionListener callback;
    /**
     * Overwritten at the start of every bind, before the null checks, so it becomes null when the
     * item has no subject.
     */
    public TopicListBean subject;
    public ArticleBvo article;
    public LinearLayout rootLayout;



    //1.临时图片父节点
    public LinearLayout picsParent;
    //2.动态根布局
    public LinearLayout dynamicRoot;


    //3.用户头像
    public ImageView avatar;

    //4.用户头像大V
    public VImageView vipIcon;

    //5.用户hg icon
    public HgImageView hgIcon;

    //6.用户头像的容器
    public ViewGroup avatarContainer;

    //7.基线
    public RelativeLayout baseLine;
    //8.用户名字
    public TextView userName;
    //9.来自_标志
    public TextView fromText;
    //10，小竖线
    public View line;
    //11，创建时间
    public TextView createTime;

    //12，动态标题
    public TextView topicTitle;
    //13，动态内容
    public MentionTextView topicContent;
    //14，全文
    public TextView topicMore;

    //15，主题数量
    public TextView subjectNum;

    //16，主题标签
    public FrameLayout labelLayout;

    //17主题标题
    public TextView subjectTitle;

    //18主题icon
    public ImageView subjectIcon;

    //19主题的小竖线
    public View subjectLine;


    //20，赞icon
    public ImageView zanIcon;

    //21，分享icon
    public ImageView shareIcon;

    //22,评论的数量
    public TextView msgCount;

    //23，赞的数量
    public TextView zanCount;

    //24分享的数量
    public TextView shareCount;

    //25评论的布局
    public FrameLayout commentLayout;

    //26，赞的布局
    public FrameLayout zanLayout;

    //27分享的布局
    public FrameLayout shareLayout;

    //28,编辑文字
    public TextView editText;

    //前置icon
    public ImageView frontIcon;

    //29，图片列表布局
    public FrameLayout picsLayout;

    //30，编辑布局
    public LinearLayout editLayout;

    //话题更多icon
    public View topicMoreIcon;

    /**
     * The whole card view; bind passes it to bindArticle as convertView, which bindArticle does
     * not use.
     */
    public View itemView;

    /**
     * currentUserId is not reset per bind; isMine is reset to false. When the user model or the
     * creator is missing, currentUserId keeps the value from the item bound before.
     */
    public boolean isMine = false;
    public String currentUserId ;
    /**
     * Assigned only after the subject and article checks pass, so an item without an article
     * leaves the previous item here. buildEventInfo dereferences it.
     */
    public MixFeedItemBvo item;


    public SubjectArticleViewHolder2(View itemView, Activity activity) {
        super(activity);
        this.activity = activity;
        this.itemView = itemView;


        rootLayout = (LinearLayout) itemView.findViewById(R.id.umils_rl_root);

        /*1.临时图片父节点*/
         picsParent = (LinearLayout) itemView.findViewById(R.id.ll_lilt_picslayout_parent);
        //2.动态根布局
         dynamicRoot = (LinearLayout) itemView.findViewById(R.id.ll_lils_dynamic_root);


        //3.用户头像
         avatar = (ImageView) itemView.findViewById(R.id.umliu_riv_user_avatar);

        //4.用户vip icon
         vipIcon = (VImageView) itemView.findViewById(R.id.umliu_iv_vip_v);

        //5.用户hg icon
         hgIcon = (HgImageView) itemView.findViewById(R.id.umliu_iv_hg);

        //6.用户头像的容器
         avatarContainer = (ViewGroup) itemView.findViewById(R.id.umliu_fl_user_avatar);

        //7.基线
         baseLine = (RelativeLayout) itemView.findViewById(R.id.umliu_rl_base_line);

        //8.用户名字
         userName = (TextView) itemView.findViewById(R.id.umliu_tv_user_name);
        //9.来自_标志
         fromText = (TextView) itemView.findViewById(R.id.umliu_tv_from);
         //10，小竖线
         line = (View) itemView.findViewById(R.id.umliu_v_line);
        //创建时间
         createTime = (TextView) itemView.findViewById(R.id.umliu_tv_createTime);

        topicTitle = (TextView) itemView.findViewById(R.id.tv_lilt_topic_title);

        topicContent= (MentionTextView) itemView.findViewById(R.id.tv_lilt_topic_content);

        topicMore = (TextView) itemView.findViewById(R.id.tv_lilt_topic_more);

        subjectNum= (TextView) itemView.findViewById(R.id.tv_fain_subject_num);

        labelLayout = (FrameLayout) itemView.findViewById(R.id.clv_label);


        subjectTitle= (TextView) itemView.findViewById(R.id.tv_fain_subject_title);
        subjectIcon= (ImageView) itemView.findViewById(R.id.iv_fain_subject_icon);
        subjectLine= (View) itemView.findViewById(R.id.iv_fain_subject_line);
        subjectNum= (TextView) itemView.findViewById(R.id.tv_fain_subject_num);

        zanIcon =(ImageView) itemView.findViewById(R.id.tv_lils_zan);
        shareIcon =(ImageView) itemView.findViewById(R.id.tv_lils_share);

        msgCount= (TextView) itemView.findViewById(R.id.tv_lils_msg_count);
        zanCount= (TextView) itemView.findViewById(R.id.tv_lils_zan_count);

        shareCount= (TextView) itemView.findViewById(R.id.tv_lils_share_count);


        commentLayout= (FrameLayout) itemView.findViewById(R.id.fl_comment);
        zanLayout= (FrameLayout) itemView.findViewById(R.id.fl_zan);
        shareLayout= (FrameLayout) itemView.findViewById(R.id.fl_share);

        editText = (TextView) itemView.findViewById(R.id.tv_lils_edit);
        
        frontIcon = (ImageView) itemView.findViewById(R.id.iv_lils_frontIcon);

        picsLayout = (FrameLayout) itemView.findViewById(R.id.fl_lilt_topic_pics);

        editLayout = (LinearLayout)itemView.findViewById(R.id.fl_lils_edit);


        topicMoreIcon = (View)itemView.findViewById(R.id.img_topic_more);
     }

    @Override
    public void bind(Context context, MixFeedItemBvo data, User user) {
        bindArticle(itemView, data, user);
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * Needs a prior successful bind, because buildEventInfo reads item. The event is serialised
     * with Gson through the instrumentation wrapper and committed with the fixed type and code
     * strings shown.
     */
    @Override
    public void reportContentClick(String contentId) {
        EventInfoBean eBean = buildEventInfo(contentId);
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, eBean);
        UserActionLogger logger = new UserActionLogger();
        logger.commitOriginLogWithType("1", "10023", json);
    }

    /**
     * The last argument joins clip id, item id and user id with underscores. A null clip leaves
     * the first part empty: clip null, item "a1", user "u9" gives "_a1_u9".
     */
    public final void reportClipClick(ClipInfo clipInfo, String itemId, String currentUserId){
        UserActionLogger logger = new UserActionLogger();
        logger.commitViewEvent(UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.DYNAMIC,
                UserActionLogger.ViewType.CLICK,
                "", (clipInfo != null ? clipInfo.getClipId() : "") + "_" + itemId + "_" + currentUserId);

    }

    /**
     * ce goes into the source part of the event, together with the item's channel and type. The
     * image and video flags are "1" when the item lists at least one committed image id or video,
     * and "0" when the list is empty or null.
     */
    public final EventInfoBean buildEventInfo(String ce) {
        EventInfoBean mInfoBean = new EventInfoBean();
        EiSourceBean eiSource = new EiSourceBean();
        EiDataBean eiData = new EiDataBean();

        mInfoBean.setT("900038");
        eiSource.setCe(ce);
        eiSource.setChannel(item.getChannel());
        eiSource.setType(item.getType());

        mInfoBean.setS(eiSource);
        eiData.setClipId(item.getClipId());
        eiData.setItemId(item.getItemId());
        List<String> commitImageIds = item.getCommitImageIds();
        String haveImage = (commitImageIds != null && commitImageIds
                .size() > 0) ? "1" : "0";
        List<String> commitVideos = item.getCommitVideos();
        String haveVideo = (commitVideos != null && commitVideos
                .size() > 0) ? "1" : "0";
        eiData.setImage(haveImage);
        eiData.setVideo(haveVideo);

        // Reads the item id already copied into eiData, so this must come after setItemId.
        String dsEXt = item.getDsExt(eiData.getItemId());

        eiData.setDsExt(dsEXt);

        mInfoBean.setD(eiData);
        return mInfoBean;
    }

    public void setListener(ItemActionListener listener) {
        this.callback = listener;
    }

    /**
     * Returns on null data, subject or article, leaving the views with the previous item's
     * content; subject is still overwritten first. An exception in any later step is logged and
     * the remaining steps are skipped.
     */
    public void bindArticle(View convertView, final MixFeedItemBvo data, User u) {

        if (data == null)
            return;

        try {
            TopicListBean topicBean = data.getSubject();
            this.subject = topicBean;
            if(topicBean == null){
                return;
            }
        final ArticleBvo article = topicBean.getArticleBvo();
        if (article == null)
            return;

            // The fields are filled before any helper runs; the click handlers and
            // reportContentClick read them later.
            this.item = data;
            this.article = article;
            this.mArticle = article;
            this.position = item.getPostion();

            // The item's from value, which is passed to setSubjectTitle as the label text source.
            this.pendingText = item.getFrom();

            // Fetched once from the application and kept for later binds.
            if (model == null)
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            // Reset here, so isMine is true only when the model and the creator are both present
            // and the model matches the creator's id.
            isMine = false;
            if (model != null && article.getCreator() != null) {
                currentUserId = model.getUserId();
                isMine = model.isMe(article.getCreator().getUserId());
            }

            // item card style round
            if (data.isCardViewBottomRound()) {
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout, data.getPostion(), data);
            }

            // 主题标签
            setSubjectTitle(activity,pendingText, position, labelLayout, data.getChannel(),null);

            // pics & videos
            List<VideoBvo> videos = article.getVideos();
            // Cleared on every bind before media is added, because the layout is reused across
            // items.
            picsLayout.removeAllViews();
            if (videos != null && videos.size() > 0) {
                VideoBvo video = videos.get(0);
                // Only the first video is used. A vote URL hides the media area and skips
                // setVideoSurface even when a video exists.
                if (!TextUtils.isEmpty(article.getVoteUrl())) {
                   picsLayout.setVisibility(View.GONE);
                } else {
                    picsLayout.setVisibility(View.VISIBLE);
                    if (video != null) {
                        setVideoSurface(activity,video.getImage(), video.getMp4(),
                                article.getClipId(), article.getId(), data.getPostion(),
                                ViewArticleCommiter.getCatType(this.article), data, u,
                                picsLayout, null);
                    }
                }
            } else {
                // Without videos, images are shown only when there is no vote URL and at least one
                // image id; every other case hides the area.
                List<String> imageIds = article.getImageIds();
                if (!TextUtils.isEmpty(article.getVoteUrl())) {
                    if (imageIds != null && imageIds.size() > 0) {
                        picsLayout.setVisibility(View.GONE);
                    } else {
                        picsLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (imageIds != null && imageIds.size() > 0) {
                        picsLayout.setVisibility(View.VISIBLE);
                        setImages(activity, imageIds, this.item, picsLayout,null);
                    } else {
                        picsLayout.setVisibility(View.GONE);
                    }
                }
            }


            // title summary
            String title = "";
            // The title wins over the summary. When both are empty, the text view is hidden and
            // the media top padding drops from 10dp to 0, so the media sits directly under the
            // header.
            if (StringUtils.hasText(article.getTitle())) {
                title = article.getTitle();
            } else if (StringUtils.hasText(article.getSummary())) {
                title = article.getSummary();
            }
            if (StringUtils.hasText(title)) {
                topicContent.setVisibility(View.VISIBLE);
                setNormalText(activity, article, title, article.getAtUsers(),topicContent, topicMore,picsParent);
                picsLayout.setPadding(picsLayout.getPaddingLeft(), DensityUtils.dp2px(activity, 10.0F),
                        picsLayout.getPaddingRight(), picsLayout.getPaddingBottom());
            } else {
                topicContent.setVisibility(View.GONE);
                picsLayout.setPadding(picsLayout.getPaddingLeft(), 0,
                        picsLayout.getPaddingRight(), picsLayout.getPaddingBottom());
            }

            // user info
            if (article.getCreator() != null) {
                // Both creator branches set the three header views visible, so no earlier state
                // can leave them hidden. Without a creator, the admin name and a fixed drawable
                // URI are shown, with the avatar placeholder as fallback.
                avatarContainer.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);

            userName.setText(article.getCreator().getName());


                ImageLoader2.getInstance().displayYSized(avatar, article.getCreator().getAvatar(), ImageLoader2.getIosAvatarPlaceholder());

        } else {
            userName.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            avatarContainer.setVisibility(View.VISIBLE);


            userName.setText(R.string.admin_name);

                ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatar, ImageLoader2.getIosAvatarPlaceholder());
        }
            UserInfo userInfo = article.getCreator();
        // user icon
            if (userInfo != null) {
            vipIcon.setData(userInfo.getvIcon(), "");
        } else
            vipIcon.setVisibility(View.GONE);

            hgIcon.setImage(u.getHgIcon());

            // clip
            if (!TextUtils.isEmpty(article.getClipName())
                    || !TextUtils.isEmpty(article.getClipId())) {
                String clipName = article.getClipName();
            String clipText = String.format("来自 %1$s", clipName);
                final String clipId = article.getClipId();

               if ( StringUtils.hasText(clipName)) {
                    SpannableString clipSpan = new SpannableString(clipText);
                    // Colours everything from index 2 to the end. For clipName "A", clipText is
                    // "来自 A" with length 4, so indices 2 to 4 cover " A".
                    clipSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                                    R.color.iOS7_b__district)), 2, clipText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fromText.setText(clipSpan);
                    fromText.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
               } else {
                    fromText.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                if (StringUtils.hasText(clipId)) {
                    fromText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The clip is looked up when the tap happens, from the application
                            // model, using the id captured at bind time.
                            ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(clipId);
                            MenuAction action = new MenuAction(activity,
                                    new NavLauncher(activity));
                          action.onClipClicked(clip, true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // setOnClickListener makes a view clickable, so this stops taps from reaching
                    // a listener set for an earlier item; a later bind with an id turns it back
                    // on.
                    fromText.setClickable(false);
                }
            } else {
                fromText.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // 发布时间
            String sendTime = DateUtils.formatRelativeTime(article
                    .getArticleTime() * 1000L);

            createTime.setText(sendTime);


            // A missing stat or zero comments shows the fixed label instead of a count.
            if (article.getStat() != null && article.getStat().getComments() != 0) {
                msgCount.setText(StringUtils.formatCount(article.getStat().getComments()));
            } else {
                msgCount.setText("评论");
            }


            bindCommentPlaceholder(editLayout, editText,frontIcon, activity, article, data);



            // A missing stat shows the labels instead of counts, and the handlers are still bound.
            if (article.getStat() != null && article.getStat().getAgrees() > 0) {
                zanCount.setText(formatDynamicNum(article.getStat().getAgrees()));
            } else {
                zanCount.setText("点赞");
            }

            // When the stat is missing, 0 is passed as the starting like count.
            bindLikeButton(activity, article, data, zanLayout, zanIcon, zanCount, article.getStat() != null ? article.getStat().getAgrees() : 0, "点赞", null);

            if (article.getStat() != null && article.getStat().getShares() > 0) {
                shareCount.setText(formatDynamicNum(article.getStat().getShares()));
            } else {
                shareCount.setText("分享");
            }

            bindShareButton(shareLayout, activity, article, data, null);


        // Text taps go to the root's click through performClick, so both views run the same
        // handler.
        topicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (rootLayout != null) {
                    rootLayout.performClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Opens the article first, then commits at most one statistic. The statistic depends on
        // from being hotArticle, profile or from_article_posts; any other value commits nothing.
        // The listener runs last.
        rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openArticle(activity, article, false);
                    String from = data.getFrom();
                    if (StringUtils.nullSafeEquals(from, "hotArticle")) {

                        StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(),
                                data.getPostion(), ViewArticleCommiter.getArticleClipId(article)));

                    } else if (StringUtils.nullSafeEquals(from, "profile")) {
                        UserInfo info = article.getCreator();
                        String userId = info != null ? info.getUserId() : "";
                        // 埋点区分 我的和他人主页
                        if (isMine) {
                            reportClipClick(data.getClip(), article.getItemId(), currentUserId);
                        } else {
                            StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(StringUtils.nullSafeEquals(userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, article.getItemId(),
                                    data.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
                        }
                    } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                        StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(),
                                data.getPostion(), ViewArticleCommiter.getArticleClipId(article)));

                    }
                    if (callback != null)
                        callback.onItemAction(data);
                    NBSActionInstrumentation.onClickEventExit();
                }

            });


        } catch (Exception ex) {
            AppLogger.logWarning(tag, "UxMyPostsViewHolder setArticleData error ", ex);
        }
    }
}
