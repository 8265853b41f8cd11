/*
 * Runs an audio live room screen for either the host or an audience member, chosen by the role
 * extra in the launching intent. init builds the user console and room controller from the create
 * or join response, wires the chat-room manager to the two IM callbacks, and fills micUserMap and
 * roomController.members. initView then binds views and adapters to that state, so init must run
 * first. IM events, user-console action results and view clicks all update the shared maps, the
 * role held by userConsole and the optional stream player, then refresh the seat grid, host view
 * and bottom bar. Closing the room or being removed from it ends in finish or the end screen.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.im.ChatroomKit;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live.KeyboardHeightPopupWindow;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomEndActivity;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;
import com.dormevio.zhiyue.android.view.activity.live2.view.BigLiveAudioView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveInputView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomBottomView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomTitleView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CreateLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;
import com.dormevio.zhiyue.android.view.widget.ChatRoomList;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.PLMediaPlayer;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.live.room.BaseLiveRoom;
import app.live.room.RoomMember;
import app.live.room.TrackRegistry;
import app.live.chatroom.message.ChatRoomManager;
import app.live.chatroom.message.MicOperateHandler;
import app.live.room.qiniu.DefaultMergeController;
import app.live.room.qiniu.QiniuLiveRoom;
import app.live.room.qiniu.QiniuTrackController;
import app.live.room.qiniu.TrackMuteState;
import app.live.room.qiniu.TrackViewManager;
import app.live.user.console.BaseUserConsole;
import app.live.userconsole.GuestUserConsole;
import app.live.userconsole.HostUserConsole;
import app.live.userconsole.MicUserConsole;
import app.live.adapter.DefaultLiveRoomLayout;
import app.live.adapter.LiveAudioAdapter;
import app.live.adapter.LiveRoomLayout;
import app.live.list.ChatMessageAdapter;
import app.live.list.ChatViewHolder;
import app.live.dialog.AudienceListDialog;
import app.live.dialog.CloseRoomDialog;
import app.live.dialog.InviteDialog;
import app.live.dialog.LiveUserInfoDialog;
import app.live.dialog.MicControlDialog;
import app.live.dialog.MicUserControlDialog;
import app.live.dialog.PermissionDialog;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.hjq.permissions.XXPermissions;

/**
 * Implementing Handler.Callback lets messages posted to handler reach handleMessage, which
 * forwards each one to the chat session; init registers that handler with ChatroomKit.
 */
@NBSInstrumented
public class NineAudioLiveActivity extends FragmentActivity implements Handler.Callback {

    private static final String TAG = "NineAudioLiveActivity";

    /**
     * Holds the local user's role, id and room token. Its delegate is swapped between host, guest
     * and mic-user consoles as the role changes, and its action results arrive in
     * userConsoleCallback.
     */
    public BaseUserConsole<LiveUserBean> userConsole;
    /**
     * Built in init as a LiveRoomLayout and then cast to QiniuLiveRoom for its engine and
     * callback, so that cast must hold. Its members map keeps the per-user seat and mute state
     * that the adapter, host view and bottom bar read.
     */
    public BaseLiveRoom roomController;
    /**
     * Shows position 0 of members and micUserMap, the host seat, apart from the grid.
     */
    public BigLiveAudioView masterAudioView;
    public RecyclerView audioListView;
    /**
     * Reads members and micUserMap directly, so every change to those maps here is followed by a
     * notify call to redraw the grid.
     */
    public LiveAudioAdapter micAdapter;

    /**
     * Plays the room's pull stream while the local user only listens. It is created in init for
     * audiences and again after leaving or being kicked off a mic. It is released and set to null
     * when an audience's join request succeeds, and onDestroy releases it only when it is
     * non-null.
     */
    public PLMediaPlayer player;

    public LiveRoomTitleView titleView;
    public LiveRoomBottomView bottomView;
    /**
     * Inflated on first use by showApplyTip and attached to the content frame. It stays null until
     * the first apply request reaches the host, which is why hideApplyTip checks it.
     */
    public TextView applyTipView;
    public LiveInputView inputView;

    /**
     * Reports keyboard height changes so the input view can float above the keyboard; initView
     * starts it and onDestroy closes it.
     */
    public KeyboardHeightPopupWindow keyboardPopup;

    public ChatRoomList chatList;

    /**
     * One invite dialog, created on first use by showMicMenu and reused after that.
     */
    public InviteDialog micOperateDialog;

    /**
     * Uses the activity as its callback, so each message posted here runs handleMessage on the
     * main thread. It is registered with ChatroomKit in init and removed in onDestroy.
     */
    public Handler handler = new Handler(this);

    /**
     * The host's user bean from the create or join response; the title bar, the host card and the
     * invite dialog use it.
     */
    public LiveUserBean homeUser;

    /**
     * Item count from the last audience-list fetch, which asks for at most 100. While the count is
     * below 4, each room-entry chat message triggers another fetch.
     */
    public int audienceCount;

    /**
     * Adapter over messages. It is notified of each insert and removal so its positions stay in
     * step with the list.
     */
    public ChatMessageAdapter msgAdapter;

    /**
     * Time in milliseconds of the last message that passed the send throttle; it starts at 0, so
     * the first send always passes.
     */
    public long lastSendTime = 0;

    /* --------------------------------user--------------------------------------*/
    public TrackRegistry<LiveUserBean> micUserMap = new TrackRegistry<>();
    /**
     * Viewer beans from the join response, shown in the title bar. Only the audience branch of
     * init fills it, so for the host it stays empty.
     */
    public List<LiveMicUserBean> viewers = new ArrayList<>();
    /* --------------------------------user--------------------------------------*/

    /* --------------------------------chatroom--------------------------------------*/

    public List<Message> messages = new ArrayList<Message>(30);
    /**
     * Shared parser for IM payloads. While this field is non-null it is a Gson, so the instanceof
     * tests in the callbacks pick the instrumented fromJson branch.
     */
    public Gson gson = new Gson();

    /* --------------------------------chatroom--------------------------------------*/

