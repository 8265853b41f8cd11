/*
 * Runs a video live room screen for either a host or an audience member, and moves an audience
 * member between watching a pulled stream in a PLVideoView and publishing through the room engine
 * as a mic user. onCreate binds the views, builds the chat list and the keyboard watcher, and then
 * calls init. init reads the role, room type and response data from the intent and builds the
 * chat-room manager, the user console, the room and the first layout, in that order, because each
 * step reads what the step before it set. Results of the user's own actions come back through
 * userConsoleCallback, and room signals come through the MicOperateHandler in roomCallback. Both
 * paths update userList, liveRoom.members and the seven mic track views together.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.live.KeyboardHeightPopupWindow;
import com.dormevio.zhiyue.android.view.activity.live2.model.ExchangeVideoBean;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveFullScreenTrackView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveInputView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveMicUserTrackView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomBottomView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomTitleView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveUserView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CreateLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoView;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.live.dialog.AudienceListDialog;
import app.live.dialog.CloseRoomDialog;
import app.live.dialog.InviteDialog;
import app.live.dialog.LiveUserInfoDialog;
import app.live.dialog.MicControlDialog;
import app.live.dialog.MicUserControlDialog;
import app.live.dialog.PermissionDialog;
import app.live.list.ChatMessageAdapter;
import app.live.layout.MergeTrackController;
import app.live.layout.TrackLayoutController;
import app.live.room.BaseLiveRoom;
import app.live.room.CameraSwitchListener;
import app.live.room.RoomMember;
import app.live.room.TrackRegistry;
import app.live.room.qiniu.QiniuLiveRoom;
import app.live.room.qiniu.QiniuTrackController;
import app.live.room.qiniu.TrackMuteState;
import app.live.room2.RoomMessageHandler;
import app.live.chatroom.message.ChatRoomManager;
import app.live.chatroom.message.MicOperateHandler;
import app.live.user.console.BaseUserConsole;
import app.live.userconsole.GuestUserConsole;
import app.live.userconsole.HostUserConsole;
import app.live.userconsole.MicUserConsole;
import app.permission.PermissionRequest;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every view, dialog, player and room callback used on this screen, so
 * nearly all user input and server events end up in methods of this class.
 */
@NBSInstrumented
public class LiveVideoRoomActivity extends ZhiyueActivity implements LiveRoomMsgCallback<Message>, PLOnErrorListener, LiveRoomTitleView.TitleViewListener, LiveRoomBottomView.BottomViewListener, CloseRoomDialog.ConfirmListener, LoadMoreListLayout.MicUserActionListener, CameraSwitchListener, MicUserControlDialog.MicUserListener, LiveUserInfoDialog.UserInfoListener, InviteDialog.InviteListener, LiveInputView.SendListener, QiniuLiveRoom.RoomCallback {

    public static final String TAG = LiveVideoRoomActivity.class.getSimpleName();

    public LiveRoomTitleView titleView;
    public LiveRoomBottomView bottomView;
    public LiveUserView curUserView;

    /**
     * Large track view; its current user id marks who is shown enlarged, and the mic-track refresh
     * loops compare against it to pick the highlighted small track.
     */
    public LiveFullScreenTrackView fullScreenTrack;
    public LiveMicUserTrackView micTrackA;
    public LiveMicUserTrackView micTrackB;
    public LiveMicUserTrackView micTrackC;
    public LiveMicUserTrackView micTrackD;
    public LiveMicUserTrackView micTrackE;
    public LiveMicUserTrackView micTrackF;
    public LiveMicUserTrackView micTrackG;
    /**
     * Filled by setupMicTracks in A to G order; index i here is paired with the i-th entry of
     * userList.getPositions(), not with the seat index itself.
     */
    public List<LiveMicUserTrackView> micTrackViews;

    /**
     * Plays the pull-stream URL while the local user is an audience member, and is hidden while
     * hosting or on the mic.
     */
    public PLVideoView videoView;
    public ConstraintLayout trackContainer;

    public RecyclerView chatRecycler;

    public LiveInputView inputView;
    public KeyboardHeightPopupWindow keyboardPopup;

    /**
     * Created on first use by showUserActionDialog and then reused for later invitations.
     */
    public InviteDialog userActionDialog;
    /**
     * Inflated once by showApplyTip and attached to the content frame; later calls only toggle its
     * visibility.
     */
    public TextView applyTipView;
    public ChatMessageAdapter chatAdapter;
    /**
     * Created in initChatList and handed to chatAdapter, so every add or remove here must be
     * followed by the matching notify call on the adapter.
     */
    public List<Message> messages;

    /**
     * Its role and delegate change at run time (host, guest, mic user) as the user joins or leaves
     * the mic, and most branches on this screen read getRole().
     */
    public BaseUserConsole<LiveUserBean> userConsole;
    public BaseLiveRoom liveRoom;
    public RoomMessageHandler<Message, LiveUserBean> roomManager;
    /**
     * Built on the room engine and set as the publish listener in initRoom; requestExchangeVideo
     * calls switchLayout on it after the server accepts a swap.
     */
    public MergeTrackController roomEventHandler;

    /**
     * Both callbacks are set in initListener and handed to PermissionDialog when camera and audio
     * permission is not yet granted.
     */
    public PermissionDialog.PermissionCallback applyMicCallback;
    public PermissionDialog.PermissionCallback micOperateCallback;

    public int audienceCount;
    /**
     * Millisecond time of the last accepted send; it starts at 0, so the first send passes the
     * 3000 ms check in onSendMessage.
     */
    public long lastSendTime;

    /**
     * Handler for mic, room, other and mute signals; init creates it before initRoomManager
     * registers it with the chat-room manager.
     */
    public MicOperateHandler roomCallback;

    /**
     * Created only at the end of applyRoomData; the roomCallback branches that parse JSON payloads
     * use it.
     */
    public Gson gson;

    /**
     * Mic users keyed by user id and seat position; a host is put in at position 0 by
     * initUserConsole.
     */
    public TrackRegistry<LiveUserBean> userList;
    public TrackLayoutController trackController;

