/*
 * Shows a two-column grid of live rooms fetched in pages of eight, and sends the user from it into
 * a live room, a replay, an ended-room summary, the anchor application flow or the create-room
 * screen. The refresh layout drives paging. Pull-to-refresh and each onStart request offset 0 and
 * replace the adapter data, while load-more requests the offset held in nextPage until the server
 * reports -1. The clip id given to launch is written into the static AppConstants.appId in
 * onCreate, and both the list request and the replay link parameters read it from there. Join and
 * auth requests share one loading dialog, and the time between onResume and onStop is reported as
 * a duration, alongside enter and start-live events.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveSignTimesResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.ListLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.live2.nine.NineAudioLiveActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.model.AuthResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.ArticleJumper;
import app.feed.holder.VideoFeedLoader;
import app.article.creator.JsonUtils2;
import live.constants.AppConstants;
import app.live.dialog.KickedDialog;
import app.live.dialog.LiveAuthTipsDialog;
import app.live.dialog.LiveSignDialog;
import app.live.dialog.PermissionDialog;
import app.live.list.LiveRoomAdapter;
import app.live.widget.LiveRefreshView;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.PermissionUtils2;

import java.io.IOException;
import java.util.Locale;

/**
 * Acts as its own click listener, refresh delegate, room-click listener, permission callback and
 * sign listener, so every callback from the views and dialogs it creates lands back in this
 * object's methods.
 */
@NBSInstrumented
public class LiveRoomListActivity extends ZhiyueActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, LiveRoomAdapter.OnRoomClickListener<LiveRoomBean> ,PermissionDialog.PermissionCallback, LiveSignDialog.OnSignListener{
    /**
     * Log tag used by every verbose log line in the request callbacks.
     */
    public static final String TAG = LiveRoomListActivity.class.getSimpleName();

    public ImageView ivBack;
    public LinearLayout createRoomLayout;
    public BGARefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView liveSignButton;
    public TextView emptyView;

    /**
     * Offset to request on the next load-more, copied from the last successful list response; -1
     * means the server has no further page, and load-more is then refused.
     */
    public int nextPage;
    public LiveRoomAdapter adapter;
    public GridLayoutManager layoutManager;
    public LiveAuthTipsDialog authTipsDialog;
    /**
     * Progress dialog shared by the join and auth requests, shown while either is in flight and
     * dismissed in its callback.
     */
    public Dialog loadingDialog;

    /**
     * Entry source read from the launching intent, passed on only to the enter-list report.
     */
    public String fromId;
    /**
     * Wall-clock milliseconds of the latest onResume; onStop subtracts it to get the reported
     * duration.
     */
    public long enterTime;