    public QiniuLiveRoom.RoomCallback userConsoleListener = new QiniuLiveRoom.RoomCallback() {

        // QiniuLiveRoom calls this through the callback set in init. Both events only redraw the
        // grid, which rereads members and micUserMap.
        @Override
        public void onUserLeft() {
            micAdapter.notifyDataSetChanged();
        }

        @Override
        public void onKicked() {
            micAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles mic, room and mute commands from the chat room. init passes it to
     * ChatRoomManager.setCallbacks and hands it the room controller through setRoomContext. Each
     * override calls super first and then updates local state.
     */
    public MicOperateHandler roomCallback = new MicOperateHandler() {
        @Override
        public void onMicOperate(String messageId, int index, String data, LiveRoomOperateCallback.MicOperate operate) {
            super.onMicOperate(messageId, index, data, operate);
            switch (operate) {
                case JOIN_MIC: {

                    // 添加上麦用户, 接受者为主播或观众
                    LiveUserBean userBean = (LiveUserBean) (!(gson instanceof Gson)
                            ? gson.fromJson(data, LiveUserBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, data, LiveUserBean.class));
                    // Stores the joining user's display bean under messageId at the seat index,
                    // for example seat 3 for a user who joined there; the grid reads it from
                    // micUserMap.
                    micUserMap.put(messageId, index, userBean);

                    // A repeated JOIN_MIC for a user already in roomController.members keeps
                    // the existing RoomMember and its mute state. Only the display bean in
                    // micUserMap is overwritten.
                    if (!roomController.members.containsId(messageId)) {
                        RoomMember member = new RoomMember(messageId);
                        member.setIndex(index);
                        roomController.members.put(messageId, index, member);
                    }

                    micAdapter.notifyDataSetChanged();
                    break;
                }
                // The display bean is removed for every role, so the seat shows empty after the
                // redraw.
                case LEAVE_MIC: {

                    // 移除下麦用户，接受者为主播或观众
                    micUserMap.remove(messageId);

                    // Only audiences drop the entry from roomController.members here. For the
                    // host and mic users this handler leaves that map as it is.
                    if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                        roomController.members.remove(messageId);
                    }

                    micAdapter.notifyDataSetChanged();
                    break;
                }
                // Apply requests only matter to the host; other roles ignore them.
                case APPLY_JOIN_MIC:

                    // 申请上麦,接受者为主播
                    if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                        //  显示提示气泡
                        showApplyTip();
                    }
                    break;
                // The host only sees a toast. Other roles call agreeJoinMic2 with the sender id
                // and seat, and its result comes back in userConsoleCallback as AGREE_JOIN_MIC.
                case AGREE_JOIN_MIC:

                    // 同意上麦
                    if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                        ToastUtils.s(NineAudioLiveActivity.this, "用户同意上麦");
                    } else {
                        userConsole.agreeJoinMic2(messageId, index, roomController.roomId);
                    }
                    break;
                case INVITE_JOIN_MIC:
                    // Opens the invite dialog for the host bean at the offered seat; accepting it
                    // goes through micDialogListener.onAccept with that index.
                    showMicMenu(homeUser, index);
                    break;
                // When the kicked user is the local one, the steps below undo the mic join.
                // Playback of audioUrl restarts through a new player, the role returns to AUDIENCE
                // with a guest delegate, and the bottom bar and adapter get the new role.
                case KICK_OUT_MIC: {

                    // 踢下麦，接受者为主播或观众
                    micUserMap.remove(messageId);

                    if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                        roomController.members.remove(messageId);
                    }

                    micAdapter.notifyDataSetChanged();

                    // 如果是本地下麦，则改变UI
                    if (messageId.equals(userConsole.getUserId())) {
                        // prepareAsync returns at once and playback starts in the prepared
                        // listener. An IOException from setDataSource is only printed, which
                        // leaves the player unstarted.
                        player = new PLMediaPlayer(NineAudioLiveActivity.this);
                        player.setOnPreparedListener(mp -> player.start());
                        try {
                            player.setDataSource(roomController.audioUrl);
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        userConsole.setRole(UserConsole.RoleEnum.AUDIENCE);
                        userConsole.setDelegate(new GuestUserConsole());
                        micUserMap.remove(userConsole.getUserId());
                        bottomView.setRoomData(roomController.roomType, userConsole.getRole());
                        micAdapter.setRole(userConsole.getRole());
                        micAdapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }

        @Override
        public void onRoomOperate(String roomId, String messageId, String data, LiveRoomOperateCallback.RoomOperate operate) {
            super.onRoomOperate(roomId, messageId, data, operate);
            switch (operate) {

                // The END_ROOM payload is parsed into the close bean and passed to openRoomEnd,
                // which also finishes this screen.
                case END_ROOM:

                    // 关闭房间
                    LiveRoomCloseBean endBody = (LiveRoomCloseBean) (!(gson instanceof Gson)
                            ? gson.fromJson(data, LiveRoomCloseBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, data, LiveRoomCloseBean.class));
                    openRoomEnd(endBody);
                    break;
                // Runs for the local user when they are removed from the room. It makes the same
                // exit call as onExitClick and sets RESULT_OK for the caller.
                case KICK_OUT_ROOM:

                    // 被踢出房间，本地接受者
                    userConsole.joinLiveRoom(roomController.roomId);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

        @Override
        public void onMuteOperate(String messageId, String data, LiveRoomOperateCallback.MuteOperate operate) {
            super.onMuteOperate(messageId, data, operate);
            // The view updates are posted through runOnUiThread, so they run on the main thread
            // whatever thread delivered the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The host sits at position 0, so a host mute change rebinds masterAudioView
                    // from position 0. For anyone else the micUserMap position maps to an adapter
                    // item by subtracting one; for example, position 4 becomes item 3.
                    if (messageId.equals(roomController.homeUserId)) {
                        masterAudioView.bindMicUser(roomController.members.getByPosition(0),
                               micUserMap.getByPosition(0).getNickname(),
                                micUserMap.getByPosition(0).getHeadImg(),
                                userConsole.getRole());
                    } else {
                        int index = micUserMap.getPosition(messageId);
                        micAdapter.notifyItemChanged(index - 1);
                    }
                    // Only a mute change of the local user touches the bottom bar, which reads
                    // that member's state from members.
                    if (messageId.equals(userConsole.getUserId())) {
                        bottomView.updateBottomState(roomController.members.getById(messageId));
                    }
                }
            });
        }
    };

    /**
     * Chat-message callback. Text messages go into messages, which backs msgAdapter, and each
     * insert scrolls the list to the newest row.
     */
    public LiveRoomMsgCallback roomMsgCallback = new LiveRoomMsgCallback() {
        @Override
        public void onResult(boolean success, Error errcode, Object message) {
            // Adds only successful results whose content is a TextMessage. Unlike the other two
            // paths, this one does not trim the list to 30.
            if (success) {
                Message msg = (Message) message;
                if (msg.getContent() instanceof TextMessage) {
                    messages.add(msg);
                    msgAdapter.notifyItemInserted(messages.size() - 1);
                    chatList.smoothScrollToPosition(messages.size() - 1);
                }
            }
        }

        @Override
        public void onMessageReceived2(Object data) {
            // Keeps at most 30 messages. At size 30 the oldest row is removed and notified before
            // the new one is added, so the inserted index is 29. For example, 30 held becomes 29
            // and then 30, with the new message at index 29.
            if (messages.size() >= 30) {
                messages.remove(0);
                msgAdapter.notifyItemRemoved(0);
            }
            Message msg = (Message) data;
            messages.add(msg);
            msgAdapter.notifyItemInserted(messages.size() - 1);
            chatList.smoothScrollToPosition(messages.size() - 1);

            // A room-entry chat text refreshes the title bar's audience list only while fewer than
            // 4 audiences are known, so these fetches stop once the count reaches 4.
            if (((TextMessage) msg.getContent()).getContent().contains("进入直播间")) {
                if (audienceCount < 4) {
                    fetchAudienceList(false);
                }
            }
        }

        @Override
        public void onMessageSent(Object message) {
            // Uses the same 30-message cap as received messages, so sent and received rows share
            // one window.
            if (messages.size() >= 30) {
                messages.remove(0);
                msgAdapter.notifyItemRemoved(0);
            }
            messages.add((Message) message);
            msgAdapter.notifyItemInserted(messages.size() - 1);
            chatList.smoothScrollToPosition(messages.size() - 1);
        }
    };

    /**
     * Receives the results of requests made through userConsole. Several cases change role,
     * delegate and maps, then refresh the bottom bar and grid.
     */
    public UserConsoleCallback userConsoleCallback = new UserConsoleCallback() {
        @Override
        public void onActionResult(UserActionEnum action, Object data) {
            switch (action) {
                case AGREE_JOIN_MIC:
                    if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                        ToastUtils.s(NineAudioLiveActivity.this, "同意用户上麦请求");
                    } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {

                        // The listening player is released and cleared, so onDestroy skips it and
                        // a later leave creates a fresh one.
                        player.release();
                        player = null;

                        JoinMicResponse joinMicRespone = (JoinMicResponse) data;

                        // Role, delegate and room token are set first so that the RTC join and the
                        // refreshed bottom bar and adapter see the mic-user state. The room token
                        // comes from the join response because an audience starts with none.
                        userConsole.setRole(UserConsole.RoleEnum.MIC_USER);
                        userConsole.setDelegate(new MicUserConsole());
                        userConsole.setRoomId(joinMicRespone.getData().getRoomToken());
                        // Puts the local payload at the seat from the join response so the grid
                        // shows the local user there.
                        micUserMap.put(userConsole.getUserId(),
                                joinMicRespone.getData().getIndex(),
                                userConsole.getPayload());
                        // Calls kickOutMic2 with the legacy id and the new seat, as init does with
                        // seat 0 once setup ends.
                        userConsole.kickOutMic2(userConsole.getLegacyId(),
                                joinMicRespone.getData().getIndex());

                        bottomView.setRoomData(roomController.roomType, userConsole.getRole());
                        micAdapter.setRole(userConsole.getRole());
                        micAdapter.notifyDataSetChanged();
                    }
                    break;
                case APPLY_JOIN_MIC:
                    ToastUtils.s(NineAudioLiveActivity.this, "发起上麦请求");
                    break;
                // All four self-mute results only redraw the bottom bar from the local member.
                case SELF_MUTE_MIC:
                case SELF_MUTE_MIC_CANCEL:
                case SELF_MUTE_CAMERA_CANCEL:
                case SELF_MUTE_CAMERA:

                    bottomView.updateBottomState(roomController.members.getById(userConsole.getUserId()));
                    break;
                case FORCE_MUTE_MIC:

                    ToastUtils.s(NineAudioLiveActivity.this, "操作成功");

                    // The data is the target user's id. The sequence is remapped as 0 to 2, 1 to
                    // 3, 2 to 0 and any other value to 1. For example, 1 becomes 3, and applying
                    // the step again turns 3 back into 1 through the default branch. Likewise 0
                    // and 2 swap, so two calls restore any value from 0 to 3.
                    RoomMember member = roomController.members.getById((String) data);
                    int index = member.getSequence();
                    switch (index) {
                        case 0:
                            index = 2;
                            break;
                        case 1:
                            index = 3;
                            break;
                        case 2:
                            index = 0;
                            break;
                        default:
                            index = 1;
                            break;
                    }
                    member.setSequence(index);
                    micAdapter.notifyDataSetChanged();
                    break;
                case LEAVE_MIC:

                    // After the local user leaves a mic, listening resumes from audioUrl with a
                    // new player and the role drops back to AUDIENCE with a guest delegate.
                    player = new PLMediaPlayer(NineAudioLiveActivity.this);
                    player.setOnPreparedListener(mp -> player.start());

                    try {
                        player.setDataSource(roomController.audioUrl);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    userConsole.setRole(UserConsole.RoleEnum.AUDIENCE);
                    userConsole.setDelegate(new GuestUserConsole());
                    micUserMap.remove(userConsole.getUserId());

                    bottomView.setRoomData(roomController.roomType, userConsole.getRole());
                    micAdapter.notifyDataSetChanged();
                    break;
                case CLOSE_LIVE_ROOM:

                    // Follows the host's confirmed close. The data is a CloseLiveRoomResponse
                    // whose inner close bean goes to the end screen.
                    userConsole.joinLiveRoom(roomController.roomId);
                    CloseLiveRoomResponse closeResponse = (CloseLiveRoomResponse) data;
                    openRoomEnd(closeResponse.getData());
                    break;
                case INVITE_JOIN_MIC:
                    ToastUtils.s(NineAudioLiveActivity.this, "已发送邀请");
                    break;
                case KICK_OUT_MIC:
                    // The data is the id of the user removed from a mic.
                    String messageId = (String) data;
                    micUserMap.remove(messageId);
                    micAdapter.notifyDataSetChanged();
                    break;
                default: {
                    break;
                }
            }
        }

        @Override
        public void onActionError(UserActionEnum action, int code, String message) {
            // Only AGREE_JOIN_MIC for the host or an audience and FORCE_MUTE_MIC show a toast; any
            // other error is dropped.
            switch (action) {
                case AGREE_JOIN_MIC:
                    if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                        ToastUtils.s(NineAudioLiveActivity.this, message);
                    } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                        ToastUtils.s(NineAudioLiveActivity.this, message);
                    }
                    break;

                case FORCE_MUTE_MIC:
                    ToastUtils.s(NineAudioLiveActivity.this, "强制静音失败");
                    break;
                default: {
                    break;
                }
            }
        }
    };

    // -----------------SETTING START-------------------//

    // Title Listener
    public final LiveRoomTitleView.TitleViewListener titleViewListener = new LiveRoomTitleView.TitleViewListener() {
        @Override
        public void onAudienceListClick() {
            // Opens the audience list with mode 2; its mic button invites through loadMoreListener
            // with the chosen seat.
            AudienceListDialog dialog = new AudienceListDialog(NineAudioLiveActivity.this,
                    roomController.roomId, userConsole.getRole(), 2);
            dialog.setActionListener(loadMoreListener);
            dialog.show();
        }

        @Override
        public void onExitClick() {
            // The host must confirm in CloseRoomDialog, whose confirm calls closeLiveRoom2, and
            // the end screen opens from the CLOSE_LIVE_ROOM result. Other roles make the
            // joinLiveRoom exit call and finish at once. Since onBackPressed is empty, this button
            // is the way out.
            if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                CloseRoomDialog closeDialog = new CloseRoomDialog(NineAudioLiveActivity.this);
                closeDialog.setListener(titleMenuListener);
                closeDialog.show();
            } else {
                userConsole.joinLiveRoom(roomController.roomId);
                finish();
            }
        }

        @Override
        public void onMasterInfoClick(String userId) {
            fetchUserInfo(userId);
        }
    };

    // bottomListener
    public LiveRoomBottomView.BottomViewListener bottomViewListener = new LiveRoomBottomView.BottomViewListener() {

        @Override
        public void onCameraSwitchClick() {
            // Passes whether the member's pending count is non-zero to applyStreamState, then
            // redraws from the same member. The local user must be present in members.
            RoomMember member = roomController.members.getById(userConsole.getUserId());
            userConsole.applyStreamState(member.getPendingCount() != 0, roomController.roomId);
            bottomView.updateBottomState(member);
        }

        @Override
        public void onCameraClick() {
            RoomMember member = roomController.members.getById(userConsole.getUserId());
            // Passes whether the member's version is non-zero as the camera flag. The host then
            // rebinds the big view from its micUserMap bean; other roles redraw the grid.
            userConsole.setSelfMuteCamera(member.getVersion() != 0, roomController.roomId, member.getUserId());
            bottomView.updateBottomState(member);

            // 若本地是主播，则改变Bigview的状态
            if (member.getUserId().equals(roomController.homeUserId)) {
                LiveUserBean bean = micUserMap.getById(member.getUserId());
                masterAudioView.bindMicUser(member, bean.getNickname(), bean.getHeadImg(), userConsole.getRole());
            } else {
                micAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onConnectClick() {
            // Takes the local user off the mic; the result comes back as LEAVE_MIC in
            // userConsoleCallback.
            userConsole.leaveMic(roomController.roomId, userConsole.getUserId());
        }

        @Override
        public void onAudienceConnectClick() {
            // Sends the request with seat 0, whereas grid taps pass a concrete seat.
            userConsole.applyJoinMic2(roomController.roomId, 0);
        }

        @Override
        public void onMicListClick() {

            // 隐藏上麦申请提示气泡
            hideApplyTip();

            // 打开连麦控制面板
            MicControlDialog dialog = new MicControlDialog(NineAudioLiveActivity.this, roomController.roomId,
                    new LoadMoreListLayout.MicUserActionListener() {
                        @Override
                        public void onAvatarClick(String userId) {
                            fetchUserInfo(userId);
                        }

                        @Override
                        public void onMicButtonClick(String userId, int extra, int index) {
                            userConsole.agreeJoinMic2(userId, extra, roomController.roomId);
                        }
                    }, new LoadMoreListLayout.MicUserActionListener() {
                @Override
                public void onAvatarClick(String userId) {
                    fetchUserInfo(userId);
                }

                @Override
                public void onMicButtonClick(String userId, int extra, int index) {
                    RoomMember extraMember = roomController.members.getById(userId);
                    showMicSetting(extraMember);
                }
            });

            dialog.show();
        }

        @Override
        public void onMicClick() {
            RoomMember member = roomController.members.getById(userConsole.getUserId());
            // A sequence of 0 sends setSelfMuteMic(false) and 1 sends true. Any other value sends
            // nothing, but the host view or grid below still rebinds.
            if (member.getSequence() == 0) {

                // 静音变成解除静音
                userConsole.setSelfMuteMic(false, roomController.roomId, member.getUserId());
                bottomView.updateBottomState(member);
            } else if (member.getSequence() == 1) {
                userConsole.setSelfMuteMic(true, roomController.roomId, member.getUserId());
                bottomView.updateBottomState(member);
            }

            // 若本地是主播，则改变Bigview的状态
            if (member.getUserId().equals(roomController.homeUserId)) {
                LiveUserBean bean = micUserMap.getById(member.getUserId());
                masterAudioView.bindMicUser(member, bean.getNickname(), bean.getHeadImg(), userConsole.getRole());
            } else {
                micAdapter.notifyDataSetChanged();
            }
        }
    };

    // 客户卡片Dialog监听
    public LiveUserInfoDialog.UserInfoListener micListener = new LiveUserInfoDialog.UserInfoListener() {
        @Override
        public void onAgree(String userId, int position) {
            // Puts the user on the mic at the given position.
            userConsole.agreeJoinMic2(userId, position, roomController.roomId);
        }

        @Override
        public void onPositiveClick(String userId) {
            // Invites the user with seat 0.
            userConsole.inviteJoinMic2(roomController.roomId, 0, userId);
        }

        @Override
        public void onKickOut(String userId) {
            // Removes the user from the whole room, not just from a mic.
            userConsole.kickOutLiveRoom2(roomController.roomId, userId);
        }
    };

    public InviteDialog.InviteListener micDialogListener = new InviteDialog.InviteListener() {
        @Override
        public void onRefuse(int position) {
            // The refusal is sent with the local user's id and the room id.
            userConsole.refuseJoinMic(userConsole.getUserId(), roomController.roomId);
        }

        @Override
        public void onAccept(int index) {
            // Accepting needs RECORD_AUDIO. With it, agreeJoinMic2 runs at once with the invited
            // index. Without it, PermissionDialog carries the index to dialogCallback, which makes
            // the same call once the permission is granted.
            if (XXPermissions.isHasPermission(NineAudioLiveActivity.this, Manifest.permission.RECORD_AUDIO)) {
                userConsole.agreeJoinMic2(userConsole.getUserId(), index, roomController.roomId);
            } else {
                PermissionDialog permissionDialog = new PermissionDialog(NineAudioLiveActivity.this,
                        UserConsole.RoomEnum.AUDIO, dialogCallback, index);
                permissionDialog.show();
            }
        }
    };


    /**
     * Shared by both audience-list dialogs. The mic button invites the user at the seat given as
     * extra.
     */
    public final LoadMoreListLayout.MicUserActionListener loadMoreListener = new LoadMoreListLayout.MicUserActionListener() {
        @Override
        public void onAvatarClick(String userId) {
            fetchUserInfo(userId);
        }

        @Override
        public void onMicButtonClick(String userId, int extra, int index) {
            userConsole.inviteJoinMic2(roomController.roomId, extra, userId);
        }
    };

    // 关闭房间
    public CloseRoomDialog.ConfirmListener titleMenuListener = new CloseRoomDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            // Runs only after the host confirms. The result arrives as CLOSE_LIVE_ROOM and opens
            // the end screen.
            userConsole.closeLiveRoom2(roomController.roomId);
        }
    };

    public LiveInputView.SendListener inputListener = new LiveInputView.SendListener() {
        @Override
        public boolean onSendMessage(String msg) {
            long sendTime = System.currentTimeMillis();
            // Sends within 3000 ms of the last accepted one are refused with a toast and false,
            // and lastSendTime stays unchanged. For example, with the last send at 10000, an
            // attempt at 12500 is refused and one at 13000 passes. Returning true only means the
            // text went to checkRisk; the input is cleared later only if that check passes.
            if (sendTime - lastSendTime < 3000) {
                ToastUtils.s(NineAudioLiveActivity.this, "发送过快，请稍后再试");
                return false;
            }
            lastSendTime = sendTime;
            checkRisk(msg);
            return true;
        }
    };

    // 对话框上麦回调
    public final PermissionDialog.PermissionCallback dialogCallback = new PermissionDialog.PermissionCallback() {
        @Override
        public void onPermissionsGranted(String[] permissions, Object data) {

            // The data is the invited seat index from onAccept, stored as an Integer, so the cast
            // unboxes it. It is passed on unchanged.
            int location = (int) data;

            // 执行上麦操作
            userConsole.agreeJoinMic2(userConsole.getUserId(), location, roomController.roomId);
        }
    };

    public final PermissionDialog.PermissionCallback micSelectCallback = new PermissionDialog.PermissionCallback() {
        @Override
        public void onPermissionsGranted(String[] permissions, Object data) {

            int location = (int) data;
            // The data is a grid position, so one is added here, as the direct path in initView
            // does; for example, position 2 requests seat 3.
            userConsole.applyJoinMic2(roomController.roomId, location + 1);
        }
    };

    public MicUserControlDialog.MicUserListener settingListener = new MicUserControlDialog.MicUserListener() {
        @Override
        public void onMute(String userId, boolean value) {

            RoomMember member = roomController.members.getById(userId);
            // Does nothing for a user not in members; otherwise calls leaveMic2 with that member's
            // sequence.
            if (member == null) return;

            userConsole.leaveMic2(userId, roomController.roomId, member.getSequence());
        }

        @Override
        public void onKickout(String userId, boolean value) {
            // A true value removes the target from the mic; false makes the local user leave
            // instead.
            if (value) {
                userConsole.kickOutMic(userId, roomController.roomId);
            } else {
                userConsole.leaveMic(roomController.roomId, userConsole.getUserId());
            }
        }

        @Override
        public void onDetail(String userId, boolean value) {
            fetchUserInfo(userId);
        }
    };

    // -----------------SETTING END-------------------//

    //-----------------ACTION START-------------------//

    public final void init() {

        // Reads the role and room type from serialized extras; only MASTER and AUDIENCE are set up
        // below.
        UserConsole.RoleEnum role = (UserConsole.RoleEnum) getIntent().getSerializableExtra("ROLE_TYPE");
        UserConsole.RoomEnum type = (UserConsole.RoomEnum) getIntent().getSerializableExtra("ROOM_TYPE");
        ChatRoomManager chatroomManager = ChatRoomManager.getInstance();

        switch (role) {
            case MASTER:

                // 创建返回
                CreateLiveRoomResponse response = (CreateLiveRoomResponse) getIntent().getSerializableExtra("DATA");

                this.userConsole = new DefaultLiveRoomLayout();
                this.userConsole.setDelegate(new HostUserConsole());

                // The host's console gets the room token from the create response; an audience has
                // none until it joins a mic.
                this.userConsole.setRoomId(response.getData().getRoomToken());
                this.userConsole.setUserId(response.getData().getHomeUser().getUserId());
                this.userConsole.setRole(role);
                this.userConsole.setPayload(response.getData().getHomeUser());
                this.userConsole.setCallback(userConsoleCallback);

                // The host's member list starts empty, and the host bean goes into micUserMap
                // separately below.
                this.roomController = new LiveRoomLayout(response.getData().getId(), response.getData().getRcRoomId(), response.getData().getHomeUser().getUserId(),
                        type, response.getData().getRoomToken(), new ArrayList<>(), userConsole);

                this.roomController.prepareRoom();

                // The four controllers all share the engine read from the room after prepareRoom.
                this.roomController.setTrackController(new QiniuTrackController(((QiniuLiveRoom) roomController).engine));
                this.roomController.setPublishListener(new DefaultMergeController(((QiniuLiveRoom) roomController).engine, response.getData().getPushFlow()));
                this.roomController.setPolicy(new TrackMuteState(((QiniuLiveRoom) roomController).engine));
                this.roomController.setSubscriptionListener(new TrackViewManager(((QiniuLiveRoom) roomController).engine, new ArrayList<>()));

                ((QiniuLiveRoom) roomController).callback = userConsoleListener;

                // The chat wiring is the same in both branches. The mic handler gets the room, the
                // manager gets both callbacks and the room, and the room keeps the manager as its
                // session, which checkRisk and handleMessage use.
                roomCallback.setRoomContext(roomController);
                chatroomManager.setCallbacks(roomMsgCallback, roomCallback);
                chatroomManager.setRoomService(roomController);
                this.roomController.setSession(chatroomManager);

                this.userConsole.setRoomService(roomController);
                
                // Places the host at position 0 of micUserMap, which initView reads for the big
                // view.
                this.micUserMap.put(response.getData().getHomeUser().getUserId(), 0, response.getData().getHomeUser());

                homeUser = response.getData().getHomeUser();
                break;
            case AUDIENCE:
                // 加入返回
                JoinLiveRoomResponse joinResponse = (JoinLiveRoomResponse) getIntent().getSerializableExtra("DATA");

                // An audience starts listening to the pull stream at once; an IOException is only
                // printed.
                player = new PLMediaPlayer(NineAudioLiveActivity.this);
                player.setOnPreparedListener(mp -> player.start());

                try {
                    player.setDataSource(joinResponse.getData().getRoom().getPullFlow());
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.userConsole = new DefaultLiveRoomLayout();
                this.userConsole.setDelegate(new GuestUserConsole());

                this.userConsole.setUserId(joinResponse.getData().getRoom().getSelfUser().getUserId());
                this.userConsole.setRole(role);
                this.userConsole.setPayload(joinResponse.getData().getRoom().getSelfUser());
                this.userConsole.setCallback(userConsoleCallback);

                // The room token is empty for an audience. Members come from buildMicList, which
                // also fills micUserMap.
                this.roomController = new LiveRoomLayout(joinResponse.getData().getRoom().getId(), joinResponse.getData().getRoom().getRcRoomId(),
                        joinResponse.getData().getRoom().getHomeUser().getUserId(), type, "", buildMicList(joinResponse.getData().getRoom().getMicUsers(),
                        joinResponse.getData().getRoom().getHomeUser()), userConsole);
                this.roomController.prepareRoom();

                this.roomController.setTrackController(new QiniuTrackController(((QiniuLiveRoom) roomController).engine));
                this.roomController.setPublishListener(new DefaultMergeController(((QiniuLiveRoom) roomController).engine,
                        joinResponse.getData().getRoom().getPushFlow()));
                this.roomController.setPolicy(new TrackMuteState(((QiniuLiveRoom) roomController).engine));
                this.roomController.setSubscriptionListener(new TrackViewManager(((QiniuLiveRoom) roomController).engine, new ArrayList<>()));

                // 保存播放地址
                roomController.audioUrl = joinResponse.getData().getRoom().getPullFlow();

                ((QiniuLiveRoom) roomController).callback = userConsoleListener;

                roomCallback.setRoomContext(roomController);
                chatroomManager.setCallbacks(roomMsgCallback, roomCallback);
                chatroomManager.setRoomService(roomController);
                this.roomController.setSession(chatroomManager);

                this.userConsole.setRoomService(roomController);

                homeUser = joinResponse.getData().getRoom().getHomeUser();

                viewers.addAll(joinResponse.getData().getRoom().getViewers());
        }

        // Registers handler so ChatroomKit events reach handleMessage; onDestroy removes it.
        ChatroomKit.addEventHandler(handler);

        // Runs for both roles once wiring is done, calling kickOutMic2 with the legacy id and seat
        // 0.
        this.userConsole.kickOutMic2(userConsole.getLegacyId(), 0);
    }

    public final void initView() {
        masterAudioView = findViewById(R.id.master_audio_view);
        audioListView = findViewById(R.id.audio_list_view);
        titleView = findViewById(R.id.title_view);
        bottomView = findViewById(R.id.bottom_view);
        inputView = findViewById(R.id.input_view);
        chatList = findViewById(R.id.chatroom_list);
        // The chat list is a plain vertical list over messages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        this.msgAdapter = new ChatMessageAdapter(messages);
        // Tapping a sender's name loads their profile card through fetchUserInfo.
        msgAdapter.setListener(new ChatViewHolder.OnNameClickListener() {
            @Override
            public void onNameClick(LiveUserBean user) {
                fetchUserInfo(user.getUserId());
            }
        });
        chatList.setAdapter(msgAdapter);

        keyboardPopup = new KeyboardHeightPopupWindow(this);
        keyboardPopup.setKeyboardHeightObserver(new KeyboardHeightPopupWindow.KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                // Heights over 100dp count as an open keyboard. The input view is then lifted by a
                // bottom margin equal to the height and filled with the bottom bar's text; smaller
                // values hide it. For example, at density 3 the threshold is 300px, so 780 shows
                // the input and 0 hides it.
                if (height > DensityUtils.dp2px(NineAudioLiveActivity.this, 100.0F)) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inputView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, height);
                    inputView.requestLayout();
                    inputView.setVisibility(View.VISIBLE);
                    inputView.update(bottomView.getInputText());
                } else {
                    inputView.setVisibility(View.GONE);
                }
            }
        });
        // Starting is deferred with post, so it runs after the current onCreate work finishes.
        bottomView.post(() -> keyboardPopup.start());

        inputView.setListener(inputListener);

        titleView.setOnLiveRoomTitleViewListener(titleViewListener);
        // The title uses homeUser and viewers set by init.
        titleView.setTitleData(homeUser, viewers, this.userConsole.getRole());

        bottomView.setOnBottomViewClickListener(bottomViewListener);
        bottomView.setRoomData(roomController.roomType, this.userConsole.getRole());
        // The local user must already be in members for the bottom bar's first state.
        bottomView.updateBottomState(roomController.members.getById(this.userConsole.getUserId()));

        // A null item means an empty seat. Adapter position p stands for seat p + 1, matching the
        // minus-one mapping in onMuteOperate.
        this.micAdapter = new LiveAudioAdapter(this.roomController.members, this.micUserMap, this.userConsole.getRole(), (v, position, item, user) -> {
            // 若点击位置无用户，点击位置为1号麦位以后
            if (item == null) {

                // 如果当前是房主，则弹出全部观众列表
                if (this.userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
                    // The host tapping an empty seat opens the audience list with mode 3 and
                    // setPosition(position + 1), so an invite targets that seat.
                    AudienceListDialog dialog = new AudienceListDialog(this, roomController.roomId,
                            this.userConsole.getRole(), 3);
                    dialog.setActionListener(loadMoreListener);
                    dialog.setPosition(position + 1);
                    dialog.show();
                }
                // 如果是纯观众，申请连麦
                else if (this.userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
                    // An audience with RECORD_AUDIO applies directly for seat position + 1.
                    // Otherwise PermissionDialog receives the raw position, and micSelectCallback
                    // adds the one.
                    if (XXPermissions.isHasPermission(NineAudioLiveActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        this.userConsole.applyJoinMic2(this.roomController.roomId, position + 1);
                    } else {
                        PermissionDialog permissionDialog = new PermissionDialog(NineAudioLiveActivity.this,
                                UserConsole.RoomEnum.AUDIO, micSelectCallback, position);
                        permissionDialog.show();
                    }
                }
            } else {

                // 如果点击的是本地,自己相关的操作
                if (this.userConsole.getRole() == UserConsole.RoleEnum.MIC_USER &&
                        item.getUserId().equals(this.userConsole.getUserId())) {
                    showMicSetting(item);
                }
                // 如果当前是主播
                else if (this.userConsole.getRole() == UserConsole.RoleEnum.MASTER &&
                        item.getUserId() != this.userConsole.getUserId()) {

                    // 弹出来管理房间内用户
                    showMicSetting(item);
                }
                else {
                    showUserCard(user, false, true);
                }
            }
        });

        // Four columns, with a custom divider drawable between rows.
        audioListView.setLayoutManager(new GridLayoutManager(this, 4));
        audioListView.setAdapter(this.micAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, GridLayoutManager.VERTICAL);
        decoration.setDrawable(getDrawable(R.drawable.live_audio_divider));
        audioListView.addItemDecoration(decoration);

        masterAudioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the host view opens the host card, not as an applicant and not marked as
                // on a mic.
                showUserCard(homeUser, false, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The initial host binding reads position 0 of both maps, so the host must sit there.
        masterAudioView.bindMicUser(this.roomController.members.getByPosition(0),
                micUserMap.getByPosition(0).getNickname(),
                micUserMap.getByPosition(0).getHeadImg(),
                this.userConsole.getRole());
    }

    // -----------------ACTION END-------------------//

    /* -----------------------Action View Method-------------------------*/


    public final List<RoomMember> buildMicList(List<LiveMicUserBean> micUsers, LiveMicUserBean master) {

        // Each mic user becomes a RoomMember with its sequence from the mic status, its seat index
        // and its version from the video status, and is also stored in micUserMap. The host is
        // appended last without setIndex and stored in micUserMap at its own index. For example,
        // two mic users give three members, with the host third.
        List<RoomMember> array = new ArrayList<>();
        for (LiveMicUserBean item : micUsers) {
            RoomMember member = new RoomMember(item.getUserId());
            member.setSequence(item.getMicStatus());
            member.setIndex(item.getIndex());
            member.setVersion(item.getVideoStatus());
            array.add(member);

            // 加入用户列表
            micUserMap.put(item.getUserId(), item.getIndex(), item);
        }

        // 再生成主播位
        RoomMember member = new RoomMember(master.getUserId());
        member.setSequence(master.getMicStatus());
        member.setVersion(master.getVideoStatus());
        array.add(member);

        micUserMap.put(master.getUserId(), master.getIndex(), master);

        return array;
    }

    public final void checkRisk(String msg) {
        // Asks the server whether msg is sensitive. With code 0, a true result refuses it with a
        // toast, and a false one passes msg to the session's joinRoom and clears the bottom bar
        // text. A non-zero code shows the server message, and a failed request shows its error.
        ZhiyueApplication.getInstance().getZhiyueModel().checkSensitive(this, msg, new ResponseCallback<LiveCheckRiskResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request check risk, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    LiveCheckRiskResponse result = (LiveCheckRiskResponse) response.getData();
                    if (result.getCode() == 0) {
                        if (result.getData()) {
                            ToastUtils.s(NineAudioLiveActivity.this, "发送失败，含有敏感词");
                        } else {
                            roomController.getSession().joinRoom(msg);
                            bottomView.setText("");
                        }
                    } else {
                        ToastUtils.s(NineAudioLiveActivity.this, result.getMessage());
                    }
                } else {
                    ToastUtils.s(NineAudioLiveActivity.this, response.getErrorMessage());
                }
            }

            @Override
            public Class<LiveCheckRiskResponse> parserResultBean() {
                return LiveCheckRiskResponse.class;
            }
        });
    }

    public final void fetchUserInfo(String userId) {

        // Loads the profile for the card. isApply comes from the bean, and isMic is true when
        // micUserMap holds the id.
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveUserInfo(this, roomController.roomId, userId, new ResponseCallback<GetLiveUserInfoResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request kick out live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    GetLiveUserInfoResponse result = (GetLiveUserInfoResponse) response.getData();
                    if (result.getCode() == 0) {
                        LiveUserBean bean = result.getData();
                        showUserCard(bean, bean.isApplyMic(), micUserMap.containsId(bean.getUserId()));
                    } else {
                        ToastUtils.s(NineAudioLiveActivity.this, result.getMessage());
                    }
                } else {
                    ToastUtils.s(NineAudioLiveActivity.this, response.getErrorMessage());
                }
            }

            @Override
            public Class<GetLiveUserInfoResponse> parserResultBean() {
                return GetLiveUserInfoResponse.class;
            }
        });
    }

    public final void hideApplyTip() {
        // Posted to the UI thread because mic events call it; it does nothing before the tip was
        // first created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (applyTipView == null) return;

                applyTipView.setVisibility(View.GONE);
            }
        });
    }

    public final void fetchAudienceList(boolean requestAll) {

        // Requests page 0 with up to 100 items. On code 0 it updates audienceCount and the title
        // bar's list; failures are only logged.
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveAudienceList(this, roomController.roomId, 0, 100, new ResponseCallback<GetLiveAudienceListResponse>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(TAG, String.format("request get live audience list, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                if (response.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request get live audience list success!");
                    GetLiveAudienceListResponse result = (GetLiveAudienceListResponse) response.getData();
                    if (result.getCode() == 0) {
                        audienceCount = result.getData().getItems().size();
                        titleView.setMicUsers(result.getData().getItems());
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", result.getCode(), result.getMessage()));
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", response.getCode(), response.getErrorMessage()));
                }
            }

            @Override
            public Class<GetLiveAudienceListResponse> parserResultBean() {
                return GetLiveAudienceListResponse.class;
            }
        });
    }

    public final void showApplyTip() {
        // Runs on the UI thread because it is called from the mic-command handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
                View buttonView = findViewById(R.id.live_bottom_miclist);
                Rect buttonRect = new Rect();
                Rect layoutRect = new Rect();
                buttonView.getGlobalVisibleRect(buttonRect);
                frameLayout.getGlobalVisibleRect(layoutRect);

                // The tip is inflated once and reused by later calls.
                if (applyTipView == null) {
                    applyTipView = (TextView) LayoutInflater.from(NineAudioLiveActivity.this).inflate(R.layout.view_live_apply_tip, null);
                }

                // Only the first attach adds and positions the tip; later calls just make it
                // visible again.
                if (applyTipView.getParent() == null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    frameLayout.addView(applyTipView, layoutParams);

                    // Y is the button's top relative to the content frame, minus 18dp; X is the
                    // button's global left plus half its width. For example, with a button top of
                    // 1800, a content top of 72 and density 3, Y is 1800 − 72 − 54 = 1674; a left
                    // of 600 and width of 120 give X = 660.
                    applyTipView.setY((buttonRect.top - layoutRect.top) - DensityUtils.dp2px(NineAudioLiveActivity.this, 18.0F));
                    applyTipView.setX(buttonRect.left + buttonView.getWidth() / 2);
                }

                applyTipView.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void showMicMenu(LiveUserBean bean, int index) {
        // Reuses one dialog and ignores new invites while it is showing, so a second invite does
        // not rebind an open dialog.
        if (micOperateDialog == null) {
            micOperateDialog = new InviteDialog(this);
            micOperateDialog.setListener(micDialogListener);
        }
        if (micOperateDialog.isShowing()) return;
        micOperateDialog.show();
        micOperateDialog.bindUser(bean, index);
    }

    public final void showMicSetting(RoomMember member) {

        // Creates a new dialog on each call. The second bindUser argument tells whether the local
        // user is the host.
        MicUserControlDialog micUserDialog = new MicUserControlDialog(NineAudioLiveActivity.this);

        micUserDialog.setListener(settingListener);
        micUserDialog.show();
        micUserDialog.bindUser(member, userConsole.getRole() == UserConsole.RoleEnum.MASTER);
    }

    public final void showUserCard(LiveUserBean bean, boolean isApply, boolean isMic) {
        // A null bean is ignored. The host flag passed to the card comes from comparing the bean's
        // id with homeUserId.
        if (bean == null) return;

        LiveUserInfoDialog userDialog = new LiveUserInfoDialog(NineAudioLiveActivity.this);
        userDialog.setListener(micListener);
        userDialog.show();
        userDialog.bindUser(bean, isApply, isMic, bean.getUserId().equals(roomController.homeUserId), this.userConsole.getRole());
    }

    // 结束直播
    public final void openRoomEnd(LiveRoomCloseBean data) {
        // Starts the end screen with the close bean under LIVE_ROOM_END_DATA, then finishes this
        // one.
        Intent intent = new Intent(NineAudioLiveActivity.this, LiveRoomEndActivity.class);
        intent.putExtra("LIVE_ROOM_END_DATA", data);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // msg.obj must be an IM Message, which is forwarded to the session's sendMessage.
        // Returning false leaves the Handler free to run its own handling too.
        Message message = (Message) msg.obj;
        roomController.getSession().sendMessage(message);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NineAudioLiveActivity.class.getName());
        super.onCreate(savedInstanceState);
        // setContentView must come before initView's findViewById calls, and init before initView,
        // which reads the controller, homeUser and both maps.
        setContentView(R.layout.activity_live_nine_audio);
        init();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the room, unregisters the handler, stops and releases any player still held, then
        // closes the keyboard popup.
        roomController.leave();
        ChatroomKit.removeEventHandler(handler);
        if (player != null) {
            player.stop();
            player.release();
        }
        keyboardPopup.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming are forwarded to the room controller with the activity.
        roomController.pause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NineAudioLiveActivity.class.getName());
        super.onResume();
        roomController.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Back presses are ignored; leaving goes through the title bar's exit button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded by the instrumentation and then handled by default.
        NBSActionInstrumentation.onKeyDownAction(keyCode, NineAudioLiveActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NineAudioLiveActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NineAudioLiveActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NineAudioLiveActivity.class.getName());
        super.onStop();
    }
}