    /**
     * Receives the outcome of each userConsole action; result is cast per action, to a response
     * object, a user id string or a JoinMicResponse.
     */
    public final UserConsoleCallback userConsoleCallback = new UserConsoleCallback() {
        @Override
        public void onActionResult(UserConsoleCallback.UserActionEnum action, Object result) {
            switch (action) {
                case CLOSE_LIVE_ROOM:
                    openRoomEndActivity(((CloseLiveRoomResponse) result).getData());
                    break;

                case KICK_OUT_MIC:
                    // For a kick, result is the removed user's id, so that user's entry leaves
                    // userList.
                    userList.remove((String) result);
                    break;

                // Toggles the member's sequence in pairs: 0 becomes 2, 1 becomes 3, 2 goes back to
                // 0 and any other value becomes 1, so repeating the action on the same user flips
                // back and forth within one pair.
                case FORCE_MUTE_MIC:
                    ToastUtils.show(LiveVideoRoomActivity.this, "操作成功");
                    RoomMember fmuser = liveRoom.members.getById((String) result);
                    switch (fmuser.getSequence()) {
                        case 0:
                        case 1:
                            fmuser.setSequence(fmuser.getSequence() == 0 ? 2 : 3);
                            break;
                        case 2:
                            fmuser.setSequence(0);
                            break;
                        default:
                            fmuser.setSequence(1);
                            break;
                    }
                    // The changed sequence only shows once the user's small track is rebound by
                    // showMicUserTrack.
                    showMicUserTrack((String) result);
                    break;

                case INVITE_JOIN_MIC:
                    ToastUtils.show(LiveVideoRoomActivity.this, "已发送邀请");
                    break;

                case APPLY_JOIN_MIC:
                    ToastUtils.show(LiveVideoRoomActivity.this, "发起上麦请求");
                    break;

                // Returns the local user to watching: the pull URL kept in liveRoom.title restarts
                // the player, the tracks are cleared, and the role is set to AUDIENCE before the
                // bottom bar reads it, so the bar gets audience controls.
                case LEAVE_MIC:
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(liveRoom.title);
                    videoView.start();
                    resetTracks();
                    userConsole.setRole(UserConsole.RoleEnum.AUDIENCE);
                    userConsole.setDelegate(new GuestUserConsole());
                    userList.remove(userConsole.getUserId());
                    // Called with null arguments, so no view is hidden first; every seat in
                    // userList is simply rebound.
                    refreshMicTracks(null, null);
                    bottomView.setRoomData(liveRoom.roomType, userConsole.getRole());

                    break;

                // Any of the local user's own mute changes rebinds that user's small track and the
                // bottom bar from the member state.
                case SELF_MUTE_CAMERA:
                case SELF_MUTE_CAMERA_CANCEL:
                case SELF_MUTE_MIC_CANCEL:
                case SELF_MUTE_MIC:
                    showMicUserTrack(userConsole.getPayload().getUserId());
                    bottomView.updateBottomState(liveRoom.members.getById(userConsole.getPayload().getUserId()));
                    break;

                // Only an audience member moves onto the mic. The live player stops, a fresh track
                // controller and policy are set on the same engine, and the role changes to
                // MIC_USER before the bottom bar reads it. The user is put into userList at the
                // server index before kickOutMic2 joins at that index.
                case AGREE_JOIN_MIC:
                    if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                        videoView.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        liveRoom.setTrackController(new QiniuTrackController(((QiniuLiveRoom) liveRoom).engine));
                        liveRoom.setPolicy(new TrackMuteState(((QiniuLiveRoom) liveRoom).engine));
                        trackController.refreshViews();
                        adjustCurUserMargin(UserConsole.RoleEnum.MIC_USER);
                        layoutMicTracks(UserConsole.RoleEnum.MIC_USER);
                        JoinMicResponse bean = (JoinMicResponse) result;
                        userConsole.setRole(UserConsole.RoleEnum.MIC_USER);
                        userConsole.setDelegate(new MicUserConsole());
                        userConsole.setRoomId(bean.getData().getRoomToken());
                        userList.put(userConsole.getUserId(), bean.getData().getIndex(), userConsole.getPayload());
                        userConsole.kickOutMic2(userConsole.getRoomService().roomId, bean.getData().getIndex());
                        bottomView.setRoomData(liveRoom.roomType, userConsole.getRole());
                        bottomView.updateBottomState(liveRoom.members.getById(userConsole.getPayload().getUserId()));

                    }
                    break;
            }
        }

