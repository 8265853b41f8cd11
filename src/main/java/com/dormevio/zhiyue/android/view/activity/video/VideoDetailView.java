/*
 * Renders one video feed item as a full-screen detail page and turns taps on it into background
 * requests and analytics logs. The page shows the video and its poster, the author, the title,
 * address and topic chips, and the agree, comment, share and collect counters. Data enters through
 * setData(MixFeedItemBvo), which resolves the article, its author and its first video into fields.
 * setData() then binds the listeners, the author, the article views and the player, in that order.
 * Every click handler reads those shared fields, and agree, collect, follow and follow-status
 * calls run as ImageUploadTask2 queries whose callbacks update both the model objects and the
 * views. Each user action also fills the event beans and commits them as JSON through
 * UserActionLogger.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import app.task.QueryTask;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.JZVideoPlayerCustom;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.api.request.ApiUrls;
import app.client.shared.core.event.ActionEvent;
import app.event.FeedVideoEvent;
import app.client.shared.core.event.ReferEvent;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.CacheClearTask;
import app.util.DensityUtils;
import app.util.DrawableSpan2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.article.creator.VideoPreloadCache;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.comment.panel.VideoActionListener;
import app.task.FollowTasks;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;

import io.rong.eventbus.EventBus;

import java.util.List;

@NBSInstrumented
public class VideoDetailView extends RelativeLayout {
    public String logTag = "VideoDetailView";

    /**
     * Filled by initViews from the application singleton; model answers the anonymous-user checks
     * and runs the agree, star and user lookups.
     */
    public ZhiyueApplication app;
    public ZhiyueModel model;

    public View rootView;
    /**
     * Display size in pixels, read once in initViews; playVideo asks for a poster image resized to
     * these dimensions.
     */
    public int screenWidth;
    public int screenHeight;
    public TextView followView;
    public TextView titleView;
    public View topView;
    /**
     * Rebuilt on each bindListeners call and fed the player surface's touch events, so
     * DoubleTapListener receives the tap gestures.
     */
    public GestureDetector gestureDetector;
    /**
     * Overlay image made visible by a double tap that agrees, then faded to transparent and hidden
     * again.
     */
    public ImageView zanImage;
    public ImageView commentImage;
    public TextView commentText;

    public LinearLayout addressLayout;//地址整体布局
    public TextView addressView;//地址文本信息布局
    public ImageView playIcon;
    public JZVideoPlayerCustom videoPlayer;
    public SeekBar seekBar;
    public ImageView thumbView;
    public ImageView closeView;
    //用户头像信息
    public ImageView avatarView;
    public TextView nameView;
    public RelativeLayout userInfoLayout;
    //统计
    public TextView shareNumView;
    public TextView commentNumView;
    public TextView collectNumView;
    public TextView agreeNumView;
    public LinearLayout shareLayout;
    public LinearLayout commentLayout;
    public LinearLayout collectLayout;
    public LinearLayout agreeLayout;
    public ImageView agreeIcon;
    public ImageView collectIcon;
    //评论栏
    public LinearLayout sendCommentLayout;//发评论整体布局
    //话题
    public LinearLayout topicLayout;//话题整体布局
    public TextView subjectTitleView;//话题标题
    //文章数据
    public ArticleBvo articleBvo;
    /**
     * Author taken from articleBvo; when null, bindAuthor shows a default avatar and hides the
     * follow button.
     */
    public UserInfo creator;
    /**
     * First entry of the article's video list; its mp4 URL is played and is also logged as the
     * video id in every stat event.
     */
    public VideoBvo video;

    /**
     * Copied from the feed item's AreaDesc when present and passed with agree requests; if a later
     * item has no AreaDesc, the earlier value stays.
     */
    public String areaId;

    /**
     * Receives comment, share and send-comment clicks; while it is null those clicks only send
     * their stat events.
     */
    public VideoActionListener videoAct;

    /**
     * Works with lastClickTime to debounce reportArticleEntry: the starting value "0" and a zero
     * time let the first click through.
     */
    public String lastArticleId = "0";
    public long lastClickTime = 0L;

    /**
     * Feed item last passed to setData; reportArticleEntry reads its source tag, position and feed
     * info for the entry statistics.
     */
    public MixFeedItemBvo feedItem;
    /**
     * Subject wrapper of the feed item, or a new wrapper holding the bare article when the item
     * carries no subject.
     */
    public TopicListBean topicBean;
    /**
     * Scratch beans for the analytics payload; resetEiData replaces all four before each stat is
     * built, so no field from one event leaks into the next.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    public EiSTBean eiSt;

    /**
     * Given the article by bindArticleViews when present in the layout.
     */
    public LabelView labelView;

    /**
     * Outside listener that the player's own auto-completion callback forwards to; it may be null.
     */
    public Jzvd.OnAutoCompletionListener autoCompletionListener;


    /**
     * Needs an Activity context because the jumper is built from a cast; a deleted article only
     * produces a centered toast saying the original is deleted and cannot be viewed.
     */
    public void openArticle(Context context, ArticleBvo articleMetaVO, boolean isReadPost) {
        ArticleJumper articleJumper = new ArticleJumper((Activity) context);
        if (articleMetaVO.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            articleJumper.openArticleByItemId(articleMetaVO.getItemId(), true, 0, 0, isReadPost);
        }
    }

    /**
     * Converts the API article into the model Article using the application's HTML parser and the
     * model's maximum image width. Any exception is printed and yields null, and every caller
     * returns early on null.
     */
    public Article buildArticle(ArticleBvo meta) {
        HtmlParserImpl htmlParser = ZhiyueApplication.getInstance().getHtmlParser();
        Article article = null;
        try {
            article = ArticleBuilder.make(meta, new ArticleAbstractTransform(htmlParser.getSize(), htmlParser), htmlParser, ZhiyueApplication.getInstance().getZhiyueModel().getMaxArticleImageWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return article;
    }

    /**
     * First step of every send...Stat method; the fresh beans are then filled and attached to
     * eventInfo before serialising.
     */
    public final void resetEiData() {

        eiData = null;
        eiData = new EiDataBean();

        eiSource = null;
        eiSource = new EiSourceBean();

        eventInfo = null;
        eventInfo = new EventInfoBean();

        eiSt = null;
        eiSt = new EiSTBean();
    }

    /**
     * Runs from every constructor, so all view fields are non-null once construction finishes.
     * Listeners and data are bound later, by setData.
     */
    public final void initViews() {
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Passing this as the root attaches the layout directly to this view, so rootView and this
        // are the same view.
        rootView = View.inflate(getContext(), R.layout.item_video_detail, this);
        followView = (TextView) rootView.findViewById(R.id.tv_follow);
        //标题
        titleView = (TextView) rootView.findViewById(R.id.tv_avd_title);
        //位置,话题
        addressLayout = (LinearLayout) rootView.findViewById(R.id.lin_video_address);
        addressView = (TextView) rootView.findViewById(R.id.avd_tv_subject_address);
        playIcon = (ImageView) rootView.findViewById(R.id.avd_iv_play);
        videoPlayer = (JZVideoPlayerCustom) rootView.findViewById(R.id.videoView);
        seekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
        thumbView = (ImageView) rootView.findViewById(R.id.iv_thumb);
        closeView = (ImageView) rootView.findViewById(R.id.vmc_iv_close);
        //用户信息
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.ll_user_info);
        //下方按钮
        shareNumView = (TextView) rootView.findViewById(R.id.tv_share_num);
        commentNumView = (TextView) rootView.findViewById(R.id.tv_comment_num);
        collectNumView = (TextView) rootView.findViewById(R.id.tv_collect_num);
        agreeNumView = (TextView) rootView.findViewById(R.id.tv_agree_num);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        agreeLayout = (LinearLayout) rootView.findViewById(R.id.ll_agree);
        agreeIcon = (ImageView) rootView.findViewById(R.id.iv_agree);
        collectIcon = (ImageView) rootView.findViewById(R.id.iv_collect);
        //发评论
        sendCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_comment);
        //话题整体布局
        subjectTitleView = rootView.findViewById(R.id.avd_tv_subject_title);
        topicLayout = rootView.findViewById(R.id.lin_topic);

        //点赞标志
        zanImage = rootView.findViewById(R.id.iv_zan);
        commentImage = rootView.findViewById(R.id.img_comment_icon);
        commentText = rootView.findViewById(R.id.text_comment_text);
        labelView = rootView.findViewById(R.id.labelView);
        topView = rootView.findViewById(R.id.top_view);
        // From KITKAT on, the top spacer is collapsed to zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        }


        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The context must be an Activity: the close button casts it and finishes the whole
        // activity.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });

    }

    /**
     * Every constructor runs initViews; nothing is bound until setData is called.
     */
    public VideoDetailView(Context context) {
        super(context);
        initViews();
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Stores the listener that the player's completion callback, installed in bindListeners,
     * forwards to; it can be set before or after binding.
     */
    public void setAutoOnCompletionListener(Jzvd.OnAutoCompletionListener autoCompletionListener) {
        this.autoCompletionListener = autoCompletionListener;
    }

    /**
     * Installs all click, touch and player callbacks. setData calls it on each bind, so the touch
     * handler gets a fresh GestureDetector each time.
     */
    public final void bindListeners() {
        gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
        // Routes touches on the video surface through the gesture detector; its return value
        // decides whether the touch stream is claimed.
        videoPlayer.setSurfaceContainerOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Logs the comment-icon stat first, then hands statListener to videoAct so the comment
        // count can be refreshed.
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentStat(false, true, false);
                if (videoAct != null) {
                    videoAct.onComment(statListener);
                }

            }
        });

        // Share clicks send no stat event here; statListener.onEnd refreshes the share count when
        // videoAct calls it.
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoAct != null) {
                    videoAct.onShare(statListener);
                }

            }
        });

        // The stat is sent even for anonymous users, who are sent to login instead of to the
        // comment action.
        sendCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentStat(true, false, false);

                if (model.isUserAnonymous()) {
                    VipLoginActivity.startForResult((Activity) getContext(), FixNavActivity.LOGIN_REQUEST_CODE);
                } else {
                    if (videoAct != null) {
                        videoAct.onSendComment(statListener);
                    }
                }

            }
        });

        // The follow attempt starts first and the stat is sent right after it, whether or not the
        // request later succeeds.
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followAuthor();

                sendFollowStat();
            }
        });

        // Any playback error starts a CacheClearTask with empty callbacks; the error code is not
        // inspected.
        videoPlayer.setOnErrorListener(new Jzvd.OnErrorListener() {
            @Override
            public void onError(int what) {
                new CacheClearTask(new CacheClearTask.CacheClearListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(boolean clearSuccess) {

                    }
                }, 0).execute();
            }
        });

        // Forwards completion to autoCompletionListener read at callback time, so a listener set
        // after binding still receives it.
        videoPlayer.setAutoOnCompletionListener(new Jzvd.OnAutoCompletionListener() {
            @Override
            public void onAutoCompletion() {
                if (autoCompletionListener != null) {
                    autoCompletionListener.onAutoCompletion();
                }
            }
        });

    }

    /**
     * Builds a one-line teaser: the first 26 characters of a longer text, or all of a shorter one,
     * followed by "...查看全文". The last four characters ("查看全文", "view full text") are covered by a
     * 42x14 dp image. A 30-character title gives 26 + 7 = 33 characters, with the image over
     * characters 29 to 33. "Hi" gives "Hi...查看全文", with the image over 5 to 9.
     */
    public final void showAbbreviatedTitle(String content) {
        String text = "";
        if (content.length() > 25) {
            text = content.substring(0, 26) + "...查看全文";
        } else {
            text = content + "...查看全文";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        Drawable replyDraw = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_all_article);
        replyDraw.setBounds(0, 0, DensityUtils.dp2px(getContext(), 42), DensityUtils.dp2px(getContext(), 14));
        DrawableSpan2 drawableSpan2 = new DrawableSpan2(replyDraw);
        // The span covers exactly the four trailing characters, so the ellipsis stays as text and
        // only the label becomes an image.
        spannableStringBuilder.setSpan(drawableSpan2, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableStringBuilder);
        // Tapping the title opens the full article through the debounced reportArticleEntry.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportArticleEntry();
            }
        });
    }

    /**
     * Shows the address chip only when both the lbs string and the address text are present;
     * otherwise it hides the chip and returns. Failures while binding are logged and swallowed.
     */
    public final void showAddress() {
        if (articleBvo == null || TextUtils.isEmpty(articleBvo.getLbs()) || TextUtils.isEmpty(articleBvo.getAddress())) {
            addressLayout.setVisibility(GONE);
            return;
        } else {
            try {
                final String lbs = articleBvo.getLbs();
                AppLogger.logVerbose(logTag, "address : " + articleBvo.getAddress() + "   lbs : " + lbs);
                final String address = articleBvo.getAddress();
                addressLayout.setVisibility(VISIBLE);
                addressView.setText(address);
                if (StringUtils.hasText(lbs)) {
                    // lbs is read as "lat,lng": "31.2,121.4" gives lat 31.2 and lng 121.4. With
                    // fewer than two parts the address still shows, but no click listener is set
                    // here.
                    String[] arr = lbs.split(",");
                    if (arr != null && arr.length >= 2) {
                        final String lat = arr[0];
                        final String lng = arr[1];
                        addressLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ServiceRoadmapActivity takes the longitude before the latitude.
                                ServiceRoadmapActivity.launch(getContext(), lng, lat, address);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                AppLogger.logWarning(logTag, " error ", e);
            }
        }
    }


    /**
     * Opens the article unless the same article id was opened less than 3000 ms ago. For example,
     * clicks at 1000, 2500 and 4500 ms open at 1000 and 4500 only. The entry stamp depends on the
     * feed item's source tag.
     */
    public void reportArticleEntry() {
        long currentTime = System.currentTimeMillis();
        if (articleBvo != null) {
            if (StringUtils.nullSafeEquals(lastArticleId, articleBvo.getId()) && currentTime - lastClickTime < 3000) {

            } else {
                lastArticleId = articleBvo.getId();
                lastClickTime = currentTime;
                openArticle(getContext(), articleBvo, false);
                // "hotArticle", "profile" and "from_article_posts" each map to their own entry
                // type; the profile case also checks whether the viewer wrote the article.
                String from = feedItem.getFrom();
                if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                    StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                            articleBvo.getItemId(), feedItem.getPostion(),
                            ViewArticleCommiter.getCatType(articleBvo)));
                } else if (StringUtils.nullSafeEquals(from, "profile")) {
                    UserInfo creator = articleBvo.getCreator();
                    // A missing creator compares as an empty id, so it is never treated as the
                    // viewer's own article.
                    boolean isMy = StringUtils.nullSafeEquals(creator != null ? creator.getUserId() : "",
                            ZhiyueApplication.getInstance().getZhiyueModel()
                                    .getUserId());
                    StatisticalUtil
                            .commit(ViewArticleCommiter.otherEntryStamp(
                                    isMy ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                            : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                                    articleBvo.getItemId(), feedItem.getPostion(),
                                    ViewArticleCommiter.getCatType(articleBvo)));
                } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                    StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                            articleBvo.getItemId(), feedItem.getPostion(),
                            ViewArticleCommiter.getCatType(articleBvo)));
                } else {
                    // Any other source, including a null one, is logged as a subject entry with
                    // the topic bean's clip and subject ids.
                    StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(topicBean.getClipId(),
                            articleBvo.getItemId(), feedItem.getPostion(),
                            topicBean.getSubjectId()));
                }

            }
            // The feed click is committed on every call that has an article, including debounced
            // ones, as long as the feed item carries feed info.
            FeedInfoBvo feedInfoBvo = feedItem.getFeedInfo();
            if (feedInfoBvo != null) {
                StatisticalUtil.commitFeedClick(feedInfoBvo.getFeedId(), feedInfoBvo.getPosition(), feedItem.getType(), topicBean.getArticleBvo() != null ? topicBean.getArticleBvo().getId() : "", "2");
            }


        }
    }

    /**
     * Resolves the feed item into articleBvo, creator, video and areaId and then binds the page.
     * Each early return leaves the page unbound, although feedItem and topicBean are already
     * replaced.
     */
    public void setData(MixFeedItemBvo itemBvo) {
        if (itemBvo == null) {
            return;
        }
        this.feedItem = itemBvo;
        TopicListBean topicBean = itemBvo.getSubject();
        this.topicBean = topicBean;

        VoArticleDetail journalDetail = itemBvo.getArticle();
        if (topicBean == null && journalDetail == null) {
            return;
        }

        // An item with an article but no subject gets a new TopicListBean wrapping that article,
        // so later code always reads the article through topicBean.
        if (topicBean == null && journalDetail != null) {
            topicBean = new TopicListBean();
            topicBean.setArticleBvo(journalDetail);
            this.topicBean = topicBean;
        }


        articleBvo = topicBean.getArticleBvo();
        if (articleBvo == null) {
            return;
        }

        creator = articleBvo.getCreator();
        List<VideoBvo> videoBvos = articleBvo.getVideos();
        // An article without videos is not bound at all.
        if (videoBvos == null || videoBvos.size() == 0) {
            return;
        }
        // The clip's template type decides collect visibility: only type 20 shows the collect
        // button.
        ClipMeta clip = model.getAppClips().getClip(articleBvo.getClipId());
        FeedVideoEvent feedVideoEvent = EventBus.getDefault().getStickyEvent(FeedVideoEvent.class);

        // A sticky FeedVideoEvent from the "FeedVideoViewHolder" source can force the collect
        // button hidden; it is only read here, never removed.
        if (feedVideoEvent != null && "FeedVideoViewHolder".equals(feedVideoEvent.getSource())) {
            if (feedVideoEvent.isHideCollect()) {
                collectLayout.setVisibility(GONE);
            } else {
                if (clip != null && CardLink.getType(clip.getTemplate(), 0) == 20) {
                    collectLayout.setVisibility(VISIBLE);
                } else {
                    collectLayout.setVisibility(GONE);
                }

            }
        } else {
            if (clip != null && CardLink.getType(clip.getTemplate(), 0) == 20) {
                collectLayout.setVisibility(VISIBLE);
            } else {
                collectLayout.setVisibility(GONE);
            }
        }

        // Only the first video is used; a null first entry stops binding, but after video has been
        // set.
        VideoBvo videoBvo = videoBvos.get(0);
        this.video = videoBvo;
        if (videoBvo == null) {
            return;
        }

        AreaDesc areaDesc = itemBvo.getAreaDesc();
        if (areaDesc != null) {
            areaId = areaDesc.getAreaId();
        }
        // Hands off to the field-based bind, which checks articleBvo and video again.
        setData();
    }

    /**
     * Bind order matters: listeners and author first, then article views, which also wire the
     * agree and collect buttons, and finally the player. Each call rebinds everything for the
     * current fields.
     */
    public void setData() {
        if (articleBvo == null) {
            return;
        }

        if (video == null) {
            return;
        }
        bindListeners();

        bindAuthor();

        bindArticleViews();

        playVideo();
    }

    /**
     * The icon shows the cached agreed flag. A click rebuilds the Article so the request toggles
     * the state the model reports.
     */
    public final void bindAgreeButton() {
        if (articleBvo.isAgreed()) {
            agreeIcon.setImageResource(R.drawable.icon_video_zan_red);
        } else {
            agreeIcon.setImageResource(R.drawable.icon_video_zan_white);
        }
        agreeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Article article = buildArticle(articleBvo);
                if (article == null) {
                    return;
                }
                String artId = article.getId();
                // liked is the state before the click, so the stat logs the target state (!liked)
                // and requestAgree flips it.
                boolean liked = article.getUserStat().isAgreed();
                sendAgreeStat(!liked, "clickBt");
                requestAgree(article, liked);
            }
        });
    }

    /**
     * Consumes the sticky ("collect", "clicked") ActionEvent posted by the collect button. It
     * stars or unstars the article for a logged-in user and then removes the event. When no such
     * event is pending it does nothing, so an extra call is harmless.
     */
    public void setCollect() {
        ActionEvent actionEvent = EventBus.getDefault().getStickyEvent(ActionEvent.class);
        if (actionEvent != null && actionEvent.getType() != null) {
            if ("collect".equals(actionEvent.getType()) && actionEvent.getState() != null && "clicked".equals(actionEvent.getState())) {
                if (!model.isUserAnonymous()) {
                    // Anonymous users skip the request, but the pending event is still removed
                    // further down.
                    final Article collectArticle = articleBvo != null ? buildArticle(articleBvo) : null;
                    if (collectArticle != null) {
                        // starred is captured before the request; the callback uses it to pick the
                        // new icon and count change.
                        final boolean starred = collectArticle.getUserStat().isStarred();
                        final boolean shouldSyncFavWithThirdPart = app.isSyncFavWithThirdPart();
                        new ImageUploadTask2<LikeResult>() {
                            @Override
                            public void query(
                                    ImageUploadTask2<LikeResult>.ImageUploadResult result)
                                    throws Exception {
                                result.data = model.starArtcle(collectArticle, starred, shouldSyncFavWithThirdPart);
                            }

                        }.setCallback(new QueryTask.QueryCallback<LikeResult>() {

                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void handle(Exception ex, LikeResult result, int position) {
                                if (ex != null || result == null) {
                                    ToastUtils2.showCenteredText(getContext(), "获取数据失败");
                                } else if (result.getCode() != 0) {
                                    ToastUtils2.showCenteredText(getContext(), result.getMessage());
                                } else {
                                    // On success the icon flips and the likes count moves by one
                                    // from the Article's value: 5 unstarred becomes 6, and 5
                                    // starred becomes 4. The label stays "收藏" ("collect"), not a
                                    // number.
                                    collectLayout.setClickable(true);
                                    ArticleStatBvo articleStatBvo = articleBvo.getStat();
                                    int agree = collectArticle.getStat().getLikes();
                                    if (!starred) {
                                        collectIcon.setImageResource(R.drawable.icon_video_collect_select);
                                        articleStatBvo.setLikes(agree + 1);
                                    } else {
                                        collectIcon.setImageResource(R.drawable.icon_video_collect);
                                        articleStatBvo.setLikes(agree - 1);
                                    }
                                    articleBvo.setStarred(!starred);
                                    articleBvo.setStat(articleStatBvo);
                                    collectNumView.setText("收藏");
                                }
                            }
                        }).execute();

                    }
                }
                // Removed only when the event is a collect click, whatever the outcome of the
                // request.
                EventBus.getDefault().removeStickyEvent(ActionEvent.class);
            }


        }
    }

    /**
     * Icon reflects the cached starred flag. A click replaces any pending ActionEvent with a fresh
     * collect click, so setCollect sees exactly this one.
     */
    public final void bindCollectButton() {
        if (articleBvo.isStarred()) {
            collectIcon.setImageResource(R.drawable.icon_video_collect_select);
        } else {
            collectIcon.setImageResource(R.drawable.icon_video_collect);
        }
        collectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().removeStickyEvent(ActionEvent.class);
                EventBus.getDefault().postSticky(new ActionEvent("collect", "clicked"));
                // For an anonymous user the click only posts the event and opens login; the sticky
                // event stays until a later setCollect call consumes it.
                if (model.isUserAnonymous()) {
                    VipLoginActivity.startForResult((Activity) getContext(), FixNavActivity.LOGIN_REQUEST_CODE);
                } else {
                    setCollect();
                }

            }
        });
    }

    /**
     * Anonymous viewers get a local decision from the creator fields; logged-in viewers ask the
     * server through loadFollowStatus.
     */
    public void updateFollowButton() {
        if (model.isUserAnonymous()) {
            if (articleBvo.isAnonymous()) {
                followView.setVisibility(GONE);
            } else {
                if (creator != null) {
                    int following = creator.getFollowing();
                    // Creator id "0" is grouped with the viewer's own id, and both hide the
                    // button.
                    boolean myArticle = StringUtils.nullSafeEquals(creator.getUserId(), model.getUserId()) || StringUtils.nullSafeEquals(creator.getUserId(), "0");
                    boolean followed = following > 0;
                    if (!myArticle && !followed) {
                        followView.setVisibility(VISIBLE);
                    } else {
                        followView.setVisibility(GONE);
                    }
                } else {
                    // With no creator data an anonymous viewer still sees the follow button.
                    followView.setVisibility(VISIBLE);
                }

            }
        } else {
            if (creator != null) {
                loadFollowStatus(creator.getUserId());
            }
        }
    }

    /**
     * Loads the avatar, prefixes the name with "@" and makes the user block open the author's home
     * page. It then decides the follow button. Without a creator, only a default avatar is shown
     * and the follow button is hidden.
     */
    public final void bindAuthor() {
        if (creator != null) {
            String avatar = creator.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader2.getInstance().displayImageWithFallback(ApiUrls.resolveImageUrl(avatar), avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
            }

            String name = creator.getName();
            nameView.setText(TextUtils.isEmpty(name) ? "" : "@" + name);
            userInfoLayout.setVisibility(VISIBLE);

            userInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile view is logged before the anonymous check, so it is recorded
                    // even when no page opens.
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ARTICLE, UserActionLogger.PositionType.OTHRT, articleBvo.getId(), UserActionLogger.ViewType.PROFILE, UserActionLogger.ClickType.EMPTY, creator.getUserId(), "");
                    if (articleBvo == null) {
                        return;
                    }
                    if (articleBvo.isAnonymous()) {
                        return;
                    }
                    UserProfileParams params = new UserProfileParams(creator.getUserId());
                    params.setClipId(articleBvo.getClipId());
                    params.setItemId(articleBvo.getItemId());
                    params.setArticleId(articleBvo.getId());
                    PersonalHomeIntents.openUserHome(getContext(), creator.getUserId(), creator.getAvatar(), creator.getName(), false, params);
                }
            });
            updateFollowButton();
        } else {
            avatarView.setBackgroundResource(R.drawable.default_avatar_ios7);
            followView.setVisibility(GONE);
        }

    }

    /**
     * Lays out the address and topic chips, the title and the counters, then wires the agree and
     * collect buttons.
     */
    public final void bindArticleViews() {

        String title = "";
        String address = "";
        int commentsNum = 0;
        int shareNum = 0;
        int agreeNum = 0;
        int subjectLength = 0;
        int addressLength = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // Width in characters left for each chip. A 1080 px screen at density 3 gives (1080 - 327
        // - 24) / 2 - 90 = 274 px, and with 42 px text maxWith = floor(274 / 42) = 6.
        int emLen = (width - DensityUtils.dp2px(getContext(), 109) - DensityUtils.dp2px(getContext(), 8)) / 2 - DensityUtils.dp2px(getContext(), 30);
        int maxWith = (int) Math.floor(emLen / addressView.getTextSize());

        if (articleBvo != null) {
            String clipId = "";
            String subjectId = "";
            if (articleBvo.getSubjectInfo() != null) {
                title = articleBvo.getSubjectInfo().getTitle();
                clipId = articleBvo.getSubjectInfo().getClipId();
                subjectId = articleBvo.getSubjectInfo().getSubjectId();
            }
            if (!TextUtils.isEmpty(articleBvo.getAddress())) {
                address = articleBvo.getAddress();

            }

            // Four cases: address only, topic only, both (with width limits), or neither, in which
            // case both chips are hidden.
            if (!TextUtils.isEmpty(address) && TextUtils.isEmpty(title)) { //只显示 address
                showAddress();
                topicLayout.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(address)) { //只显示话题
                addressLayout.setVisibility(GONE);
                topicLayout.setVisibility(VISIBLE);
                setupSubject(title, subjectId, clipId);
            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(address)) { //显示 address 和 话题

                topicLayout.setVisibility(VISIBLE);
                showAddress();
                setupSubject(title, subjectId, clipId);
                addressLength = address.length();
                subjectLength = title.length();

                // With maxWith 6, a 10-character address and a 4-character topic give the address
                // (6-1)*2 - 4 - 1 = 5 ems and the topic 5 ems. When both exceed maxWith, each gets
                // 5 ems; other combinations keep the current limits.
                if (addressLength > maxWith && subjectLength < maxWith) {
                    addressView.setMaxEms((maxWith - 1) * 2 - subjectLength - 1);
                    subjectTitleView.setMaxEms(subjectLength + 1);
                } else if (addressLength > maxWith && subjectLength > maxWith) {
                    addressView.setMaxEms(maxWith - 1);
                    subjectTitleView.setMaxEms(maxWith - 1);
                }

            } else { //都不显示
                addressLayout.setVisibility(GONE);
                topicLayout.setVisibility(GONE);
            }
        }

        // The title is preferred, then the summary; with neither, the title view is hidden.
        if(articleBvo!=null&&!TextUtils.isEmpty(articleBvo.getTitle())) {
            titleView.setVisibility(VISIBLE);
            showAbbreviatedTitle(articleBvo.getTitle());
        }else if(articleBvo!=null&&!TextUtils.isEmpty(articleBvo.getSummary())) {
            titleView.setVisibility(VISIBLE);
            showAbbreviatedTitle(articleBvo.getSummary());
        }else{
            titleView.setVisibility(GONE);
        }

        // A missing stat counts as zero for every counter.
        ArticleStatBvo stat = articleBvo.getStat();
        agreeNum = stat != null ? stat.getAgrees() : 0;

        commentsNum = stat != null ? stat.getComments() : 0;
        shareNum = stat != null ? stat.getShares() : 0;
        int collectNum = stat != null ? stat.getLikes() : 0;


        // Zero counts show the action label ("分享" share, "点赞" agree, "评论" comment) in place of a
        // number.
        shareNumView.setText(shareNum > 0 ? String.valueOf(shareNum) : "分享");
        agreeNumView.setText(agreeNum > 0 ? String.valueOf(agreeNum) : "点赞");
        commentNumView.setText(commentsNum > 0 ? String.valueOf(commentsNum) : "评论");
        // The collect counter always shows its label, never the likes number.
        collectNumView.setText("收藏");

        if (labelView != null) {
            labelView.setData(articleBvo, true);
        }

        bindAgreeButton();
        bindCollectButton();
    }

    /**
     * Prepares the shared player, plays the cached URL of the mp4 when one exists, and loads a
     * screen-sized poster.
     */
    public final void playVideo() {

        ZhiyueApplication.prepareVideoPlayer(getContext());

        String fV = video.getMp4();

        // VideoPreloadCache maps the mp4 URL to its cached location; what it returns for an
        // uncached URL is decided there.
        String cachedVideoUrl = VideoPreloadCache.getCachedUrl(fV);
        videoPlayer.setUp(cachedVideoUrl, "", 1);

        // The seek bar is attached with the flag false until the duration is known.
        videoPlayer.setSeekBar(seekBar, false);
        videoPlayer.setOnVideoListener(new Jzvd.OnVideoListener() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onPrepared() {
                try {
                    long duration = videoPlayer.getDuration();
                    // Re-attaches the seek bar with the flag true only for videos over 30000 ms: a
                    // 45 s video passes true, a 20 s one false.
                    videoPlayer.setSeekBar(seekBar, duration > 30000);
                } catch (Exception e) {
                    Log.e(logTag, "onPrepared: ", e);
                }

            }

            @Override
            public void onCancle(double playTime, double totalTime, int pauseState) {
                // When the total time is zero, no play stat is sent.
                if (totalTime != 0) {
                    sendPlayStat(playTime, totalTime);
                }
            }
        });

        final Activity activity = (Activity) getContext();

        if (!TextUtils.isEmpty(video.getImage())) {
            // The poster loads asynchronously, so the activity state is checked both before
            // starting the load and again when the bitmap arrives.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(getContext()).asBitmap().load(ApiUrls.resolveResizedImageUrl(video.getImage(), screenWidth, screenHeight)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // tall images are cropped, others fit inside the poster
                            if (height > 1.5 * width) {
                                // A 720x1280 frame has 1280 > 1080 and is cropped; a square
                                // 1080x1080 frame is fitted.
                                videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            videoPlayer.posterImageView.setImageBitmap(resource);
                        }


                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }


    }

    /**
     * Handles gestures on the video surface: a confirmed single tap starts playback, and a double
     * tap agrees with the article.
     */
    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true reports the down event as handled, so the touch listener claims the
         * gesture and keeps receiving the events needed to detect taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only agrees; when the article is already agreed it does nothing, and
            // unliking needs the button.
            if (!articleBvo.isAgreed()) {
                Article article = buildArticle(articleBvo);
                if (article == null) {
                    return super.onDoubleTap(e);
                }
                String artId = article.getId();
                boolean liked = article.getUserStat().isAgreed();
                sendAgreeStat(!liked, "doubleClick");
                requestAgree(article, liked);

                zanImage.setVisibility(VISIBLE);
                // The overlay fades from opaque to transparent over 1000 ms and is hidden when the
                // animation ends.
                ObjectAnimator o = ObjectAnimator.ofFloat(zanImage, "alpha", 1f, 0f);
                o.setDuration(1000);
                o.start();
                o.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        zanImage.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }


            return super.onDoubleTap(e);
        }

        /**
         * Fires only when no second tap follows, so a double tap never also triggers play.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            videoPlayer.play();
            return super.onSingleTapConfirmed(e);
        }

    }

    /**
     * Anonymous viewers go to login with the creator's id attached; others send a follow request.
     * The button is disabled while the request runs.
     */
    public void followAuthor() {
        if (model != null) {
            if (model.isUserAnonymous()) {
                VipLoginActivity.launchWithEvent(getContext(), TraceActionCommiterBuilder.RegEntryType.MESSAGE, creator.getUserId());
            } else {
                new FollowTasks(model).follow2(creator.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                    public void onBegin() {
                        followView.setClickable(false);
                    }

                    public void handle(Exception e, ActionMessage message) {
                        followView.setClickable(true);
                        // The error text starts as the generic string, is replaced by the
                        // exception message, and a non-blank server message wins over both.
                        if ((e != null) || (message.getCode() != 0)) {
                            String errorMessage = getResources().getString(R.string.error_unknown);
                            if (e != null) {
                                errorMessage = e.getMessage();
                            }
                            if ((message != null) && (StringUtils.hasText(message.getMessage()))) {
                                errorMessage = message.getMessage();
                            }
                            ToastUtils2.showCenteredText(getContext(), errorMessage);
                        } else {
                            ToastUtils2.showCenteredText(getContext(), "关注成功");
                            // Success hides the button and records the follow on creator through
                            // setFollow(1).
                            setFollow(1);
                        }
                    }

                });
            }
        }

    }

    /**
     * Asks the server whether the viewer follows userId and shows or hides the button. Anonymous
     * articles always hide it; an empty id or an anonymous viewer leaves it unchanged.
     */
    public final void loadFollowStatus(final String userId) {
        if (articleBvo.isAnonymous()) {
            followView.setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (model.isUserAnonymous()) {
            return;
        }

        // The viewer's own articles and creator id "0" skip the lookup and hide the button.
        if (!StringUtils.nullSafeEquals(userId, model.getUserId()) && !StringUtils.nullSafeEquals(creator.getUserId(), "0")) {
            new ImageUploadTask2<UserBasicMeta>() {
                @Override
                public void query(
                        ImageUploadTask2<UserBasicMeta>.ImageUploadResult result)
                        throws Exception {
                    result.data = model.getUserBasic(userId);

                }

            }.setCallback(new QueryTask.QueryCallback<UserBasicMeta>() {

                @Override
                public void onBegin() {

                }

                @Override
                public void handle(Exception ex, UserBasicMeta result, int position) {
                    // Failed lookups, and results that arrive while the activity is finishing, are
                    // ignored and leave the button as it was.
                    if (ex != null || result == null) {

                    } else if (((Activity) getContext()).isFinishing()) {
                    } else {
                        setFollow(result.getFollow());

                    }

                }
            }).execute();
        } else {
            followView.setVisibility(GONE);
        }
    }

    /**
     * follow == 1 hides the button. When the value differs from the creator's cached state and the
     * creator is someone else, the cache is updated: following 0 with follow 1 hides the button
     * and stores 1.
     */
    public void setFollow(int follow) {
        if (creator != null) {
            int followed = creator.getFollowing();
            if (followed != follow) {
                if (StringUtils.nullSafeEquals(creator.getUserId(), model.getUserId()) || StringUtils.nullSafeEquals(creator.getUserId(), "0")) {
                    followView.setVisibility(GONE);
                } else {
                    followView.setVisibility(follow == 1 ? GONE : VISIBLE);

                    creator.setFollowing(follow);
                }
            } else {
                followView.setVisibility(follow == 1 ? GONE : VISIBLE);
            }
        }
    }


    /**
     * Sends the agree toggle in the background with the current state and areaId. On success it
     * copies the Article's agree count into the API stat, flips the cached agreed flag and
     * refreshes the icon and counter.
     */
    public final void requestAgree(final Article article, final boolean liked) {
        new ImageUploadTask2<LikeResult>() {
            @Override
            public void query(
                    ImageUploadTask2<LikeResult>.ImageUploadResult result)
                    throws Exception {
                result.data = model.agreeArticle(article, liked, areaId);
            }

        }.setCallback(new QueryTask.QueryCallback<LikeResult>() {

            @Override
            public void onBegin() {
                // The button is disabled while the request runs. It is re-enabled when the result
                // arrives.
                agreeLayout.setClickable(false);
            }

            @Override
            public void handle(Exception ex, LikeResult likeResult, int position) {
                // Re-enabled before any branch, so failures leave the button usable too.
                agreeLayout.setClickable(true);
                if (ex != null || likeResult == null) {
                    ToastUtils2.showCenteredText(getContext(), "获取数据失败");
                } else if (likeResult.getCode() != 0) {
                    ToastUtils2.showCenteredText(getContext(), likeResult.getMessage());
                } else {
                    // The new count is read from the built Article after the request instead of
                    // being adjusted by one here.
                    int agree = article.getStat().getAgrees();
                    ArticleStatBvo articleStatBvo = articleBvo.getStat();
                    if (articleStatBvo != null) {
                        articleStatBvo.setAgrees(agree);
                    }
                    articleBvo.setAgreed(!liked);
                    articleBvo.setStat(articleStatBvo);

                    agreeNumView.setText(agree > 0 ? String.valueOf(agree) : "点赞");
                    if (!liked) {
                        agreeIcon.setImageResource(R.drawable.icon_video_zan_red);
                    } else {
                        agreeIcon.setImageResource(R.drawable.icon_video_zan_white);
                    }
                }
            }
        }).execute();
    }

    /**
     * Shows a topic title without its surrounding "#" marks and opens the topic list on click. As
     * called from bindArticleViews, the second argument is the subject id and the third is the
     * clip id.
     */
    public final void setupSubject(String input, String stId, final String sjId) {
        String realTitle = input;

        // One leading and one trailing '#' are stripped: "#Travel#" becomes "Travel", and a lone
        // "#" becomes empty.
        if (input.startsWith("#")) {
            realTitle = realTitle.substring(1, realTitle.length());
        }
        if (realTitle.endsWith("#")) {
            realTitle = realTitle.substring(0, realTitle.length() - 1);
        }
        subjectTitleView.setText(realTitle);
        final String subjectId = stId;
        subjectTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentStat(false, false, true);
                // A blank clip id falls back to the article's own clip id, read at click time.
                String clipId = sjId;
                if (!StringUtils.hasText(clipId)) {
                    clipId = articleBvo.getClipId();
                }
                TopicListActivity.startTopicList(getContext(), subjectId,
                        clipId, "other", 0);
            }
        });
    }

    /**
     * Handed to videoAct actions: onStart refreshes the comment counter and onEnd refreshes the
     * share counter from articleBvo's stat, showing labels for zero counts.
     */
    public VideoActionListener.StatListener statListener = new VideoActionListener.StatListener() {
        @Override
        public void onStart() {
            int commentsNum = articleBvo.getStat().getComments();
            commentNumView.setText(commentsNum > 0 ? String.valueOf(commentsNum) : "评论");
        }

        @Override
        public void onEnd() {
            int shareNum = articleBvo.getStat().getShares();
            shareNumView.setText(shareNum > 0 ? String.valueOf(shareNum) : "分享");
        }
    };

    /**
     * Logs a comment-area or topic click as a JSON event. The flags are checked in order, so only
     * the first true one sets the source element.
     */
    public final void sendCommentStat(boolean fromEt, boolean fromCommentIcon, boolean fromSubject) {
        resetEiData();
        eiSource.setbType("10003");

        if (fromEt) {
            eiSource.setCe("videoDetailCommentBt");
        } else if (fromCommentIcon) {
            eiSource.setCe("videoDetailCommentIconBt");
        } else if (fromSubject) {
            eiSource.setCe("videoDetailSubectBt");

            // Only the topic path records the target subject id; other paths leave it unset.
            eiData.setTagetSubjectId((articleBvo != null && articleBvo.getSubjectInfo() != null && !TextUtils.isEmpty(articleBvo.getSubjectInfo().getSubjectId())) ? articleBvo.getSubjectInfo().getSubjectId() : "");
        }

        eiData.setVideoId((video != null && !TextUtils.isEmpty(video.getMp4())) ? video.getMp4() : "");
        eiData.setClipId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getClipId())) ? articleBvo.getClipId() : "");
        eiData.setItemId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getItemId())) ? articleBvo.getItemId() : "");

        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900009");
        eventInfo.setSt(eiSt);
        // The whole eventInfo bean is serialised with Gson and committed under log type "10008".
        Gson g = new Gson();
        new UserActionLogger().commitOriginLog("10008", g.toJson(eventInfo));

    }

    /**
     * Logs an agree or unagree with its trigger style ("clickBt" or "doubleClick"); the clip and
     * item ids go in the source bean here, not in the data bean.
     */
    public final void sendAgreeStat(boolean isClickAgree, String opStyle) {
        resetEiData();
        eiSource.setbType("10003");
        eiSource.setClipId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getClipId())) ? articleBvo.getClipId() : "");
        eiSource.setItemId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getItemId())) ? articleBvo.getItemId() : "");
        eiSource.setCe("videoDetail");

        eiData.setAction(isClickAgree ? "1" : "2");//1-点赞，2-取消赞
        eiData.setOpStyle(opStyle);
        eiData.setVideoId((video != null && !TextUtils.isEmpty(video.getMp4())) ? video.getMp4() : "");

        eiSt.setAgree("7");
        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900009");
        eventInfo.setSt(eiSt);
        Gson g = new Gson();
        new UserActionLogger().commitOriginLog("10010", g.toJson(eventInfo));
    }

    /**
     * Logs a follow click, recording the followed user's id along with the clip, video and item
     * ids.
     */
    public final void sendFollowStat() {
        resetEiData();
        eiSource.setbType("10003");
        eiSource.setClipId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getClipId())) ? articleBvo.getClipId() : "");
        // This event sets the source's cc field, where the other events set ce.
        eiSource.setCc("videoDetail");

        eiData.setFollowUserId((creator != null && !TextUtils.isEmpty(creator.getUserId())) ? creator.getUserId() : "");
        eiData.setVideoId((video != null && !TextUtils.isEmpty(video.getMp4())) ? video.getMp4() : "");
        eiData.setItemId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getItemId())) ? articleBvo.getItemId() : "");

        eiSt.setFollow("10");
        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900009");
        eventInfo.setSt(eiSt);
        Gson g = new Gson();
        new UserActionLogger().commitOriginLog("10012", g.toJson(eventInfo));
    }

    /**
     * Logs how long the video played against its total length, along with the referrer from the
     * sticky ReferEvent when one exists.
     */
    public final void sendPlayStat(double playTime, double totalTime) {
        resetEiData();
        eiSource.setClipId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getClipId())) ? articleBvo.getClipId() : "");

        eiData.setItemId((articleBvo != null && !TextUtils.isEmpty(articleBvo.getItemId())) ? articleBvo.getItemId() : "");
        eiData.setVideoId((video != null && !TextUtils.isEmpty(video.getMp4())) ? video.getMp4() : "");
        // Times are written as Java double strings, so 12.5 gives "12.5" and 30 gives "30.0".
        eiData.setTotalTime(totalTime + "");
        eiData.setPlayTime(playTime + "");
        eiData.setItemType("video");
        ReferEvent activeStateEvent = EventBus.getDefault().getStickyEvent(ReferEvent.class);
        if (activeStateEvent != null) {
            String refer = activeStateEvent.getRefer();
            eiData.setRefer(refer);
        }
        eiSt.setView("9");
        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900009");
        eventInfo.setSt(eiSt);
        Gson g = new Gson();
        new UserActionLogger().commitOriginLogWithType("3", "10001", g.toJson(eventInfo));
    }

    /**
     * Releases the player; the page needs a new setData before it plays again.
     */
    public void releasePlayer() {
        videoPlayer.release();
    }

    /**
     * Sets the receiver of comment, share and send-comment clicks; passing null turns those
     * actions off.
     */
    public void setVideoAct(VideoActionListener videoAct) {
        this.videoAct = videoAct;
    }

}