    /**
     * Starts this screen with the two extras onCreate reads back: clipID becomes the app id used
     * by list requests, and fromId goes into the enter report.
     */
    public static void launch(Context context, String clipID, String fromId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveRoomListActivity.class);
        intent.putExtra("clipID", clipID);
        intent.putExtra("fromId", fromId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so inflation and every init step fall inside the
        // span that closes at the end of this method.
        NBSTraceEngine.startTracing(LiveRoomListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_list);

        // Set here, before onStart, so the first list request already carries this clip id; the
        // field is static, so the value stays after this screen is gone.
        AppConstants.appId = getIntent().getStringExtra("clipID");
        fromId = getIntent().getStringExtra("fromId");

        // initView must run first, because the following init steps attach delegates, adapters and
        // listeners to the views it looks up.
        initView();
        initRefreshLayout();
        initRecyclerView();
        initListener();
        reportEnterLiveList(fromId);
        initLoadingDialog();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveRoomListActivity.class.getName());
        super.onStart();
        // Refreshes on every start, including a return from a room or replay, so the grid reloads
        // from offset 0 through onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveRoomListActivity.class.getName());
        super.onResume();
        // Reset on each resume, so after a trip to a room and back only the time since the screen
        // last came to the foreground is reported.
        enterTime = System.currentTimeMillis();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveRoomListActivity.class.getName());
        super.onStop();
        // Example: resumed at 1,000,000 ms and stopped at 1,045,000 ms reports "45000",
        // milliseconds as a decimal string.
        reportLiveDuration(String.valueOf(System.currentTimeMillis() - enterTime));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // When offline, no request is sent. endRefreshing() is the same call made after a page-0 response
        // lands.
        if (!isNetworkAvailable()){
            refreshLayout.endRefreshing();
            return;
        }

        // Offset 0 makes the response handler replace the adapter data instead of appending to it.
        requestLiveRoomList(0);
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // 加载更多
        if (!isNetworkAvailable()){
            // Returning false turns down this load-more. Returning true means a request is in
            // flight, and the response later calls endLoadingMore().
            return false;
        }
        if (nextPage == -1) {
            return false;
        }
        // Every branch of the request's callback, success or failure, ends the loading-more state.
        requestLiveRoomList(nextPage);
        return true;
    }

    /**
     * 直播间点击
     */
    @Override
    public void onItemClick(LiveRoomBean bean) {
        // Status 0 means the room is live and must first be joined on the server; any other status
        // falls to the replay branch, which runs only when playback is 1 and a replay url is
        // present, and otherwise the click does nothing.
        if (bean.getStatus() == 0) { // 直播中
            //进入直播间
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // The join result picks the target: video type opens the video room, audio type opens
            // the audio room, and any other type does nothing; with no room but an end statistic
            // present, the ended-room screen opens with that statistic.
            ZhiyueApplication.getInstance().getZhiyueModel().joinLiveRoom(this, bean.getId(), new ResponseCallback<JoinLiveRoomResponse>() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    super.onResponse(response);
                    AppLogger.logVerbose(TAG, String.format("request join live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                    // Dismisses only while the screen is not finishing, because dismissing a
                    // dialog whose activity window is gone can fail; requestLiveAuth uses the same
                    // guard.
                    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    // isSuccess false means the HTTP exchange itself failed; a successful exchange
                    // can still carry a non-zero server code, handled in the inner branch.
                    if (response.isSuccess()) {
                        AppLogger.logVerbose(TAG, "request join live room success!");
                        JoinLiveRoomResponse joinLiveRoomResponse = (JoinLiveRoomResponse) response.getData();
                        if (joinLiveRoomResponse.getCode() == 0) {
                            if (joinLiveRoomResponse.getData().getRoom() != null) {
                                if (joinLiveRoomResponse.getData().getRoom().getType() == UserConsole.RoomEnum.VIDEO.getCode()) {
                                    startVideoLiveActivity(joinLiveRoomResponse);
                                } else if (joinLiveRoomResponse.getData().getRoom().getType() == UserConsole.RoomEnum.AUDIO.getCode()) {
                                    startAudioLiveActivity(joinLiveRoomResponse);
                                }
                            } else if (joinLiveRoomResponse.getData().getStat() != null){
                                Intent intent = new Intent(LiveRoomListActivity.this, LiveRoomEndActivity.class);
                                intent.putExtra("LIVE_ROOM_END_DATA", joinLiveRoomResponse.getData().getStat());
                                startActivity(intent);
                            }
                        } else {
                            AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", joinLiveRoomResponse.getCode(), joinLiveRoomResponse.getMessage()));
                            // A server refusal shows the server's own message, while a transport
                            // failure below is only logged.
                            ToastUtils.show(LiveRoomListActivity.this ,joinLiveRoomResponse.getMessage());
                        }
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                    }
                }

                @Override
                public Class<JoinLiveRoomResponse> parserResultBean() {
                    return JoinLiveRoomResponse.class;
                }
            });
        } else if(bean.getPlayback() == 1 && !TextUtils.isEmpty(bean.getPlaybackrUrl())) {
            // A replay with an attached article opens through the article jumper; without one, the
            // raw replay url is played in PLVideoViewActivity.
            ArticleBvo articleBvo = bean.getArticleBvo();
            if(articleBvo != null){
            // The article is wrapped as the subject of a little-video feed item that has its own
            // VideoFeedLoader, and the jumper is built from that item.
            MixFeedItemBvo item = new MixFeedItemBvo();
            item.setType("littleVideo");
            item.vli = new VideoFeedLoader(this, item);
            TopicListBean topicListBean = new TopicListBean();
            topicListBean.setArticleBvo(articleBvo);
            item.setSubject(topicListBean);
            ArticleJumper jumper = new ArticleJumper(this, item);
                // Share, comment and entry are all tagged as clip, with the current app id as
                // entry id and video as sub-entry, and the jumper carries them to the opened
                // article.
                CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                linkParam.shareEntry = UserActionLogger.ElementType2.CLIP;
                linkParam.commentEntry = UserActionLogger.ElementType2.CLIP;
                linkParam.entry = UserActionLogger.ElementType2.CLIP;
                linkParam.entryId = AppConstants.appId;
                linkParam.subEntry = UserActionLogger.PositionType.VIDEO;
                jumper.setLinkParam(linkParam);

            jumper.openArticle(articleBvo);
            }else{
            //跳转到 回放页面 传 url
            Intent intent = new Intent(this,  PLVideoViewActivity.class);
            // The cover, room id, host user id and title travel with the url to the player screen.
            intent.putExtra("videoPath", bean.getPlaybackrUrl());
            String coverImgPath = bean.getImg();
            intent.putExtra("coverImgPath", coverImgPath);
            intent.putExtra("roomId", bean.getId());
            intent.putExtra("masterId", bean.getHomeUser().getUserId());
            intent.putExtra("roomTitle", bean.getRoomName());
            startActivity(intent);}

        }
    }

    /**
     * 初始化界面
     */
    public final void initView() {
        ivBack = findViewById(R.id.iv_back);
        createRoomLayout = findViewById(R.id.ll_create_live_room);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_live_room_list);
        liveSignButton = findViewById(R.id.iv_live_sign);
        emptyView = findViewById(R.id.tv_live_room_list_empty);
    }

    /**
     * 初始化刷新控件
     */
    public final void initRefreshLayout() {
        // The delegate routes pull-down and pull-up to the two refresh methods of this class.
        refreshLayout.setDelegate(this);
        //设置刷新样式
        refreshLayout.setRefreshViewHolder(new LiveRefreshView(this, true));
    }

    /**
     * 初始化列表控件
     */
    public final void initRecyclerView() {
        // Two columns, vertical, not reversed; the span lookup lets some rows take the full width.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is assigned a few lines below. This lookup only runs once layout
                // starts, which is after setAdapter. Items of view type 1 take all the
                // spans; all others take one of the two columns.
                return adapter.getItemViewType(position) == 1 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveRoomAdapter(this, null);
        adapter.setOnRoomClickListener(this);
        recyclerView.setAdapter(adapter);
        // Dragging slides the sign button out and idle slides it back; the settling state is
        // ignored, so during a fling the button stays out until scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    animateSignButton(false);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    animateSignButton(true);
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    public final void initListener(){
        ivBack.setOnClickListener(this);
        createRoomLayout.setOnClickListener(this);
        liveSignButton.setOnClickListener(this);
    }

    /**
     * 初始化加载框
     */
    public final void initLoadingDialog() {
        // With both flags off, the user can't close the dialog by tapping outside it or pressing
        // back; it goes away only through the dismiss calls in the response callbacks.
        loadingDialog = DialogHelper.createProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    /**
     * 签到按钮横向移出（移回）动画
     */
    public final void animateSignButton(boolean visible) {
        ObjectAnimator animator;
        // When visible is true the button moves from its resting place to one width to the right,
        // so a 120 px button ends 120 px right; false runs the reverse. The explicit start values
        // make each run jump to its start point, even if an earlier animation is midway.
        if (visible) {
            animator = ObjectAnimator.ofFloat(liveSignButton, "translationX", 0, liveSignButton.getWidth());
        } else {
            animator = ObjectAnimator.ofFloat(liveSignButton, "translationX", liveSignButton.getWidth(), 0);
        }
        // Each slide takes 200 ms.
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dispatches on the id of the clicked view; any other id does nothing.
        int i = view.getId();
        if (i == R.id.iv_back) { // 返回键
            finish();
        } else if (i == R.id.ll_create_live_room) { // 发布直播
            // The start-live click is reported before the auth check, so it is logged whatever the
            // auth result.
            reportStartLive();
            requestLiveAuth();
        } else if (i == R.id.iv_live_sign) { // 签到
            requestLiveSignTimes();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 请求获取直播权限
     */
    public final void requestLiveAuth() {
        if (loadingDialog != null){
            loadingDialog.show();
        }
        // Auth data picks the next step: 0 opens the anchor application for result 103, 1 opens
        // room creation once camera and microphone are granted, 2 and 3 show a tips dialog with
        // different text and icon, and any other value does nothing.
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveAuth(this, new ResponseCallback<AuthResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                AppLogger.logVerbose(TAG, String.format("request get live auth, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request get live auth success!");
                    AuthResponse authResponse = (AuthResponse) response.getData();
                    if (authResponse.getCode() == 0) {
                        if (authResponse.getData() == 0) { // 没直播权限
                            Intent intent = new Intent(LiveRoomListActivity.this, LiveAnchorApplyActivity.class);
                            startActivityForResult(intent, 103);
                        } else if (authResponse.getData() == 1) { // 有直播权限
                            // If either permission is missing the permission dialog is shown, and
                            // its granted callback, onPermissionsGranted, opens room creation.
                            if (PermissionUtils2.hasPermissions(LiveRoomListActivity.this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                                startCreateRoomActivity();
                            } else {
                                showPermissionDialog();
                            }
                        } else if (authResponse.getData() == 2) {
                            showAuthTipsDialog("您想成主播的心愿我们已经收到啦 请耐心等候审核结果哈～", R.drawable.live_auth_tips_deny);
                        } else if (authResponse.getData() == 3) {
                            showAuthTipsDialog("很抱歉您暂时没有获得开播资格 请等待我们下一次的主播招募哈～", R.drawable.live_auth_tips_ing);
                        }
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", authResponse.getCode(), authResponse.getMessage()));
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                }
            }

            @Override
            public Class<AuthResponse> parserResultBean() {
                return AuthResponse.class;
            }
        });
    }

    /**
     * 展示直播权限获取对话框
     */
    public final void showAuthTipsDialog(String tips, int icon) {
        // Keeps one tips dialog on screen: a showing one is dismissed before the field is
        // replaced.
        if (authTipsDialog != null && authTipsDialog.isShowing()) {
            authTipsDialog.dismiss();
        }
        authTipsDialog = new LiveAuthTipsDialog(this, tips, icon);
        authTipsDialog.show();
    }

    /**
     * 请求直播签到次数
     */
    public final void requestLiveSignTimes() {
        // A successful response is handed whole to the sign dialog, whose sign action calls back
        // into onSignClick.
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveSignTimes(this, new ResponseCallback<GetLiveSignTimesResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request get live sign times, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request get live sign times success!");
                    GetLiveSignTimesResponse getLiveSignTimesResponse = (GetLiveSignTimesResponse) response.getData();
                    if (getLiveSignTimesResponse.getCode() == 0) {
                        LiveSignDialog dialog = new LiveSignDialog(LiveRoomListActivity.this, getLiveSignTimesResponse);
                        dialog.setListener(LiveRoomListActivity.this);
                        dialog.show();
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live sign times fail!!!, code: %d, message: %s", getLiveSignTimesResponse.getCode(), getLiveSignTimesResponse.getMessage()));
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live sign times fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                }
            }

            @Override
            public Class<GetLiveSignTimesResponse> parserResultBean() {
                return GetLiveSignTimesResponse.class;
            }
        });
    }

    /**
     * 请求获取直播间列表
     */
    public final void requestLiveRoomList(final int offset) {
        // Page size is fixed at 8; offset is 0 for a refresh, or the last nextPage for load-more.
        ZhiyueApplication.getInstance().getZhiyueModel().listLiveRoom(this, AppConstants.appId, offset, 8, new ResponseCallback<ListLiveRoomResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request list live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request list live success!");
                    ListLiveRoomResponse listLiveRoomResponse = (ListLiveRoomResponse) response.getData();
                    if (listLiveRoomResponse.getCode() == 0) {
                        // The empty view follows only the item count of this response.
                        if (listLiveRoomResponse.getData().getItems().size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                        emptyView.setVisibility(View.GONE);}
                        // Stored before the branch, so the next load-more uses the server's next
                        // offset.
                        nextPage = listLiveRoomResponse.getData().getNext();
                        if (offset == 0) {
                            ToastUtils.show(LiveRoomListActivity.this, "刷新成功");
                            // A refresh replaces all rows instead of appending to them.
                            adapter.setData(listLiveRoomResponse.getData().getItems());
                            refreshLayout.endRefreshing();
                        } else {
                            adapter.appendRooms(listLiveRoomResponse.getData().getItems());
                            // On the final page the adapter is told to show its loading footer.
                            if (listLiveRoomResponse.getData().getNext() == -1) {
                                adapter.showLoadingFooter();
                            }
                            refreshLayout.endLoadingMore();
                        }
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request list live room fail!!!, code: %d, message: %s", listLiveRoomResponse.getCode(), listLiveRoomResponse.getMessage()));
                        // The layout state that matches the request kind is ended, so the spinner
                        // does not stay up after a refused response.
                        if (offset == 0) {
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                        // A code of -1 closes the whole screen. Any other non-zero code is
                        // logged, and the list keeps its current rows.
                        if (listLiveRoomResponse.getCode() == -1){
                            LiveRoomListActivity.this.finish();
                        }
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request list live room fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                    if (offset == 0) {
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                }
            }

            @Override
            public Class<ListLiveRoomResponse> parserResultBean() {
                return ListLiveRoomResponse.class;
            }
        });
    }

    /**
     * 签到
     */
    @Override
    public void onSignClick() {
        // A server refusal and a transport failure show the same retry toast; only code 0 counts
        // as success.
        ZhiyueApplication.getInstance().getZhiyueModel().liveSign(this, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request live sign, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request live sign success!");
                    BaseResponse baseResponse = (BaseResponse) response.getData();
                    if (baseResponse.getCode() == 0) {
                        ToastUtils.show(LiveRoomListActivity.this ,"签到成功");
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request live sign fail!!!, code: %d, message: %s", baseResponse.getCode(), baseResponse.getMessage()));
                        ToastUtils.show(LiveRoomListActivity.this ,"签到失败，请检查网络后重试");
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request live sign fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                    ToastUtils.show(LiveRoomListActivity.this ,"签到失败，请检查网络后重试");
                }
            }

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }
        });
    }

    /**
     * 显示权限问题对话框
     */
    public final void showPermissionDialog() {
        // The dialog reports back through onPermissionsGranted on this activity.
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.setCallback(this);
        permissionDialog.show();
    }

    /**
     * 开启视频直播
     */
    public final void startVideoLiveActivity(JoinLiveRoomResponse data) {
        // Joins as audience; request code 101 lets onActivityResult show the kicked dialog when
        // the room returns RESULT_OK.
        Intent intent = new Intent(this, LiveMasterVideoRoomActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.VIDEO);
        intent.putExtra("DATA", data);
        startActivityForResult(intent, 101);
    }

    /**
     * 开启语音直播
     */
    public final void startAudioLiveActivity(JoinLiveRoomResponse data) {
        // Same extras and request code as the video path, sent to the audio room screen.
        Intent intent = new Intent(this, NineAudioLiveActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.AUDIO);
        intent.putExtra("DATA", data);
        startActivityForResult(intent, 101);
    }

    /**
     * 开启创建直播间页面
     */
    public final void startCreateRoomActivity() {
        Intent intent = new Intent(this, LiveCreateRoomActivity.class);
        startActivity(intent);
    }

    /**
     * 权限申请通过
     */
    @Override
    public void onPermissionsGranted(String[] grantedPermissions, Object requestCode) {
        // Reached from the permission dialog after the grant; the request code is not checked.
        startCreateRoomActivity();
    }

    /**
     * activity 返回码处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 101 comes from either room screen and shows the kicked
        // dialog, and 103 comes from the anchor application and shows the same pending-review tip
        // as auth status 2.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                new KickedDialog(this).show();
            } else if (requestCode == 103) {
                showAuthTipsDialog("您想成主播的心愿我们已经收到啦 请耐心等候审核结果哈～", R.drawable.live_auth_tips_deny);
            }
        }
    }

    /**
     * 上报发起直播点击
     */
    public final void reportStartLive() {
        // Source page is livelist with ce startlive; the JSON is committed with type "1" and the
        // same second argument as the other two reports.
        EventInfoBean eventInfoBean = new EventInfoBean();
        //统计对应的事件码
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        //入口处所在页面
        eiSourceBean.setPage("livelist");
        eiSourceBean.setCe("startlive");
        eventInfoBean.setS(eiSourceBean);

        new UserActionLogger().commitOriginLogWithType("1", "10018", JsonUtils2.toJson(eventInfoBean));
    }

    /**
     * 上报进入直播大厅
     */
    public final void reportEnterLiveList(String from){
        // Same shape as reportStartLive, but it carries the launch fromId in the source and
        // commits with type "2"; a null fromId is passed along as given.
        EventInfoBean eventInfoBean = new EventInfoBean();

        //统计对应的事件码
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        //入口处所在页面
        eiSourceBean.setPage("livelist");
        eiSourceBean.setFrom(from);
        //入口处所在页面的具体内容 数据在入口处获取 然后传到这里
        eventInfoBean.setS(eiSourceBean);

        new UserActionLogger().commitOriginLogWithType("2", "10018", JsonUtils2.toJson(eventInfoBean));
    }

    /**
     * 上报观看时长
     */
    public final void reportLiveDuration(String duration){
        // The duration goes into the data part instead of the source, and the log is committed
        // with type "4".
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("livelist");
        eventInfoBean.setS(eiSourceBean);

        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setDuration(duration);
        eventInfoBean.setD(eiDataBean);

        new UserActionLogger().commitOriginLogWithType("4", "10018", JsonUtils2.toJson(eventInfoBean));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes the key to the instrumentation hook, then returns whatever the default handling
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveRoomListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Wraps the normal restart between instrumentation begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(LiveRoomListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