        @Override
        public void onActionError(UserConsoleCallback.UserActionEnum action, int code, String msg) {
            switch (action) {
                case AGREE_JOIN_MIC:
                    // A host and an audience member both see the server message, while a MIC_USER
                    // gets no toast.
                    if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                        ToastUtils.show(LiveVideoRoomActivity.this, msg);
                    } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                        ToastUtils.show(LiveVideoRoomActivity.this, msg);
                    }
                    break;
                case FORCE_MUTE_MIC:
                    ToastUtils.show(LiveVideoRoomActivity.this, "强制静音失败");
                    break;
            }
        }
    };

    /**
     * Builds the room in a fixed order: userList first because initUserConsole writes the host
     * into it, roomCallback before initRoomManager registers it, userConsole before initRoom reads
     * its role, and liveRoom before applyRoomData wires it into the other objects.
     */
    public final void init() {
        userList = new TrackRegistry<>();
        roomCallback = new MicOperateHandler() {

            @Override
            public void onMicOperate(final String userId, final int index, String payload, LiveRoomOperateCallback.MicOperate operate) {
                // Each handler calls super first, then updates the screen for the signal.
                super.onMicOperate(userId, index, payload, operate);
                switch (operate) {
                    case APPLY_JOIN_MIC:
                        // An apply request only raises the tip over the mic-list button; the host
                        // opens the list to act on it.
                        showApplyTip();
                        break;
                    case INVITE_JOIN_MIC:
                        // Shows the invitation with the user at position 0 of userList and the
                        // seat index carried by the signal.
                        showUserActionDialog(userList.getByPosition(0), index);
                        break;
                    case AGREE_JOIN_MIC:
                        // The sender's id and seat index are passed straight back to agreeJoinMic2
                        // for this room.
                        userConsole.agreeJoinMic2(userId, index, liveRoom.roomId);
                        break;
                    case JOIN_MIC:
                        // The payload is the joining user's JSON, parsed into a LiveUserBean and
                        // stored at the signalled seat index.
                        LiveUserBean bean = gson.fromJson(payload, LiveUserBean.class);
                        userList.put(userId, index, bean);
                        // Only an audience member redraws its small track views here.
                        if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                            refreshMicTracks(userId, LiveRoomOperateCallback.MicOperate.JOIN_MIC);
                        }
                        break;
                    case LEAVE_MIC:
                        // The leaving user is removed from userList before the redraw, so the
                        // later loop no longer visits that seat.
                        userList.remove(userId);
                        if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                            refreshMicTracks(userId, LiveRoomOperateCallback.MicOperate.LEAVE_MIC);
                        }
                        break;
                }
            }

            @Override
            public void onRoomOperate(String userId, String selectId, String name, LiveRoomOperateCallback.RoomOperate operate) {
                super.onRoomOperate(userId, selectId, name, operate);
                switch (operate) {
                    case ENTER_ROOM:
                        // A Handler made with no arguments posts to the calling thread's looper;
                        // after 1000 ms a fixed notice is inserted into the local chat list as a
                        // chat-room message for imRoomId and is not sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TextMessage text = TextMessage.obtain("请大家注意财产安全，谨防网络诈骗。");
                                JSONObject json = null;
                                try {
                                    // The extra is the JSON object with type 1; if building it
                                    // throws, json stays null, no extra is set and the notice is
                                    // still added.
                                    json = new JSONObject().put("type", 1);
                                    text.setExtra(json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                messages.add(Message.obtain(((QiniuLiveRoom) liveRoom).imRoomId, Conversation.ConversationType.CHATROOM, text));
                                chatAdapter.notifyItemInserted(messages.size() - 1);
                                chatRecycler.smoothScrollToPosition(messages.size() - 1);
                            }
                        }, 1000);
                        break;
                    // The room is left before finishing.
                    case KICK_OUT_ROOM:
                        userConsole.joinLiveRoom(liveRoom.roomId);
                        // RESULT_OK is set before finish so a caller that started this screen for
                        // a result receives it.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // closeLiveRoom2 reports CLOSE_LIVE_ROOM, which opens the end screen.
                    case FORCE_END_ROOM:
                        userConsole.closeLiveRoom2(liveRoom.roomId);
                        break;
                    case END_ROOM:
                        // For an end-of-room signal the name argument carries JSON for a
                        // LiveRoomCloseBean, which goes straight to the end screen.
                        LiveRoomCloseBean bean = gson.fromJson(name, LiveRoomCloseBean.class);
                        openRoomEndActivity(bean);
                        break;
                }
            }

            @Override
            public void onOtherOperate(String userId, String name, LiveRoomOperateCallback.OtherOperate operate) {
                super.onOtherOperate(userId, name, operate);
                switch (operate) {
                    case EXCHANGE_VIDEO:
                        // The name argument carries JSON naming the user selected for the large
                        // view.
                        ExchangeVideoBean bean = gson.fromJson(name, ExchangeVideoBean.class);
                        // A mic user swaps the large and small tracks through trackController; a
                        // host does only the shared steps below, because requestExchangeVideo
                        // already swaps its views.
                        if (userConsole.getRole() == UserConsole.RoleEnum.MIC_USER) {
                            trackController.swapViews(fullScreenTrack.getCurUserId(), bean.getSelectUserId(), liveRoom.members.getById(fullScreenTrack.getCurUserId()), liveRoom.members.getById(bean.getSelectUserId()), userList.getById(bean.getSelectUserId()));
                        } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                            // Audience: the selected user's small track is highlighted, others
                            // with version 1 are shown plainly, and the rest turn invisible but
                            // keep their space in the column.
                            List<Integer> position = userList.getPositions();
                            for (int i = 0; i < position.size(); i++) {
                                RoomMember m = liveRoom.members.getByPosition(position.get(i));
                                LiveUserBean u = userList.getByPosition(position.get(i));
                                if (m.getUserId().equals(bean.getSelectUserId())) {
                                    micTrackViews.get(i).setVisibility(View.VISIBLE);
                                    micTrackViews.get(i).bindUser(m, u);
                                    micTrackViews.get(i).setBackgroundResource(R.drawable.bg_live_mic_user_selected);
                                } else if (m.getVersion() == 1) {
                                    micTrackViews.get(i).setVisibility(View.VISIBLE);
                                    micTrackViews.get(i).bindUser(m, u);
                                    micTrackViews.get(i).setBackgroundResource(0);
                                } else {
                                    micTrackViews.get(i).setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // All roles then point the large track, the name card and
                        // fullScreenTrack's current id at the selected user.
                        trackController.updateUser(bean.getSelectUserId(), liveRoom.members.getById(bean.getSelectUserId()), userList.getById(bean.getSelectUserId()));
                        curUserView.setUserInfo(userList.getById(bean.getSelectUserId()));
                        fullScreenTrack.setCurUserId(bean.getSelectUserId());
                        break;
                }
            }

            @Override
            public void onMuteOperate(String userId, String id, LiveRoomOperateCallback.MuteOperate operate) {
                super.onMuteOperate(userId, id, operate);
                // Any mute signal rebinds the affected user's small track; the bottom bar is
                // refreshed only when that user is the local one.
                showMicUserTrack(userId);
                if (userId.equals(userConsole.getPayload().getUserId())) {
                    bottomView.updateBottomState(liveRoom.members.getById(userConsole.getUserId()));
                }
            }
        };

        // DATA is a CreateLiveRoomResponse for MASTER and a JoinLiveRoomResponse for AUDIENCE; the
        // later init steps cast it according to the role.
        UserConsole.RoleEnum role = (UserConsole.RoleEnum) getIntent().getSerializableExtra("ROLE_TYPE");
        UserConsole.RoomEnum type = (UserConsole.RoomEnum) getIntent().getSerializableExtra("ROOM_TYPE");
        Serializable data = getIntent().getSerializableExtra("DATA");

        initRoomManager();
        initUserConsole(role, data);
        initRoom(type, data);
        applyRoomData(data);
    }

    /**
     * Wires the title bar, bottom bar and input box to this activity and prepares the two
     * callbacks used after the permission dialog.
     */
    public final void initListener() {
        titleView.setOnLiveRoomTitleViewListener(this);
        bottomView.setOnBottomViewClickListener(this);
        inputView.setListener(this);

        micOperateCallback = (s, o) -> {
            // The second argument is the seat index that onAccept gave to the PermissionDialog, so
            // the user agrees to join at that index.
            userConsole.agreeJoinMic2(userConsole.getUserId(), (Integer) o, liveRoom.roomId);
        };

        applyMicCallback = (s, o) -> {
            // Applies at index 0, the same as the path where permission is already granted.
            userConsole.applyJoinMic2(liveRoom.roomId, 0);
        };
    }

    /**
     * Looks up every view by id; it must run first in onCreate, because initChatList,
     * initKeyboardPopup and init all use these fields.
     */
    public final void initView() {
        titleView = findViewById(R.id.rtv_live_room_title);
        bottomView = findViewById(R.id.rbv_live_room_bottom);
        curUserView = findViewById(R.id.luv_live_cur_user);

        videoView = findViewById(R.id.lvv_video_view);
        trackContainer = findViewById(R.id.cl_live_track_container);

        chatRecycler = findViewById(R.id.crl_chat_room_msg);
        inputView = findViewById(R.id.liv_input_text);

        fullScreenTrack = findViewById(R.id.tv_live_full_screen_track);
        micTrackA = findViewById(R.id.tv_live_track_a);
        micTrackB = findViewById(R.id.tv_live_track_b);
        micTrackC = findViewById(R.id.tv_live_track_c);
        micTrackD = findViewById(R.id.tv_live_track_d);
        micTrackE = findViewById(R.id.tv_live_track_e);
        micTrackF = findViewById(R.id.tv_live_track_f);
        micTrackG = findViewById(R.id.tv_live_track_g);
    }

    /**
     * Asks the server for the audience of this room with 0 and 100 as the paging arguments, then
     * updates the title bar.
     */
    public final void requestAudienceList() {
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveAudienceList(this, liveRoom.roomId, 0, 100, new ResponseCallback<GetLiveAudienceListResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.log(TAG, String.format("request get live audience list, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.log(TAG, "request get live audience list success!");
                    GetLiveAudienceListResponse result = (GetLiveAudienceListResponse) response.getData();
                    // A body code of 0 marks success; any other code is only logged.
                    if (result.getCode() == 0) {
                        // This is the size of the returned page, so at most 100.
                        // onMessageReceived2 stops refreshing once it reaches 4.
                        audienceCount = result.getData().getItems().size();
                        titleView.setMicUsers(result.getData().getItems());
                    } else {
                        AppLogger.log(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", result.getCode(), result.getMessage()));
                    }
                } else {
                    AppLogger.log(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                }
            }

            @Override
            public Class<GetLiveAudienceListResponse> parserResultBean() {
                return GetLiveAudienceListResponse.class;
            }
        });
    }

    /**
     * Turns server mic users into RoomMember states, with mic status stored as sequence, video
     * status as version, plus the seat index, and also fills userList. The home user is added last
     * and gets no setIndex. For mic users at indices 1 and 2 and a host at 0, the list holds three
     * states with the host last, and userList gains positions 1, 2 and 0.
     */
    public final List<RoomMember> buildMicUserStates(List<LiveMicUserBean> micUsers, LiveMicUserBean selfUser) {
        List<RoomMember> states = new ArrayList<>();
        for (LiveMicUserBean micUser : micUsers) {
            RoomMember memberState = new RoomMember<>(micUser.getUserId());
            memberState.setSequence(micUser.getMicStatus());
            memberState.setIndex(micUser.getIndex());
            memberState.setVersion(micUser.getVideoStatus());
            states.add(memberState);
            userList.put(micUser.getUserId(), micUser.getIndex(), micUser);
        }

        RoomMember selfState = new RoomMember<>(selfUser.getUserId());
        selfState.setSequence(selfUser.getMicStatus());
        selfState.setVersion(selfUser.getVideoStatus());
        states.add(selfState);
        userList.put(selfUser.getUserId(), selfUser.getIndex(), selfUser);

        return states;
    }

    /**
     * Fetches one user's room profile and opens the info dialog with its apply-mic flag and
     * whether the user already holds a seat in userList; failures show the server message as a
     * toast.
     */
    public final void fetchLiveUserInfo(final String userId) {
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveUserInfo(this, liveRoom.roomId, userId, new ResponseCallback<GetLiveUserInfoResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.log(TAG, String.format("request kick out live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    GetLiveUserInfoResponse result = ((GetLiveUserInfoResponse) response.getData());
                    if (result.getCode() == 0) {
                        LiveUserBean data = result.getData();
                        showUserOperateDialog(data, data.isApplyMic(), userList.containsId(data.getUserId()));
                    } else {
                        ToastUtils.show(LiveVideoRoomActivity.this, result.getMessage());
                    }
                } else {
                    ToastUtils.show(LiveVideoRoomActivity.this, response.getErrorMessage());
                }
            }

            @Override
            public Class<GetLiveUserInfoResponse> parserResultBean() {
                return GetLiveUserInfoResponse.class;
            }
        });
    }

    /**
     * Uses the shared ChatRoomManager instance and gives it this activity for messages and
     * roomCallback for operations, so roomCallback must already exist.
     */
    public final void initRoomManager() {
        roomManager = ChatRoomManager.getInstance();
        roomManager.setCallbacks(this, roomCallback);
    }

    /**
     * The list is created inside the adapter constructor call with room for 30, the same limit the
     * message handlers trim to; tapping a chat row opens that sender's profile.
     */
    public final void initChatList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chatRecycler.setLayoutManager(manager);
        chatAdapter = new ChatMessageAdapter(messages = new ArrayList<>(30));
        chatAdapter.setListener(user -> fetchLiveUserInfo(user.getUserId()));
        chatRecycler.setAdapter(chatAdapter);
    }

    public final void initKeyboardPopup() {
        keyboardPopup = new KeyboardHeightPopupWindow(this);
        // A height above 100 dp counts as an open keyboard: the input box is lifted by that height
        // and shows the text already in the bottom bar; anything smaller hides it.
        keyboardPopup.setKeyboardHeightObserver(height -> {
            if (height > DensityUtils.dp2px(LiveVideoRoomActivity.this, 100)) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inputView.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                inputView.requestLayout();
                inputView.setVisibility(View.VISIBLE);
                inputView.update(bottomView.getInputText());
            } else {
                inputView.setVisibility(View.GONE);
            }
        });

        // Posted so the popup starts after the bottom bar is attached and laid out, as a popup
        // needs an attached window to show.
        bottomView.post(() -> keyboardPopup.start());
    }

    /**
     * Builds the Qiniu room for the role: a host passes the room token and an empty member list,
     * and an audience member passes an empty token and the members from buildMicUserStates, which
     * also fills userList.
     */
    public final void initRoom(UserConsole.RoomEnum roomType, Object data) {
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse bean = (CreateLiveRoomResponse) data;
            liveRoom = new QiniuLiveRoom(bean.getData().getId(), bean.getData().getRcRoomId(), bean.getData().getHomeUser().getUserId(), roomType, bean.getData().getRoomToken(), new ArrayList<>(), userConsole);
        } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse bean = (JoinLiveRoomResponse) data;
            liveRoom = new QiniuLiveRoom(bean.getData().getRoom().getId(), bean.getData().getRoom().getRcRoomId(), bean.getData().getRoom().getHomeUser().getUserId(), roomType, "", buildMicUserStates(bean.getData().getRoom().getMicUsers(), bean.getData().getRoom().getHomeUser()), userConsole);
        }

        // prepareRoom runs before the controllers and listeners are set on the engine.
        liveRoom.prepareRoom();

        liveRoom.setTrackController(new QiniuTrackController(((QiniuLiveRoom) liveRoom).engine));
        liveRoom.setPolicy(new TrackMuteState(((QiniuLiveRoom) liveRoom).engine));

        roomEventHandler = new MergeTrackController(((QiniuLiveRoom) liveRoom).engine);
        liveRoom.setPublishListener(roomEventHandler);

        // The layout controller starts with the member and user at position 0, so userList must
        // already be filled: by initUserConsole for a host, by buildMicUserStates for an audience
        // member.
        trackController = new TrackLayoutController(fullScreenTrack, setupMicTracks(), liveRoom.members.getByPosition(0), userList.getByPosition(0));
        liveRoom.setSubscriptionListener(trackController);
        liveRoom.setSession(roomManager);

        ((QiniuLiveRoom) liveRoom).callback = this;
    }

    /**
     * Fills the screen from the response: a host hides the player and shows itself, while an
     * audience member plays the pull stream and marks the current video player. Only then is the
     * room handed to the chat manager, roomCallback and userConsole.
     */
    public final void applyRoomData(Object data) {
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse bean = (CreateLiveRoomResponse) data;
            videoView.setVisibility(View.GONE);
            titleView.setTitleData(bean.getData().getHomeUser(), null, UserConsole.RoleEnum.MASTER);
            curUserView.setUserInfo(bean.getData().getHomeUser());
        } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse bean = (JoinLiveRoomResponse) data;
            fullScreenTrack.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(bean.getData().getRoom().getPullFlow());
            videoView.setOnErrorListener(this);
            videoView.start();
            // The pull URL is kept in liveRoom.title so LEAVE_MIC and onKicked can restart the
            // same stream.
            liveRoom.title = bean.getData().getRoom().getPullFlow();
            titleView.setTitleData(bean.getData().getRoom().getHomeUser(), bean.getData().getRoom().getViewers(), UserConsole.RoleEnum.AUDIENCE);
            curUserView.setUserInfo(userList.getById(bean.getData().getRoom().getVideoPlayer()));
            fullScreenTrack.setCurUserId(bean.getData().getRoom().getVideoPlayer());

            // The same highlight loop as the EXCHANGE_VIDEO handler, keyed on the room's current
            // video player; tracks not matched are left as the layout set them.
            List<Integer> positions = userList.getPositions();
            for (int i = 0; i < positions.size(); i++) {
                RoomMember m = liveRoom.members.getByPosition(positions.get(i));
                LiveUserBean u = userList.getByPosition(positions.get(i));
                if (m.getUserId().equals(bean.getData().getRoom().getVideoPlayer())) {
                    micTrackViews.get(i).setVisibility(View.VISIBLE);
                    micTrackViews.get(i).bindUser(m, u);
                    micTrackViews.get(i).setBackgroundResource(R.drawable.bg_live_mic_user_selected);
                } else if (m.getVersion() == 1) {
                    micTrackViews.get(i).setVisibility(View.VISIBLE);
                    micTrackViews.get(i).bindUser(m, u);
                }
            }
        }

        ((ChatRoomManager) roomManager).setRoomService(liveRoom);
        roomCallback.setRoomContext(liveRoom);
        userConsole.setRoomService(liveRoom);
        // kickOutMic2 runs with the room id and index 0 once the console knows its room.
        userConsole.kickOutMic2(userConsole.getRoomService().roomId, 0);
        bottomView.setRoomData(liveRoom.roomType, userConsole.getRole());
        bottomView.updateBottomState(liveRoom.members.getById(userConsole.getUserId()));
        gson = new Gson();
    }

    /**
     * Gives the large view and all seven small views the room engine, builds micTrackViews and
     * lays them out for the current role. An audience member also gets the name card shifted down
     * onto the video area.
     */
    public final List<LiveMicUserTrackView> setupMicTracks() {
        fullScreenTrack.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackA.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackB.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackC.setEngine(((QiniuLiveRoom) liveRoom).engine);

        micTrackD.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackE.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackF.setEngine(((QiniuLiveRoom) liveRoom).engine);
        micTrackG.setEngine(((QiniuLiveRoom) liveRoom).engine);

        micTrackViews = Arrays.asList(micTrackA, micTrackB, micTrackC, micTrackD, micTrackE, micTrackF, micTrackG);
        for (LiveMicUserTrackView trackView : micTrackViews) {
            // Tapping a small track matters only for a host. It is ignored for the user already
            // enlarged and for members with version 1. Otherwise the swap is requested from the
            // server and the name card changes at once, before the reply arrives.
            trackView.setOnSelectMicUserListener(userId -> {
                if (userConsole.getRole() != UserConsole.RoleEnum.MASTER) {
                    return;
                }

                if (fullScreenTrack.getCurUserId().equals(userId)) {
                    return;
                }

                if (liveRoom.members.getById(userId).getVersion() == 1) {
                    ToastUtils.show(this, "用户开启摄像头后才能被放大");
                    return;
                }

                requestExchangeVideo(liveRoom.roomId, userId);
                curUserView.setUserInfo(userList.getById(userId));
            });
        }
        layoutMicTracks(userConsole.getRole());
        if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
            adjustCurUserMargin(UserConsole.RoleEnum.AUDIENCE);
        }
        return micTrackViews;
    }

    /**
     * Creates the console as an empty anonymous subclass and gives it the delegate matching the
     * role. A host is also put into userList at position 0, while an audience member's own user is
     * not added here.
     */
    public final void initUserConsole(UserConsole.RoleEnum role, Object data) {
        if (role == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse bean = (CreateLiveRoomResponse) data;
            userConsole = new BaseUserConsole<LiveUserBean>() {
            };
            userConsole.setDelegate(new HostUserConsole());
            userConsole.setRoomId(bean.getData().getRoomToken());
            userConsole.setPayload(bean.getData().getHomeUser());
            userConsole.setUserId(bean.getData().getHomeUser().getUserId());
            userConsole.setRoomId(bean.getData().getId());
            userList.put(bean.getData().getHomeUser().getUserId(), 0, bean.getData().getHomeUser());
        } else if (role == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse bean = (JoinLiveRoomResponse) data;
            userConsole = new BaseUserConsole<LiveUserBean>() {
            };
            userConsole.setDelegate(new GuestUserConsole());
            userConsole.setPayload(bean.getData().getRoom().getSelfUser());
            userConsole.setUserId(bean.getData().getRoom().getSelfUser().getUserId());
            userConsole.setRoomId(bean.getData().getRoom().getId());
        }
        // Role and callback are set for both branches after the role-specific setup.
        userConsole.setRole(role);
        userConsole.setCallback(userConsoleCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveVideoRoomActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_room);

        initView();
        initChatList();
        initKeyboardPopup();
        init();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaves the room, stops the player if present and closes the keyboard popup, in that
        // order.
        liveRoom.leave();

        if (videoView != null)
            videoView.stopPlayback();

        keyboardPopup.close();
    }

    @Override
    public boolean onError(int errorCode) {
        switch (errorCode) {
            case -3:
                //网络异常
                AppLogger.log(TAG, "网络异常");
                break;
            case -2:
                //视频打开失败
                AppLogger.log(TAG, "播放器打开失败，请确认是否在推流！");
                break;
            default:
                AppLogger.log(TAG, "PlayerError Code: " + errorCode);
                break;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on to the room, with no other handling here.
        liveRoom.pause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveVideoRoomActivity.class.getName());
        super.onResume();
        liveRoom.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveVideoRoomActivity.class.getName());
        super.onStart();
        // The screen stays on only between onStart and onStop, where the flag is cleared again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveVideoRoomActivity.class.getName());
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveVideoRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveVideoRoomActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfirm() {
        // Runs when the host confirms the close dialog.
        userConsole.closeLiveRoom2(liveRoom.roomId);
    }

    @Override
    public void onExitClick() {
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            CloseRoomDialog dialog = new CloseRoomDialog(this);
            dialog.setListener(this);
            dialog.show();
        } else {
            userConsole.joinLiveRoom(liveRoom.roomId);
            finish();
        }
    }

    @Override
    public void onAvatarClick(String userId) {
        fetchLiveUserInfo(userId);
    }

    @Override
    public void onMicButtonClick(String userId, int index, int role) {
        // Invites the chosen user at index 0; the index and role from the list row are not passed
        // on.
        userConsole.inviteJoinMic2(liveRoom.roomId, 0, userId);
    }

    @Override
    public void onMasterInfoClick(String userId) {
        fetchLiveUserInfo(userId);
    }

    @Override
    public void onAudienceConnectClick() {
        // With both audio and camera permission granted the apply request goes out at once;
        // otherwise PermissionDialog gets applyMicCallback, which sends the same request.
        if (PermissionRequest.isGranted(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            userConsole.applyJoinMic2(liveRoom.roomId, 0);
        } else {
            PermissionDialog dialog = new PermissionDialog(this, UserConsole.RoomEnum.VIDEO, applyMicCallback);
            dialog.show();
        }

    }

    @Override
    public void onConnectClick() {
        // Leaves the mic for the local user.
        userConsole.leaveMic(liveRoom.roomId, userConsole.getUserId());
    }

    @Override
    public void onUserLeft() {

    }

    @Override
    public void onMicClick() {
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        if (member.getSequence() == 0) {
            userConsole.setSelfMuteMic(false, liveRoom.roomId, member.getUserId());
        } else if (member.getSequence() == 1) {
            userConsole.setSelfMuteMic(true, liveRoom.roomId, member.getUserId());
        }
    }

    @Override
    public void onCameraClick() {
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        // Passes true when version is anything but 0, so the camera state sent depends on the
        // current video status.
        userConsole.setSelfMuteCamera(member.getVersion() != 0, liveRoom.roomId, member.getUserId());
    }

    @Override
    public void onCameraSwitchClick() {
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        // Switching the camera is allowed only while version is 0; the flag passed is whether
        // pendingCount is nonzero.
        if (member.getVersion() != 0) {
            return;
        }
        userConsole.applyStreamState(member.getPendingCount() != 0, liveRoom.roomId);
    }

    @Override
    public void onCameraSwitched(boolean b, boolean cameraFront) {

    }

    @Override
    public void onCameraSwitchError(String s) {

    }

    @Override
    public void onAgree(String userId, int index) {
        userConsole.agreeJoinMic2(userId, index, liveRoom.roomId);
    }

    @Override
    public void onMute(String userId, boolean mute) {
        RoomMember member = liveRoom.members.getById(userId);
        if (member == null) {
            return;
        }
        userConsole.leaveMic2(userId, liveRoom.roomId, member.getSequence());
    }

    @Override
    public void onKickout(String userId, boolean kick) {
        // With kick set the chosen user is removed from the mic; without it the local user leaves
        // instead.
        if (kick) {
            userConsole.kickOutMic(userId, liveRoom.roomId);
        } else {
            userConsole.leaveMic(liveRoom.roomId, userConsole.getUserId());
        }
    }

    @Override
    public void onKickOut(String userId) {
        // Refuses that user's join request.
        userConsole.refuseJoinMic(userId, liveRoom.roomId);
    }

    @Override
    public void onPositiveClick(String userId) {
        userConsole.inviteJoinMic2(liveRoom.roomId, 0, userId);
    }

    @Override
    public void onDetail(String userId, boolean canKick) {
        fetchLiveUserInfo(userId);
    }

    @Override
    public void onAccept(int index) {
        if (PermissionRequest.isGranted(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            userConsole.agreeJoinMic2(userConsole.getUserId(), index, liveRoom.roomId);
        } else {
            PermissionDialog dialog = new PermissionDialog(this, UserConsole.RoomEnum.VIDEO, micOperateCallback, index);
            dialog.show();
        }
    }

    @Override
    public void onRefuse(int index) {
        // Refuses with the local user's own id, because the refusal answers an invitation sent to
        // this user.
        userConsole.refuseJoinMic(userConsole.getUserId(), liveRoom.roomId);
    }

    @Override
    public void onAudienceListClick() {
        // The value 2 is passed to the dialog unchanged together with the room id and the user's
        // role.
        AudienceListDialog dialog = new AudienceListDialog(this, liveRoom.roomId, userConsole.getRole(), 2);
        dialog.setActionListener(this);
        dialog.show();
    }

    @Override
    public void onMicListClick() {
        hideApplyTip();
        new MicControlDialog(this, liveRoom.roomId, new LoadMoreListLayout.MicUserActionListener() {
            @Override
            public void onAvatarClick(String userId) {
                fetchLiveUserInfo(userId);
            }

            @Override
            public void onMicButtonClick(String userId, int index, int role) {
                userConsole.agreeJoinMic2(userId, index, liveRoom.roomId);
            }
        }, new LoadMoreListLayout.MicUserActionListener() {
            @Override
            public void onAvatarClick(String userId) {
                fetchLiveUserInfo(userId);
            }

            @Override
            public void onMicButtonClick(String userId, int index, int role) {
                showMicOperateDialog(liveRoom.members.getById(userId));
            }
        }).show();
    }

    @Override
    public void onMessageReceived2(Message message) {
        if (messages.size()>= 30){
            messages.remove(0);
            chatAdapter.notifyItemRemoved(0);
        }
        messages.add(message);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        chatRecycler.smoothScrollToPosition(messages.size() - 1);

        if (((TextMessage)message.getContent()).getContent().contains("进入直播间") && audienceCount < 4) {
            requestAudienceList();
        }
    }

    @Override
    public void onMessageSent(Message message) {
        // Same trim and append as for received messages.
        if (messages.size()>= 30){
            messages.remove(0);
            chatAdapter.notifyItemRemoved(0);
        }
        messages.add(message);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        chatRecycler.smoothScrollToPosition(messages.size() - 1);
    }

    @Override
    public boolean onSendMessage(String content) {
        long time = System.currentTimeMillis();
        if (time - lastSendTime < 3000) {
            ToastUtils.show(this, "发送过快，请稍后再试");
            return false;
        }
        lastSendTime = time;
        checkSensitiveWords(content);
        return true;
    }

    @Override
    public void onResult(boolean success, LiveRoomMsgCallback.Error error, Message message) {
        // Only successful text messages are appended, and this path does not trim to 30.
        if (success && message.getContent() instanceof TextMessage) {
            messages.add(message);
            chatAdapter.notifyItemInserted(messages.size() - 1);
            chatRecycler.smoothScrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onKicked() {
        userList.remove(userConsole.getUserId());
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(liveRoom.title);
        videoView.start();
        resetTracks();
        userConsole.setRole(UserConsole.RoleEnum.AUDIENCE);
        userConsole.setDelegate(new GuestUserConsole());
        refreshMicTracks(null, null);
        bottomView.setRoomData(liveRoom.roomType, userConsole.getRole());
    }

    /**
     * Hides and clears the render windows of the large view and every small view and drops their
     * mic state, then lays the column out again for an audience member.
     */
    public final void resetTracks() {
        fullScreenTrack.setVisibility(View.GONE);
        fullScreenTrack.clearRenderWindows(Arrays.asList(fullScreenTrack.getAudioTrack(), fullScreenTrack.getVideoTrack()));
        for (LiveMicUserTrackView trackView : micTrackViews) {
            trackView.setVisibility(View.GONE);
            trackView.clearRenderWindows(Arrays.asList(trackView.getAudioTrack(), trackView.getVideoTrack()));
            trackView.bindMicState(null);
        }
        layoutMicTracks(UserConsole.RoleEnum.AUDIENCE);
        adjustCurUserMargin(UserConsole.RoleEnum.AUDIENCE);
    }

    /**
     * Posted so the container has been measured before its height is read.
     */
    public final void adjustCurUserMargin(UserConsole.RoleEnum role) {
        trackContainer.post(() -> {
            // vertical offset of a 960:1280 video scaled to the screen width
            int offset = (trackContainer.getHeight() - getResources().getDisplayMetrics().widthPixels * 1280 / 960) / 2;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) curUserView.getLayoutParams();
            // Example: a 1080 px wide screen gives 1080 * 1280 / 960 = 1440 px of video; in a 2000
            // px container the offset is (2000 - 1440) / 2 = 280, so an audience member gets a
            // margin of 350 and any other role 70.
            params.topMargin = role == UserConsole.RoleEnum.AUDIENCE ? 70 + offset : 70;
            curUserView.setLayoutParams(params);
        });
    }

    public final void layoutMicTracks(UserConsole.RoleEnum role) {
        // Posted so the container height is known; all values are integer pixels, so each division
        // rounds down.
        trackContainer.post(() -> {
            if (role == UserConsole.RoleEnum.AUDIENCE) {
                for (int i = 0; i < micTrackViews.size(); i++) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) micTrackViews.get(i).getLayoutParams();
                    // seven square tracks stacked inside a 960:1280 video scaled to the screen width
                    int videoHeight = getResources().getDisplayMetrics().widthPixels * 1280 / 960;
                    // Example: 1080 px width gives a 1440 px video and a gap of 1440 * 6 / 1280 =
                    // 6, so size = (1440 - 36) / 7 = 200. In a 2000 px container track i starts at
                    // 280 + 206 * i, and the last one ends at 1716, inside the video's bottom at
                    // 1720.
                    int gap = videoHeight * 6 / 1280;
                    int size = (videoHeight - gap * 6) / 7;
                    params.topMargin = (trackContainer.getHeight() - videoHeight) / 2 + (gap + size) * i;
                    params.height = size;
                    params.width = size;
                    micTrackViews.get(i).setLayoutParams(params);
                }
            } else {
                for (int i = 0; i < micTrackViews.size(); i++) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) micTrackViews.get(i).getLayoutParams();
                    // Mic user or host: the column fills the whole container. A 2000 px container
                    // gives a gap of 9 and a size of (2000 - 54) / 7 = 278, so track i starts at
                    // 287 * i.
                    int gap = trackContainer.getHeight() * 6 / 1280;
                    int size = (trackContainer.getHeight() - gap * 6) / 7;
                    params.height = size;
                    params.width = size;
                    params.topMargin = (size + gap) * i;
                    micTrackViews.get(i).setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Places the tip once, inside the content frame: 18 dp above the top of the mic-list button,
     * with its left edge at the button's centre. Both rectangles are global, so subtracting the
     * content top turns the y value into frame coordinates.
     */
    public final void showApplyTip() {
        FrameLayout contentView = findViewById(android.R.id.content);
        View applyView = findViewById(R.id.live_bottom_miclist);
        Rect appl = new Rect();
        Rect cont = new Rect();
        applyView.getGlobalVisibleRect(appl);
        contentView.getGlobalVisibleRect(cont);
        if (applyTipView == null) {
            applyTipView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_live_apply_tip, null);
        }
        if (applyTipView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            contentView.addView(applyTipView, params);
            applyTipView.setY(appl.top - cont.top - DensityUtils.dp2px(this, 18));
            applyTipView.setX(appl.left + applyView.getWidth() / 2);
        }
        applyTipView.setVisibility(View.VISIBLE);
    }

    public final void hideApplyTip() {
        if (applyTipView == null) {
            return;
        }
        applyTipView.setVisibility(View.GONE);
    }

    /**
     * If the invitation is already on screen, a second invite is dropped; the dialog is shown
     * before bindUser fills it.
     */
    public final void showUserActionDialog(LiveUserBean user, int index) {
        if (userActionDialog == null) {
            userActionDialog = new InviteDialog(this);
            userActionDialog.setListener(this);
        }

        if (userActionDialog.isShowing()) {
            return;
        }

        userActionDialog.show();
        userActionDialog.bindUser(user, index);
    }

    public final void showMicOperateDialog(RoomMember user) {
        MicUserControlDialog dialog = new MicUserControlDialog(this);
        dialog.setListener(this);
        dialog.show();
        // The dialog is shown first and then bound, with a flag telling whether the local user is
        // the host.
        dialog.bindUser(user, userConsole.getRole() == UserConsole.RoleEnum.MASTER);
    }

    public final void showUserOperateDialog(LiveUserBean user, boolean applyMic, boolean onMic) {
        LiveUserInfoDialog dialog = new LiveUserInfoDialog(this);
        dialog.setListener(this);
        dialog.show();
        // Besides the apply and on-mic flags, the dialog gets whether this user is the room's home
        // user and the local role.
        dialog.bindUser(user, applyMic, onMic, user.getUserId().equals(liveRoom.homeUserId), userConsole.getRole());
    }

    /**
     * Passes the close data to the end screen and finishes this one, so only the end screen
     * remains.
     */
    public final void openRoomEndActivity(LiveRoomCloseBean bean) {
        Intent intent = new Intent(this, LiveRoomEndActivity.class);
        intent.putExtra("LIVE_ROOM_END_DATA", bean);
        startActivity(intent);
        finish();
    }

    /**
     * For the small view currently showing this user: if version is 0 and the user is not the
     * enlarged one, only the mic state is rebound; otherwise the member and user data are bound in
     * full.
     */
    public final void showMicUserTrack(String userId) {
        for (LiveMicUserTrackView trackView : micTrackViews) {
            if (userId.equals(trackView.getCurUserId())) {
                trackView.setVisibility(View.VISIBLE);
                if (liveRoom.members.getById(userId).getVersion() == 0 && !fullScreenTrack.getCurUserId().equals(trackView.getCurUserId())) {
                    trackView.bindMicState(liveRoom.members.getById(userId));
                    continue;
                }
                trackView.bindUser(liveRoom.members.getById(userId), userList.getById(userId));
            }
        }
    }

    /**
     * Asks the server whether the text is sensitive. A clear result passes the text to the
     * session's joinRoom and empties the bottom input, while a flagged text or any failure only
     * shows a toast and keeps the text.
     */
    public final void checkSensitiveWords(final String msg) {
        ZhiyueApplication.getInstance().getZhiyueModel().checkSensitive(LiveVideoRoomActivity.this, msg, new ResponseCallback<LiveCheckRiskResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.log(TAG, String.format("request check risk, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    LiveCheckRiskResponse result = (LiveCheckRiskResponse) response.getData();

                    if (result.getCode() == 0) {
                        boolean isSensitive = result.getData();
                        if (isSensitive) {
                            ToastUtils.show(LiveVideoRoomActivity.this, "发送失败，含有敏感词");
                        } else {
                            liveRoom.getSession().joinRoom(msg);
                            bottomView.setText("");
                        }
                    } else {
                        ToastUtils.show(LiveVideoRoomActivity.this, result.getMessage());
                    }
                } else {
                    ToastUtils.show(LiveVideoRoomActivity.this, response.getErrorMessage());
                }

            }

            @Override
            public Class<LiveCheckRiskResponse> parserResultBean() {
                return LiveCheckRiskResponse.class;
            }
        });
    }

    /**
     * Only after the server accepts the swap are the merge layout and the local large and small
     * views switched to targetId; failures are only logged.
     */
    public final void requestExchangeVideo(String roomId, String targetId) {
        ZhiyueApplication.getInstance().getZhiyueModel().liveExchangeVideo(this, roomId, targetId, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.log(TAG, String.format("request exchange video, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.log(TAG, "request exchange video success!");
                    BaseResponse result = ((BaseResponse) response.getData());
                    if (result.getCode() == 0) {
                        roomEventHandler.switchLayout(targetId);
                        trackController.swapViews(fullScreenTrack.getCurUserId(), targetId, liveRoom.members.getById(fullScreenTrack.getCurUserId()), liveRoom.members.getById(targetId), userList.getById(targetId));
                    } else {
                        AppLogger.log(TAG, String.format(Locale.getDefault(), "request exchange video fail!!!, code: %d, message: %s", result.getCode(), result.getMessage()));
                    }
                } else {
                    AppLogger.log(TAG, String.format(Locale.getDefault(), "request exchange video fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                }
            }

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }
        });
    }

    /**
     * For LEAVE_MIC the leaving user's view is hidden first, so userId may be null for the other
     * calls. Then each seat in userList is rebound by list order: the enlarged user highlighted,
     * members with version 1 shown, and the rest made invisible while keeping their place.
     */
    public final void refreshMicTracks(String userId, LiveRoomOperateCallback.MicOperate op) {
        if (op == LiveRoomOperateCallback.MicOperate.LEAVE_MIC) {
            for (LiveMicUserTrackView trackView : micTrackViews) {
                if (userId.equals(trackView.getCurUserId())) {
                    trackView.setVisibility(View.GONE);
                }
            }
        }

        List<Integer> position = userList.getPositions();
        for (int i = 0; i < position.size(); i++) {
            RoomMember m = liveRoom.members.getByPosition(position.get(i));
            LiveUserBean u = userList.getByPosition(position.get(i));

            if (m.getUserId().equals(fullScreenTrack.getCurUserId())) {
                micTrackViews.get(i).setVisibility(View.VISIBLE);
                micTrackViews.get(i).bindUser(m, u);
                micTrackViews.get(i).setBackgroundResource(R.drawable.bg_live_mic_user_selected);
            } else if (m.getVersion() == 1) {
                micTrackViews.get(i).setVisibility(View.VISIBLE);
                micTrackViews.get(i).bindUser(m, u);
            } else {
                micTrackViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }


}
