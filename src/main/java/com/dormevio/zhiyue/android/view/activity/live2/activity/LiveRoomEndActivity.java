/*
 * Summary screen after a live room ends: it reads a LiveRoomCloseBean from the
 * "LIVE_ROOM_END_DATA" extra, shows the distinct audience count and duration in minutes, and lists
 * recommended rooms in a two-column grid. Tapping a room with status 0 shows the shared progress
 * dialog and sends a join request. That response opens a video or audio room as audience under
 * request 101, or replaces this screen with a fresh summary of the returned stat. A room with
 * another status, a playback flag of 1 and a non-empty playback URL opens a playback player
 * instead, and a RESULT_OK for request 101 shows a KickedDialog.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.live2.nine.NineAudioLiveActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.live.dialog.KickedDialog;
import app.live.list.LiveRoomAdapter;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.ToastUtils2;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.Locale;

@NBSInstrumented
public class LiveRoomEndActivity extends ZhiyueActivity implements View.OnClickListener,
        LiveRoomAdapter.OnRoomClickListener<LiveRoomBean> {

    public static final String TAG = LiveRoomEndActivity.class.getSimpleName();

    public ImageView backButton;
    public TextView audienceNumText;
    public TextView durationText;
    public RecyclerView recommendList;
    public TextView recommendEmptyText;

    /**
     * Set by initData from the intent extra; initRecommendList reads its rooms, so initData must
     * run first.
     */
    public LiveRoomCloseBean closeBean;
    /**
     * Built once in onCreate and shown only when a join request starts.
     */
    public Dialog loadingDialog;

    /**
     * Static bridges let the anonymous join callback reach the dialog and the room-opening methods
     * through an explicit activity argument.
     */
    public static Dialog getLoadingDialog(LiveRoomEndActivity activity) {
        return activity.loadingDialog;
    }


    public static void enterVideoRoom(LiveRoomEndActivity activity, JoinLiveRoomResponse response) {
        activity.openVideoRoom(response);
    }


    public static void enterAudioRoom(LiveRoomEndActivity activity, JoinLiveRoomResponse response) {
        activity.openAudioRoom(response);
    }


    /**
     * Builds a non-cancelable dialog without showing it; onItemClick shows it before the join
     * request.
     */
    public final void showLoadingDialog() {
        loadingDialog = DialogHelper.createProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    /**
     * Two-column vertical grid over the close bean's rooms, with this activity as click listener
     * so taps arrive at onItemClick.
     */
    public final void initRecommendList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recommendList.setLayoutManager(layoutManager);
        LiveRoomAdapter adapter = new LiveRoomAdapter(this, closeBean.getRooms());
        adapter.setOnRoomClickListener(this);
        recommendList.setAdapter(adapter);
    }

    /**
     * Opens the audio room as AUDIENCE and waits for a result under 101; this screen is not
     * finished, so that result comes back to onActivityResult.
     */
    public final void openAudioRoom(JoinLiveRoomResponse response) {
        Intent intent = new Intent(this, NineAudioLiveActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.AUDIO);
        intent.putExtra("DATA", response);
        startActivityForResult(intent, 101);
    }

    /**
     * Video rooms reuse the master video room activity, told by the AUDIENCE role extra that the
     * user only watches; the result returns under 101.
     */
    public final void openVideoRoom(JoinLiveRoomResponse response) {
        Intent intent = new Intent(this, LiveMasterVideoRoomActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.VIDEO);
        intent.putExtra("DATA", response);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onItemClick(LiveRoomBean liveRoom) {
        if (liveRoom.getStatus() == 0) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }
            ZhiyueApplication.getInstance().getZhiyueModel().joinLiveRoom(this, liveRoom.getId(),
                    new ResponseCallback<JoinLiveRoomResponse>() {
                        @Override
                        public void onResponse(HttpResponse httpResp) throws IOException {
                            super.onResponse(httpResp);
                            AppLogger.logVerbose(TAG, String.format("request join live room, url: %s, params: %s, result: %s",
                                    httpResp.getUrl(), httpResp.getParams(), httpResp.getData()));
                            // Dismissed before the outcome is examined, and only while showing and
                            // the activity is not finishing, so every response path, success or
                            // failure, closes the dialog.
                            if (getLoadingDialog(LiveRoomEndActivity.this) != null &&
                                    getLoadingDialog(LiveRoomEndActivity.this).isShowing() &&
                                    !LiveRoomEndActivity.this.isFinishing()) {
                                getLoadingDialog(LiveRoomEndActivity.this).dismiss();
                            }
                            // Transport failure and a non-zero body code are only logged, and the
                            // user stays on this summary.
                            if (httpResp.isSuccess()) {
                                AppLogger.logVerbose(TAG, "request join live room success!");
                                JoinLiveRoomResponse response = (JoinLiveRoomResponse) httpResp.getData();
                                if (response.getCode() == 0) {
                                    // A returned room opens by type, and a type matching neither
                                    // VIDEO nor AUDIO opens nothing. With no room but a stat, a
                                    // fresh summary of that room is shown instead. On code 0 this
                                    // screen finishes unless a room was opened, so that the room's
                                    // result comes back here.
                                    if (response.getData().getRoom() != null) {
                                        if (response.getData().getRoom().getType() == UserConsole.RoomEnum.VIDEO.getCode()) {
                                            enterVideoRoom(LiveRoomEndActivity.this, response);
                                            return;
                                        } else if (response.getData().getRoom().getType() == UserConsole.RoomEnum.AUDIO.getCode()) {
                                            enterAudioRoom(LiveRoomEndActivity.this, response);
                                            return;
                                        }
                                    } else if (response.getData().getStat() != null) {
                                        // The stat is passed under the same "LIVE_ROOM_END_DATA"
                                        // key that initData reads, so the new instance shows that
                                        // room's summary.
                                        Intent intent = new Intent(LiveRoomEndActivity.this, LiveRoomEndActivity.class);
                                        intent.putExtra("LIVE_ROOM_END_DATA", response.getData().getStat());
                                        LiveRoomEndActivity.this.startActivity(intent);
                                    }
                                    LiveRoomEndActivity.this.finish();
                                } else {
                                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request join live " +
                                                    "room fail!!!, code: %d, message: %s",
                                            response.getCode(), response.getMessage()));
                                }
                            } else {
                                AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request join live room " +
                                                "fail!!!, code: %d, message: %s",
                                        httpResp.getCode(), httpResp.getErrorMessage()));
                            }
                        }

                        @Override
                        public Class<JoinLiveRoomResponse> parserResultBean() {
                            return JoinLiveRoomResponse.class;
                        }
                    });

        } else if (liveRoom.getPlayback() == 1 && !TextUtils.isEmpty(liveRoom.getPlaybackrUrl())) {
            Intent intent = new Intent(this, PLVideoViewActivity.class);
            intent.putExtra("videoPath", liveRoom.getPlaybackrUrl());
            intent.putExtra("coverImgPath", liveRoom.getImg());
            intent.putExtra("roomId", liveRoom.getId());
            intent.putExtra("masterId", liveRoom.getHomeUser().getUserId());
            intent.putExtra("roomTitle", liveRoom.getRoomName());
            startActivity(intent);
            // Unlike the join path, playback does not use a request code, so this screen finishes
            // and no result comes back.
            finish();
        }
    }

    /**
     * Appends the minute unit to the number, e.g. 45 gives "45分钟".
     */
    public final String formatMinutes(int minutes) {
        return String.format(Locale.getDefault(),"%s分钟", minutes);
    }

    public final void initData() {
        // The extra is required: a missing one leaves closeBean null and the following reads fail.
        closeBean = (LiveRoomCloseBean) getIntent().getSerializableExtra("LIVE_ROOM_END_DATA");
        audienceNumText.setText(String.valueOf(closeBean.getDistinctCount()));
        durationText.setText(formatMinutes(closeBean.getMinutes()));
        // A playback-saved room shows a centered toast once when the screen is created.
        if (closeBean.isPlayback()) {
            ToastUtils2.showCenteredText(this, "已为您自动保存本场直播");
        }
        // An empty recommendation list shows the empty label in place of the grid's content;
        // otherwise the label is hidden.
        if (closeBean.getRooms().size() == 0) {
            recommendEmptyText.setVisibility(View.VISIBLE);
        } else {
            recommendEmptyText.setVisibility(View.GONE);
        }
    }

    public final void initListener() {
        backButton.setOnClickListener(this);
    }

    public final void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        audienceNumText = (TextView) findViewById(R.id.tv_audience_num);
        durationText = (TextView) findViewById(R.id.tv_live_duration);
        recommendList = (RecyclerView) findViewById(R.id.rv_live_room_recommend);
        recommendEmptyText = (TextView) findViewById(R.id.tv_live_room_recommend_empty);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                new KickedDialog(this).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveRoomEndActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_end);

        initView();
        initData();
        initRecommendList();
        initListener();
        showLoadingDialog();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveRoomEndActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveRoomEndActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveRoomEndActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveRoomEndActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveRoomEndActivity.class.getName());
        super.onStop();
    }
}
