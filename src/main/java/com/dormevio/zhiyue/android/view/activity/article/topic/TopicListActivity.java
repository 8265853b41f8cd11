/*
 * Shows one topic (subject) as a paged feed with a header card, a publish entry, a comment input
 * bar and auto-playing videos. The topic and clip ids arrive as Intent extras; a refresh loads the
 * header bean through loadHeadAndItems and pages of feed items through loadTopicItems, which keep
 * the next and inform cursors in fields. Scroll and touch listeners record the visible range and
 * finger direction, which playVisibleVideo and pauseOffscreenVideos read to start the most visible
 * video or release half-hidden ones. Keyboard callbacks from the comment input controller toggle
 * videoAutoPlay, hide the publish bar and scroll the list.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.SubjectShareInfo;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.image.request.ImageRequestManager;
import app.event.ClipEvent;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.task.ImageUploadTask2;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.comment.ItemClickAdapter;
import app.comment.MixFeedItemViewFactory;
import app.ui.widget.DialogHelper;
import app.ui.widget.CommentInputController;
import app.topic.community.TopicHeadView;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.emoticon.ui.EmoticonGridFragment;
import emoticon.span.Emoticon;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 话题聚合列表页
 */
@NBSInstrumented
public class TopicListActivity extends FrameActivityBase implements EmoticonGridFragment.OnEmoticonClickListener,
        EmotionInputFragment.OnBackspaceClickListener, CommentInputController.KeyboardListener,
        EmoticonTextEdit.Callback {

    /**
     * 下拉刷新，加载更多 标识
     */
    public String next;
    /**
     * Paging token returned with each page alongside next; it is sent back on the following
     * request and reset to "" whenever a refresh or tag change restarts paging from "0".
     */
    public String inform;
    public ImageButton shareButton;
    /**
     * Page size sent with every item request; the server's next value, not this count, decides
     * whether load-more stays enabled.
     */
    public int pageSize = 20;

    /**
     * 当前选择的筛选标签
     */
    public String filterKey;

    public RelativeLayout publishLayout;
    public TextView postPlaceholderText;
    public ImageView postPlaceholderIcon;
    public TextView titleView;

    // 是否可以创建话题
    public int canContribute;

    /**
     * True when the header bean carries a non-empty title; openPostEditor uses it to choose
     * between the shown header text and the raw title.
     */
    public boolean hasTitle;

    public String subjectId;
    public String title;
    /**
     * 来源
     */
    public String from;
    /**
     * 来源位置
     */
    public int position;
    /**
     * Starts as "", but onCreate overwrites it with the Intent extra, which may be null;
     * applyHeadBean then fills it from the header bean when it is empty.
     */
    public String clipId = "";

    /**
     * Copied from every onScroll call; visibleItemCount bounds the child loops in playVisibleVideo
     * and pauseOffscreenVideos, and a value of 0 stops autoplay.
     */
    public int visibleItemCount;
    public int firstVisibleItem;
    public int totalItemCount;
    /**
     * Stays null until the first successful header load; shareSubject and openPostEditor check it
     * before reading share data or the post notice placeholder.
     */
    public TopicListHeadMainBean headBean;

    public LoadMoreListView listView;
    public LinearLayout successResultLayout;
    public LinearLayout failedResultLayout;
    /**
     * Created lazily on the first load result and used to hide the success or failure banner 3000
     * ms after it appears.
     */
    public Handler handler;
    public View headView;
    /**
     * Empty-state footer, added only when a refresh returns an empty item list and removed at the
     * start of every load result.
     */
    public View footerView;

    public ZhiyueModel model;
    /**
     * Drives pull-to-refresh and load-more; its data listener calls loadHeadAndItems, so every
     * refresh and page request starts there.
     */
    public PagedListController<MixFeedItemBvo> adapter;

    public TopicHeadView headAdapter;
    /**
     * Used here only as the request code 1 that onActivityResult compares against.
     */
    public int startPage = 1;
    public static int SCROLL_UP = 0;
    /**
     * The two values scrollDirection can take; the touch listener picks one on each ACTION_MOVE.
     */
    public static int SCROLL_DOWN = 1;

    public int scrollDirection = SCROLL_UP;
    /**
     * Y of the last ACTION_DOWN, reset to 0 on ACTION_UP; moves are compared against this start
     * point, not against the previous move.
     */
    public float touchY = 0;

    public CommentInputController inputHelper;
    // 头部高度偏移量
    public int headerOffset;

    /**
     * Counts the first two updateHeaderOffset calls, which use a fixed 96 instead of the input box
     * height.
     */
    public int offsetFixCount;
    /**
     * Set from the header bean's flag, where any non-zero value means true, and passed to the post
     * editor.
     */
    public boolean mustHaveImage;

    // 是否自动播放视
    public boolean videoAutoPlay = true;

    /**
     * Writes the extras onCreate reads; the position key is spelled "postion" on both sides, so a
     * change to one must be made to the other.
     */
    public static void startTopicList(Context context, String subjectId, String mClipId, String from, int position) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("clipId", mClipId);
        intent.putExtra("from", from);
        intent.putExtra("postion", position);
        context.startActivity(intent);
    }

    /**
     * @param isFromDistrict 是否来自板块
     */
    public static void startTopicListFromDistrict(Context context, String subjectId, String mClipId, String from,
            int position, boolean isFromDistrict) {
        // Same extras as startTopicList plus an isFromDistrict flag.
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("clipId", mClipId);
        intent.putExtra("from", from);
        intent.putExtra("postion", position);
        intent.putExtra("isFromDistrict", isFromDistrict);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Status bar colour comes from a colour resource; ImmersionBar applies it only once init()
        // is called.
        immersionBar.statusBarColor(R.color.iOS7_d__district).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns as the last
        // step.
        NBSTraceEngine.startTracing(TopicListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setMaxWidth(DensityUtils.dp2px(this, 216.0F));
        shareButton = (ImageButton) findViewById(R.id.btn_header_right_0);
        shareButton.setImageResource(R.drawable.shop_share__ios7_district);
        // Share clicks do nothing until a header bean with social share data has loaded.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareSubject();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initHeader();

        // The comment controller is bound to the footer input view and this activity also receives
        // its keyboard layout callbacks.
        inputHelper = new CommentInputController(this, (CuttInputView) findViewById(R.id.footer), this, false);
        inputHelper.addLayoutListener(this);
        inputHelper.setResultListener(new CommentInputController.CommentResultListener() {
            @Override
            public void onCommentResult(ActionMessage msg, boolean success) {
                // After each comment result, a count-change event carries the commented article
                // id, or "" when the message has no comment object, so other feed screens can
                // update their numbers.
                EventBus.getDefault()
                        .post(new MixFeedItemNumChangeEvent(
                                msg.getCommentBvo() != null ? msg.getCommentBvo().getArticleId() : "", "", false,
                                true));
            }
        });

        subjectId = getIntent().getStringExtra("subjectId");
        clipId = getIntent().getStringExtra("clipId");
        from = getIntent().getStringExtra("from");
        // Reads the same misspelled key the launch helpers write; it falls back to 0 when the
        // extra is absent.
        position = getIntent().getIntExtra("postion", 0);
        publishLayout = (RelativeLayout) findViewById(R.id.lay_at_publish);

        // 发布按钮
        postPlaceholderText = (TextView) findViewById(R.id.tv_at_publish);
        postPlaceholderIcon = (ImageView) findViewById(R.id.iv_at_publish_left);
        // Must run after publishLayout is found, because initView registers the publish click
        // listener on it.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TopicListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TopicListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TopicListActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TopicListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops every video player so none keeps playing in the background.
        Jzvd.releaseAllVideos();
    }

    /**
     * 播放可见区域第一条
     *
     */
    public void playVisibleVideo(AbsListView view) {
        // Autoplay needs all of these: not suppressed by the keyboard, at least one visible row,
        // the user's autoplay preference, a list view and a Wi-Fi connection.
        if (!videoAutoPlay) {
            return;
        }

        if (visibleItemCount == 0) {
            return;
        }
        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) {
            return;
        }

        if (view == null) {
            return;
        }

        if (!model.getSystemManagers().isWifiConnected()) {
            return;
        }
        // Scrolling up scans rows from the top, scrolling down from the bottom, so the first
        // qualifying video nearest the direction of travel wins and the loop breaks after starting
        // one.
        if (scrollDirection == SCROLL_UP) {// 向上滑动
            for (int i = 0; i < visibleItemCount; i++) {
                if (view != null && view.getChildAt(i) != null
                        && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView videoController = (CustomVideoView) view.getChildAt(i)
                            .findViewById(R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean visibility;
                    visibility = videoController.getLocalVisibleRect(rect);
                    // A video plays when more than half its height is visible, e.g. a 400 px
                    // player with a visible rect 250 px tall passes because 200 < 250, while one
                    // showing 150 px fails.
                    if (1.0 * videoController.getHeight() / 2 * 1.0 < ((rect.bottom - rect.top)) && visibility) {
                        videoController.startPlaying();
                        break;
                    }
                }

            }
        } else { // 向下滑动

            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (view != null && view.getChildAt(i) != null
                        && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView videoController = (CustomVideoView) view.getChildAt(i)
                            .findViewById(R.id.item_video_player);
                    // 可视区域矩形
                    Rect rect = new Rect();
                    // 控件是否还可见
                    boolean visibility;
                    visibility = videoController.getLocalVisibleRect(rect);
                    if (1.0 * videoController.getHeight() / 2 * 1.0 < ((rect.bottom - rect.top)) && visibility) {
                        videoController.startPlaying();
                        break;
                    }
                }

            }
        }

    }

    public final void reportSubjectAction(String clipId, String subjectId) {
        // The referrer comes from the sticky clip event if one exists, otherwise it stays "other".
        String ref = "other";
        ClipEvent stickyEvent = EventBus.getDefault().getStickyEvent(ClipEvent.class);
        if (stickyEvent != null) {
            ref = stickyEvent.getRef();
        }
        UserActionLogger logger = new UserActionLogger();
        logger.commitView(UserActionLogger.ElementType2.SUBJECT, UserActionLogger.PositionType.POST_DYNAMIC, clipId,
                ref, "", subjectId, "");
    }

    public final void openPostEditor() {
        // With a title, the header text is passed, including its surrounding '#' marks, and the
        // flag is false; without one, the raw title field is passed, which may be null or empty,
        // and the flag is true.
        if (hasTitle) {
            String subjectTitle = titleView.getText().toString();
            SubjectPostActivity.launchWithPlaceholder(TopicListActivity.this, subjectTitle, subjectId, clipId, false,
                    101, mustHaveImage, headBean != null ? headBean.getPostNoticeholder() : null);
        } else {
            String subjectTitle = title;
            SubjectPostActivity.launchWithPlaceholder(TopicListActivity.this, subjectTitle, subjectId, clipId, true,
                    101, mustHaveImage, headBean != null ? headBean.getPostNoticeholder() : null);
        }
        // Reporting happens before the sticky event is changed, so the logged ref is the one left
        // by the previous screen.
        reportSubjectAction(clipId, subjectId);
        // An existing sticky clip event is updated in place with this topic's ids; otherwise a new
        // one is posted so later screens can read them.
        ClipEvent stickyEvent = EventBus.getDefault().getStickyEvent(ClipEvent.class);
        if (stickyEvent != null) {
            stickyEvent.setClipId(clipId);
            stickyEvent.setSubjectId(subjectId);
        } else {
            EventBus.getDefault().postSticky(new ClipEvent(4, 5, -1, clipId, subjectId));
        }

    }

    public CommentInputController getInputHelper() {
        return inputHelper;
    }

    /**
     * 单个话题列表获取
     */
    public final void loadTopicItems(final boolean isRefresh) {
        // Loads one page of items on a background task; the result is handled in the callback
        // below.
        new ImageUploadTask2<TopicListMainBean>() {

            @Override
            public void query(ImageUploadTask2<TopicListMainBean>.ImageUploadResult taskResult) throws Exception {
                try {
                    // The next and inform cursors plus the filterKey tag select the page; on a
                    // refresh next is "0".
                    TopicListMainBean data = model.subjectItems(clipId, subjectId, next, pageSize, inform, "", "1",
                            filterKey);
                    taskResult.data = data;

                } catch (HttpException e) {
                    taskResult.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    // A parse failure sets neither data nor error here, so the callback sees no
                    // usable bean and takes the failure branch.
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception ex, Object data, int flag) {
                // Loading is completed first so the refresh or load-more indicator stops on both
                // success and failure.
                adapter.completeLoading();
                shareButton.setVisibility(View.VISIBLE);
                postPlaceholderText.setVisibility(View.VISIBLE);
                // Both footers are removed whenever any footer exists, so one branch below can
                // re-add the right footer without stacking copies.
                if (((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getRefreshableView()).removeFooterView(getLoadFailedFooter());
                    ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                }
                if (ex == null && data != null && data instanceof TopicListMainBean) {
                    TopicListMainBean mainBean = (TopicListMainBean) data;
                    if (mainBean != null && mainBean.getItems() != null) {
                        // Cursors are saved for the next page; a next value of "-1" marks the last
                        // page and turns load-more off.
                        next = mainBean.getNext();
                        inform = mainBean.getInform();
                        String s = mainBean.getNext();
                        List<MixFeedItemBvo> mixFeedItemBvos = mainBean.getItems();
                        // A refresh replaces the list; an empty refresh shows the empty footer and
                        // clears old items instead.
                        if (isRefresh) {
                            if (mixFeedItemBvos.size() > 0) {
                                adapter.replaceData(mixFeedItemBvos);
                                adapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(s, "-1"));
                                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                            } else {
                                ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                                adapter.showNoData("");
                                adapter.clearData();
                            }
                        } else {
                            ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                            // Load-more hands a non-empty page to setData, and the load-more state
                            // is updated even when the page is empty.
                            if (mixFeedItemBvos.size() > 0) {
                                adapter.setData(mixFeedItemBvos);
                            }
                            adapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(s, "-1"));
                        }
                    }

                    // The success banner is shown on the UI thread and hidden after 3000 ms.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successResultLayout.setVisibility(View.VISIBLE);
                            if (handler == null) {
                                handler = new Handler();
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    successResultLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    });

                } else {
                    // The failure footer replaces the empty footer and sharing is hidden only when
                    // nothing is listed yet; with items already shown, only the banner appears.
                    if (adapter.getData().size() == 0) {
                        ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                        ((ListView) listView.getRefreshableView()).addFooterView(getLoadFailedFooter());
                        shareButton.setVisibility(View.INVISIBLE);
                    }
                    adapter.showNoData("");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failedResultLayout.setVisibility(View.VISIBLE);
                            if (handler == null) {
                                handler = new Handler();
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    failedResultLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    });
                    AppLogger.logVerbose("TopicListActivity", "单个话题刷新失败！");
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * 单个话题列表获取
     */
    public final void loadHeadAndItems(final boolean isRefresh) {
        // Only a refresh resets the cursors and reloads the header; load-more skips straight to
        // the item request.
        if (isRefresh) {
            next = "0";
            inform = "";
            new ImageUploadTask2<TopicListHeadMainBean>() {
                @Override
                public void query(ImageUploadTask2<TopicListHeadMainBean>.ImageUploadResult taskResult) {
                    try {
                        // The header request sends subjectId together with the from and position
                        // values from the launch Intent.
                        TopicListHeadMainBean data = model.subjectDetail(subjectId, from, position);
                        taskResult.data = data;

                    } catch (HttpException e) {
                        taskResult.error = e;
                        e.printStackTrace();
                    } catch (DataParserException e) {
                        e.printStackTrace();
                    }
                }
            }.setCallback(new QueryTask.QueryCallback<TopicListHeadMainBean>() {

                @Override
                public void handle(Exception ex, TopicListHeadMainBean headMainBean, int flag) {
                    if (ex == null && headMainBean != null) {
                        // A canContribute of 0 hides the publish bar; any other value shows it,
                        // while onBack and the keyboard handler show it only for exactly 1.
                        TopicListActivity.this.canContribute = headMainBean.getCanContribute();
                        if (TopicListActivity.this.canContribute == 0) {
                            TopicListActivity.this.publishLayout.setVisibility(View.GONE);
                        } else {
                            TopicListActivity.this.publishLayout.setVisibility(View.VISIBLE);
                        }
                        applyHeadBean(headMainBean);
                        adapter.setHeaderView(headView);
                    } else {
                        // The load-fail view becomes the header only when the list has no items,
                        // so a failed header refresh keeps existing content.
                        if (adapter.getData().size() == 0) {
                            adapter.setHeaderView(getLoadFailView());
                        }
                    }

                }

                @Override
                public void onBegin() {
                }
            }).execute();
        }
        // The item request starts without waiting for the header request, so it may run before
        // clipId is filled from the header.
        loadTopicItems(isRefresh);

    }

    public final void applyHeadBean(TopicListHeadMainBean headMainBean) {
        if (headMainBean == null) {
            return;
        }
        headBean = headMainBean;
        // Any non-zero header flag makes the post editor require an image.
        this.mustHaveImage = headMainBean.getMustHaveImage() != 0;
        // A clip id from the Intent takes priority; the header's id is used only when none was
        // given.
        if (TextUtils.isEmpty(clipId)) {
            clipId = headBean.getClipId();
        }
        // The header view binder is created once and reused, so later refreshes rebind the same
        // head view.
        if (headAdapter == null) {
            headAdapter = new TopicHeadView(this, headView, subjectId);
        }
        headAdapter.bindView(headMainBean);
        // Choosing a non-empty tag resets the cursors and reloads only the items with that tag as
        // filter; the header is not fetched again.
        headAdapter.setTagListener(new TopicHeadView.OnTagSelectListener() {
            @Override
            public void onTagSelected(String tagId) {
                if (StringUtils.hasText(tagId)) {
                    filterKey = tagId;
                    next = "0";
                    inform = "";
                    loadTopicItems(true);
                }
            }
        });
        hasTitle = !TextUtils.isEmpty(headMainBean.getTitle());
        title = headMainBean.getTitle();
        String titleValue = this.title;
        // A null or empty title renders as an empty header. hasTitle is false in that case.
        titleView.setText(hasTitle ? "#" + titleValue + "#" : "");

        // When the header has no post placeholder, the publish icon and text keep their layout
        // defaults.
        if (headMainBean.getPostPlaceholder() != null) {
            if (StringUtils.hasText(headMainBean.getPostPlaceholder().getFrontIcon())) {
                ImageLoader2.getInstance().displayImageFallbackDefault(headMainBean.getPostPlaceholder().getFrontIcon(),
                        postPlaceholderIcon);
                postPlaceholderIcon.setVisibility(View.VISIBLE);
            } else {
                postPlaceholderIcon.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(headMainBean.getPostPlaceholder().getText())) {
                postPlaceholderText.setText(headMainBean.getPostPlaceholder().getText());
            } else {
                // Falls back to a fixed publish prompt when the placeholder text is blank.
                postPlaceholderText.setText("发布动态");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 reopens the post editor.
        if (requestCode == startPage) {
            if (resultCode == 1) {
                openPostEditor();
            }
        } else if (requestCode == 101
                && resultCode == Activity.RESULT_OK) {
            // Code 101 matches the request code openPostEditor passes, so a successful post
            // triggers a list refresh.
            adapter.showRefreshing();
        } else if (requestCode == 501
                || requestCode == 502) {
            // Codes 501 and 502 belong to the comment input controller and are forwarded to it.
            inputHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onBack() {
        if (canContribute == 1) {
            publishLayout.setVisibility(View.VISIBLE);
        } else {
            publishLayout.setVisibility(View.GONE);
        }
        // Back from the input bar restores the publish bar for contributors and hands the pending
        // text to submitComment.
        inputHelper.submitComment();
    }

    @Override
    public void onReload() {
        super.onReload();
        adapter.showRefreshing();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean shown, int newKeyboardHeight, int heightDelta) {
        if (shown) {
            videoAutoPlay = false;
            // The list scrolls only when the header offset exceeds the keyboard's height change,
            // e.g. offset 900 and delta 600 give 300, plus a 120 px input box and 100 gives a 520
            // px scroll over 100 ms.
            int realOffset = headerOffset - heightDelta;
            if (realOffset > 0) {
                // This local shadows the headerOffset field and holds the input box height, not
                // the header offset.
                int headerOffset = getInputHelper().getInputEditText().getHeight();
                int offset = realOffset + headerOffset + 100;
                ((ListView) adapter.getListView().getRefreshableView()).smoothScrollBy(offset, 100);
            }

            // While the keyboard is shown, the publish bar is hidden and the input root is pinned
            // to the bottom of its parent.
            findViewById(R.id.lay_at_publish).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            getInputHelper().getRootView().setLayoutParams(lp);
        } else {
            if (canContribute == 1) {
                publishLayout.setVisibility(View.VISIBLE);
            } else {
                publishLayout.setVisibility(View.GONE);
            }
            // On hide, the input button handler runs and autoplay is re-enabled.
            getInputHelper().onInputButtonClick();
            videoAutoPlay = true;
        }

    }

    /**
     * 计算头部滚动高度
     */
    public void updateHeaderOffset(int scrollYDelta) {
        // The offset adds 96 on the first two calls and the input box height afterwards, e.g. a
        // delta of 300 gives 396 at first, then 420 with a 120 px box.
        int offset = 0;
        int inputHeight = getInputHelper().getInputEditText().getHeight();
        if (offsetFixCount < 2) {
            offsetFixCount++;
            offset = 96;
        } else {
            offset = inputHeight;
        }
        this.headerOffset = scrollYDelta + offset;
    }

    /**
     * 分享话题
     */
    public final void shareSubject() {
        // Sharing needs both a loaded header and its social share data; otherwise the click is
        // ignored.
        if (this.headBean == null) {
            return;
        }
        SocialShare socialShare = this.headBean.getSocialShare();
        if (socialShare == null) {
            return;
        }
        List<ImageInfo> imageInfoList = ShareInfo.toImageInfos(socialShare.getImage());
        ShareInfo shareInfo = new SubjectShareInfo(socialShare.getTitle(), subjectId, socialShare.getDesc(), 0, socialShare.getUrl(),
                imageInfoList,
                ZhiyueApplication.getInstance().getAppConfig().getAppName());
        // The first share image, when present, becomes the cover image URL resolved through the
        // application's image fetcher.
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            ImageInfo coverImageInfo = imageInfoList.get(0);
            String imgUrl = ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(coverImageInfo.getImageId(), coverImageInfo);
            shareInfo.setImageUrl(imgUrl);
        }

        ShareTargetList sharesList = new ShareTargetList(getActivity());
        List<ShareItem> shareTargets = sharesList.getUxShareTargets();
        // Shows the share target list built for this activity, with the Weibo text passed
        // separately from the description.
        DialogHelper.showShareListWithSequence(ZhiyueApplication.getInstance(), getActivity(), getLayoutInflater(), shareTargets, shareInfo,
                6, null, null, 1, false, "", socialShare.getWeiboDesc());
    }

    /**
     * 暂停可视区域意外的视频
     *
     */
    public void pauseOffscreenVideos(AbsListView view) {
        // 当关闭自动播放功能时候，直接暂停所有视频播放
        if (!videoAutoPlay) {
            // With autoplay suppressed, such as while the keyboard is open, every player is
            // released at once.
            Jzvd.releaseAllVideos();
            return;
        }

        for (int i = 0; i < visibleItemCount; i++) {
            if (view != null && view.getChildAt(i) != null
                    && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                CustomVideoView videoController = (CustomVideoView) view.getChildAt(i)
                        .findViewById(R.id.item_video_player);
                // 可视区域矩形
                Rect rect = new Rect();
                // 控件是否还可见
                boolean visibility;
                visibility = videoController.getLocalVisibleRect(rect);

                // A video is released when less than half its height is visible, e.g. a 400 px
                // player showing 150 px, since 200 > 150.
                if (1.0 * videoController.getHeight() / 2 * 1.0 > ((rect.bottom - rect.top)) && visibility) {
                    videoController.release();
                }
            }
        }

    }

    public final void initView() {
        // The header view is inflated once here and handed to the list controller, which the
        // header callbacks later set again.
        headView = View.inflate(this, R.layout.head_topic_, null);
        listView = (LoadMoreListView) findViewById(R.id.lml_at_list);
        successResultLayout = (LinearLayout) findViewById(R.id.ll_dml_success_result_msg);
        failedResultLayout = (LinearLayout) findViewById(R.id.ll_dml_faild_result_msg);
        // The list controller receives the item binder, the paging listener and the view-type
        // mapping below.
        adapter = new PagedListController<MixFeedItemBvo>(this, listView, headView, new ItemClickAdapter<MixFeedItemBvo>() {
            @Override
            public void onItemClick(View view, MixFeedItemBvo item, GenericListController.ItemPosition pos) {
                if (item == null) {
                    return;
                }
                // Topic articles get this screen's clip and subject ids before binding.
                if (item.getType().equals("subjectArticle")) {
                    item.getSubject().setClipId(clipId);
                    item.getSubject().setSubjectId(subjectId);
                }
                item.setShowComment(true);
                item.setCommitArticle(false);
                // Every click rebinds the item with comments shown and article commit off, through
                // a new view factory.
                new MixFeedItemViewFactory(getActivity()).bindItem(view, item, pos, null);
            }
        }, new PagedListController.PagedDataListener() {
            @Override
            public void onLoadMore2(List<Object> items) {
                // A load-more request fetches the next page only.
                loadHeadAndItems(false);
            }

            @Override
            public void onLoadStateChanged(boolean isLoading) {
                // A load-state change is treated as a refresh of both header and items.
                loadHeadAndItems(true);
            }
        }) {

            @Override
            public GenericListController.ListItemHolder newHolder(View convertView, int viewType) {
                return new MixFeedItemViewFactory(getActivity()).createHolder(convertView, viewType);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                if (item != null) {
                    return MixFeedItemViewFactory.resolveLayout(item);
                }
                // Null items map to an invalid-item layout instead of a feed layout.
                return R.layout.feed_item_invalid;
            }
        };

        // 是否可以创建话题
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openPostEditor();
                // Each publish click also logs a click with code "20003" and the subject id.
                new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("20003", subjectId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Inflated once so loadTopicItems can add and remove the same footer instance.
        footerView = View.inflate(getActivity(), R.layout.topic_footer_view, null);

        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount) {
                TopicListActivity.this.firstVisibleItem = firstVisibleItem;
                TopicListActivity.this.visibleItemCount = visibleItemCount;
                TopicListActivity.this.totalItemCount = totalItemCount;

                // Offscreen videos are checked on every scroll frame, while new playback waits for
                // the idle state.
                pauseOffscreenVideos(view);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Image loading resumes once scrolling stops, after being paused during
                        // touch scrolls and flings.
                        ImageRequestManager.with(TopicListActivity.this).resumeRequests();
                        // 滚动停止播放视频
                        playVisibleVideo(view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageRequestManager.with(TopicListActivity.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageRequestManager.with(TopicListActivity.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });

        listView.setOnTouchEventListener(new LoadMoreListView.OnTouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A finger above its down point means the content is moving up; a reset
                        // touchY of 0 makes every later move count as down.
                        if (ev.getY() < touchY) {
                            scrollDirection = SCROLL_UP;
                        } else {
                            scrollDirection = SCROLL_DOWN;
                        }
                        break;
                }
                // Returning false leaves the event to the list so scrolling and clicks still work.
                return false;
            }
        });
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        inputHelper.insertEmoticon(emoticon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        inputHelper.deleteEmoticon();
    }

    @Override
    public void finish() {
        // Pending comment text is handed to submitComment before the activity closes.
        inputHelper.submitComment();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation and then handled by the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TopicListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
