/*
 * Runs one video live room screen for either the host, who creates the room and publishes camera
 * tracks, or an audience member, who joins it and plays the pull stream in a PLVideoView. At
 * creation, init reads role, room type and server response from the Intent, then builds the user
 * console, the QiniuLiveRoom and the bindings in that fixed order. The shared chat-room manager
 * and MicOperateHandler feed chat and room-control events back into the activity. The activity
 * also receives clicks from the title bar, bottom bar, dialogs and input view, and forwards most
 * actions to userConsole. Chat text goes through a throttle and a remote sensitive-word check
 * before being sent; lifecycle hooks pause, resume and release the room and log view and
 * stay-duration events.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.live.KeyboardHeightPopupWindow;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveFullScreenTrackView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveInputView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomBottomView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomTitleView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean.CommandMessageBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CreateLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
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
import app.article.creator.JsonUtils2;
import app.live.dialog.AudienceListDialog;
import app.live.dialog.CloseRoomDialog;
import app.live.dialog.InviteDialog;
import app.live.dialog.LiveUserInfoDialog;
import app.live.dialog.MicUserControlDialog;
import app.live.dialog.WarnDialog;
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
import app.live.layout.MergeTrackController;
import app.live.layout.TrackLayoutController;
import app.live.list.ChatMessageAdapter;
import app.task.UserActionLogger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveMasterVideoRoomActivity extends ZhiyueActivity
        implements LiveRoomMsgCallback<Message>, PLOnErrorListener,
        LiveRoomTitleView.TitleViewListener, LiveRoomBottomView.BottomViewListener,
        CloseRoomDialog.ConfirmListener, LoadMoreListLayout.MicUserActionListener,
        CameraSwitchListener, MicUserControlDialog.MicUserListener,
        LiveUserInfoDialog.UserInfoListener, InviteDialog.InviteListener,
        LiveInputView.SendListener, QiniuLiveRoom.RoomCallback, WarnDialog.Callback,
        LoadMoreListLayout.DataUpdateListener {

    private static final String TAG = LiveMasterVideoRoomActivity.class.getSimpleName();

    private LiveRoomTitleView titleView;
    private LiveRoomBottomView bottomView;

    private KeyboardHeightPopupWindow keyboardPopup;

    /**
     * Concrete QiniuLiveRoom built in createOrJoinRoom. Every click handler and lifecycle hook
     * after onCreate reads roomId, members and homeUserId from it, so nothing here may run before
     * init.
     */
    private BaseLiveRoom liveRoom;

    /**
     * Set to the ChatRoomManager singleton, which bindRoomData casts back to ChatRoomManager.
     * Because it outlives the activity, onDestroy clears its callbacks.
     */
    private RoomMessageHandler<Message, LiveUserBean> roomOperator; // 接收消息

    /**
     * Role-specific console wrapping a HostUserConsole or GuestUserConsole delegate. Its results
     * come back through userConsoleCallback.
     */
    private BaseUserConsole<LiveUserBean> userConsole; // 操作角色

    private PLVideoView videoView;
    private LiveFullScreenTrackView trackView;
    private RecyclerView msgRecyclerView;
    private LiveInputView inputView;
    /**
     * Keyed by user id and position. initUserConsole puts the host at position 0, and
     * createOrJoinRoom reads that entry back for the host layout.
     */
    private TrackRegistry<LiveUserBean> userList;

    /**
     * Only created at the end of bindRoomData, so the END_ROOM handler and onMessageSent depend on
     * binding having finished.
     */
    private Gson gson;
    /**
     * Chat rows backing the adapter. onMessageReceived2 trims the oldest entry once it holds 30.
     */
    private List<Message> messages;
    /**
     * Stays 0 until the first accepted send, so the first message always passes the 3-second
     * throttle.
     */
    private long lastSendTimeMillis;
    /**
     * Set on every onResume; onStop subtracts it to get the stay duration.
     */
    private long resumeTimeMillis;

    private ChatMessageAdapter adapter; // 聊天列表adapter

    private MicOperateHandler roomCallback; // 接收消息回调handler

    /**
     * Taken from the viewer list on join, then from the audience list response size. That response
     * is capped at 20 by the page size of 20.
     */
    private int audienceCount;

    /**
     * Dispatches on the enum's ordinal value, so reordering UserActionEnum constants changes which
     * branch runs.
     */
    private final UserConsoleCallback userConsoleCallback = new UserConsoleCallback() {
        @Override
        public void onActionResult(UserConsoleCallback.UserActionEnum action, Object result) {
            // 按 UserActionEnum 的序号分发
            switch (action.ordinal()) {
                case 1:
                    // For ordinal 1 the result object must be a CloseLiveRoomResponse, or this
                    // cast throws ClassCastException.
                    CloseLiveRoomResponse response = (CloseLiveRoomResponse) result;

                    // 主播端关闭成功, 跳转至下播页面
                    openRoomEndPage(response.getData());
                    break;
                // Ordinals 12 through 15 share one branch, which re-renders the bottom bar from
                // the current member entry, looked up by the payload's user id.
                case 12:
                case 13:
                case 14:
                case 15:
                    // 刷新当前用户的底部栏状态
                    bottomView.updateBottomState(liveRoom.members.getById(userConsole.getPayload().getUserId()));
                    break;
                default:
                    break;
            }
        }

        // Action errors are shown to the user.
        @Override
        public void onActionError(UserConsoleCallback.UserActionEnum action, int code, String message) {
            ToastUtils.show(LiveMasterVideoRoomActivity.this, message);
        }
    };

    @Override
    public void onAvatarClick(String userId) {
        // 头像点击, 显示用户信息页面
        loadLiveUserInfo(userId);
    }

    @Override
    public void onCameraSwitchClick() {
        // Returns early unless the member's version is 0. The mute flag passed on is true whenever
        // pendingCount is non-zero, e.g. pendingCount 2 gives mute = true.
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        if (member.getVersion() != 0) {
            return;
        }
        boolean mute = member.getPendingCount() != 0;
        userConsole.applyStreamState(mute, liveRoom.roomId);
    }

    @Override
    public void onCameraClick() {
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        // A non-zero version requests mute = true and a version of 0 requests false, using the
        // member found by the console's user id.
        boolean mute = member.getVersion() != 0;
        userConsole.setSelfMuteCamera(mute, liveRoom.roomId, member.getUserId());
    }

    @Override
    public void onAudienceListClick() {
        // The dialog gets the mapped role, so a host appears as ANCHOR. It reports loaded data to
        // onDataUpdated and user actions back to this activity's listener methods.
        AudienceListDialog dialog = new AudienceListDialog(this, liveRoom.roomId, mapRole(userConsole.getRole()), 2);
        dialog.setDataListener(this);
        dialog.setActionListener(this);
        dialog.show();
    }

    /**
     * Sends content only after the server reports it free of sensitive words. A true data flag
     * means sensitive, and the text stays in the bottom bar for editing.
     */
    private void checkRiskAndSend(String content) {
        ZhiyueApplication.getInstance().getZhiyueModel().checkSensitive(this, content,
                new ResponseCallback<LiveCheckRiskResponse>() {
                    @Override
                    public void onResponse(HttpResponse hr) throws IOException {
                        super.onResponse(hr);
                        AppLogger.logVerbose(TAG, String.format("request check risk, url: %s, params: %s, result: %s",
                                hr.getUrl(), hr.getParams(), hr.getBody()));
                        if (hr.isSuccess()) {
                            LiveCheckRiskResponse response = (LiveCheckRiskResponse) hr.getData();
                            if (response.getCode() == 0) {
                                if (response.getData()) {
                                    ToastUtils.show(LiveMasterVideoRoomActivity.this, "发送失败，含有敏感词");
                                } else {
                                    // On a clean result, the text goes out through the room
                                    // session's joinRoom call, and the bottom bar is cleared only
                                    // after that succeeds.
                                    liveRoom.getSession().joinRoom(content);
                                    bottomView.setText("");
                                }
                            } else {
                                ToastUtils.show(LiveMasterVideoRoomActivity.this, response.getMessage());
                            }
                        } else {
                            ToastUtils.show(LiveMasterVideoRoomActivity.this, hr.getErrorMessage());
                        }
                    }

                    @Override
                    public Class<LiveCheckRiskResponse> parserResultBean() {
                        return LiveCheckRiskResponse.class;
                    }
                });
    }

    /**
     * Converts console roles into the set used by the dialogs and bottom bar: MASTER becomes
     * ANCHOR and every other role, including AUDIENCE, becomes VIEWER.
     */
    private UserConsole.RoleEnum mapRole(UserConsole.RoleEnum oldRole) {
        if (oldRole == UserConsole.RoleEnum.MASTER) return UserConsole.RoleEnum.ANCHOR;
        return UserConsole.RoleEnum.VIEWER;
    }

    /**
     * Fetches one user's profile for this room and opens the user card on success. Any HTTP or
     * business error is shown as a toast.
     */
    private void loadLiveUserInfo(String userId) {
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveUserInfo(this, liveRoom.roomId, userId,
                new ResponseCallback<GetLiveUserInfoResponse>() {
                    @Override
                    public void onResponse(HttpResponse hr) throws IOException {
                        super.onResponse(hr);
                        AppLogger.logVerbose(TAG, String.format("request get live user info, url: %s, params: %s, result: %s",
                                hr.getUrl(), hr.getParams(), hr.getBody()));
                        if (hr.isSuccess()) {
                            GetLiveUserInfoResponse response = (GetLiveUserInfoResponse) hr.getData();
                            if (response.getCode() == 0) {
                                LiveUserBean user = response.getData();
                                showUserCard(user);
                            } else {
                                ToastUtils.show(LiveMasterVideoRoomActivity.this, response.getMessage());
                            }
                        } else {
                            ToastUtils.show(LiveMasterVideoRoomActivity.this, hr.getErrorMessage());
                        }
                    }

                    @Override
                    public Class<GetLiveUserInfoResponse> parserResultBean() {
                        return GetLiveUserInfoResponse.class;
                    }
                });
    }

    @Override
    public void onExitClick() {
        // The exit event is logged before the role check, so it is recorded even when the host
        // then cancels the close dialog.
        trackExitLive(liveRoom.roomId, liveRoom.homeUserId);
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            // 主播端, 弹出关闭直播间对话框
            CloseRoomDialog closeDialog = new CloseRoomDialog(this);
            closeDialog.setListener(this);
            closeDialog.show();
        } else {
            // 观众端, 直接退出
            userConsole.joinLiveRoom(liveRoom.roomId);
            finish();
        }
    }

    private void initRoomManager() {
        // roomCallback must already exist because it is registered here. init therefore creates
        // the MicOperateHandler before calling this method.
        roomOperator = ChatRoomManager.getInstance();
        roomOperator.setCallbacks(this, roomCallback);
    }

    /**
     * Returns true once the message has been handed to the asynchronous risk check, not once it is
     * sent. A later sensitive-word result still blocks it.
     */
    @Override
    public boolean onSendMessage(String content) {
        long now = System.currentTimeMillis();
        // Example: a last accepted send at 10,000 ms and now at 12,500 ms gives diff 2,500, which
        // is rejected. The timestamp is not updated on rejection, so the window counts from the
        // last accepted send.
        long diff = now - lastSendTimeMillis;
        if (diff < 3 * 1000L) {
            // 小于3秒, 不允许发消息
            ToastUtils.show(this, "发送过快，请稍后再试");
            return false;
        }
        lastSendTimeMillis = now;
        checkRiskAndSend(content);

        return true;
    }

    private void initChatList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        msgRecyclerView.setLayoutManager(manager);

        // The capacity of 30 matches the trim limit in onMessageReceived2.
        messages = new ArrayList<>(30);
        adapter = new ChatMessageAdapter(messages);
        // Tapping a chat row opens the sender's user card through the same lookup used for avatar
        // clicks.
        adapter.setListener(msg -> {
            loadLiveUserInfo(msg.getUserId());
        });
        msgRecyclerView.setAdapter(adapter);
    }

    private void initKeyboardPopup() {
        keyboardPopup = new KeyboardHeightPopupWindow(this);
        keyboardPopup.setKeyboardHeightObserver(height -> {
            // Heights at or below 100 dp are treated as keyboard hidden. Above that, the input
            // view's bottom margin is set to the keyboard height so it sits on top of the
            // keyboard, and it takes over the bottom bar's current text.
            if (height > DensityUtils.dp2px(this, 100.0F)) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inputView.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                inputView.requestLayout();
                inputView.setVisibility(View.VISIBLE);
                inputView.update(bottomView.getInputText());
            } else {
                inputView.setVisibility(View.GONE);
            }
        });
        // Posted to the bottom bar's queue so the popup starts only after the view hierarchy is
        // attached and laid out.
        bottomView.post(() -> {
            keyboardPopup.start();
        });
    }

    /**
     * Requires initUserConsole to have run, since it reads the role and, for the host, userList
     * position 0. Only MASTER and AUDIENCE roles build a room.
     */
    private void createOrJoinRoom(UserConsole.RoomEnum type, Object data) {
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse response = (CreateLiveRoomResponse) data;
            // Host path: the room is built with the server room token. prepareRoom runs before the
            // engine field is handed to the track controller, mute policy, publish listener and
            // layout controller.
            liveRoom = new QiniuLiveRoom(response.getData().getId(), response.getData().getRcRoomId(),
                    response.getData().getHomeUser().getUserId(), type, response.getData().getRoomToken(), new ArrayList<>(), userConsole);
            ((QiniuLiveRoom)liveRoom).prepareRoom();
            liveRoom.setTrackController(new QiniuTrackController(((QiniuLiveRoom)liveRoom).engine));
            liveRoom.setPolicy(new TrackMuteState(((QiniuLiveRoom)liveRoom).engine));
            liveRoom.setPublishListener(new MergeTrackController(((QiniuLiveRoom)liveRoom).engine));
            liveRoom.setSubscriptionListener(new TrackLayoutController(trackView, new ArrayList<>(),
                    liveRoom.members.getByPosition(0), userList.getByPosition(0)));
        } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse response = (JoinLiveRoomResponse) data;
            // Audience path: the token is empty and no track controllers are attached, because the
            // audience watches through the pull stream instead.
            liveRoom = new QiniuLiveRoom(response.getData().getRoom().getId(), response.getData().getRoom().getRcRoomId(),
                    response.getData().getRoom().getHomeUser().getUserId(), type, "", new ArrayList<>(), userConsole);
        }
        // Both branches share the singleton session, so the chat send in checkRiskAndSend goes
        // through roomOperator.
        liveRoom.setSession(roomOperator);
    }

    /**
     * Depends on liveRoom from createOrJoinRoom. The host sees its local tracks in trackView; the
     * audience gets trackView hidden and the pull URL playing in videoView, with this activity as
     * the error listener.
     */
    private void bindRoomData(Object data) {
        if (userConsole.getRole() == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse response = (CreateLiveRoomResponse) data;
            videoView.setVisibility(View.GONE);
            titleView.setTitleData(response.getData().getHomeUser(), null, UserConsole.RoleEnum.MASTER);
            trackView.setEngine(((QiniuLiveRoom)liveRoom).engine);
        } else if (userConsole.getRole() == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse response = (JoinLiveRoomResponse) data;
            trackView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(response.getData().getRoom().getPullFlow());
            videoView.setOnErrorListener(this);
            videoView.start();
            titleView.setTitleData(response.getData().getRoom().getHomeUser(), response.getData().getRoom().getViewers(), UserConsole.RoleEnum.AUDIENCE);
            // Seeds audienceCount from the viewer list in the join response. This gates the
            // audience-list reloads in onMessageReceived2.
            audienceCount = response.getData().getRoom().getViewers().size();
        }
        ((ChatRoomManager) roomOperator).setRoomService(liveRoom);
        roomCallback.setRoomContext(liveRoom);
        userConsole.setRoomService(liveRoom);
        userConsole.kickOutMic2(userConsole.getRoomService().roomId, 0);

        // The bottom bar is set up with the room type and mapped role first, then its state is
        // drawn from this user's member entry.
        bottomView.setRoomData(liveRoom.roomType, mapRole(userConsole.getRole()));
        bottomView.updateBottomState(liveRoom.members.getById(userConsole.getUserId()));

        gson = new Gson();
    }

    /**
     * Builds the console for the given role from the Intent's response object. The host's profile
     * is also stored in userList at position 0 for the host layout.
     */
    private void initUserConsole(UserConsole.RoleEnum role, Object data) {
        if (role == UserConsole.RoleEnum.MASTER) {
            CreateLiveRoomResponse response = (CreateLiveRoomResponse) data;
            userConsole = new BaseUserConsole<LiveUserBean>() {};
            userConsole.setDelegate(new HostUserConsole());
            // For the host, the console's room id is set to the room token, and the legacy id to
            // the server room id.
            userConsole.setRoomId(response.getData().getRoomToken());
            userConsole.setPayload(response.getData().getHomeUser());
            userConsole.setUserId(response.getData().getHomeUser().getUserId());
            userConsole.setLegacyId(response.getData().getId());
            userList.put(response.getData().getHomeUser().getUserId(), 0, response.getData().getHomeUser());
        } else if (role == UserConsole.RoleEnum.AUDIENCE) {
            JoinLiveRoomResponse response = (JoinLiveRoomResponse) data;
            userConsole = new BaseUserConsole<LiveUserBean>() {};
            userConsole.setDelegate(new GuestUserConsole());
            // For the audience, the payload and user id come from the join response's selfUser,
            // not its homeUser.
            userConsole.setPayload(response.getData().getRoom().getSelfUser());
            userConsole.setUserId(response.getData().getRoom().getSelfUser().getUserId());
            userConsole.setLegacyId(response.getData().getRoom().getId());
        }
        userConsole.setRole(role);
        userConsole.setCallback(userConsoleCallback);
    }

    @Override
    public void onMicClick() {
        RoomMember member = liveRoom.members.getById(userConsole.getUserId());
        // Sequence 0 mutes the mic and 1 unmutes it. Any other value does nothing.
        if (member.getSequence() == 0) userConsole.setSelfMuteMic(false, liveRoom.roomId, member.getUserId());
        else if (member.getSequence() == 1) userConsole.setSelfMuteMic(true, liveRoom.roomId, member.getUserId());
    }

    @Override
    public void onConfirm(boolean close) {
        // Closes only when the flag is true; a false confirmation leaves the room open.
        if (close) userConsole.closeLiveRoom2(liveRoom.roomId);
    }

    /**
     * Builds the exit event with page and action tag, serialises it with JsonUtils2 and commits it
     * with log type "1". Callers pass liveRoom.homeUserId as liveId.
     */
    private void trackExitLive(String roomId, String liveId) {
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("livevideo");
        eiSourceBean.setCe("exitliving");
        eventInfoBean.setS(eiSourceBean);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setRoomId(roomId);
        eiDataBean.setLiveId(liveId);
        eventInfoBean.setD(eiDataBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1","10018", JsonUtils2.toJson(eventInfoBean));
    }

    /**
     * Same event shape as trackExitLive but with the anchor action tag. It is sent when the host
     * info in the title is tapped.
     */
    private void trackAnchorEnter(String roomId, String liveId) {
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("livevideo");
        eiSourceBean.setCe("anchor");
        eventInfoBean.setS(eiSourceBean);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setRoomId(roomId);
        eiDataBean.setLiveId(liveId);
        eventInfoBean.setD(eiDataBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1","10018", JsonUtils2.toJson(eventInfoBean));
    }

    @Override
    public void onAgree(String userId, int sequence) {

    }

    @Override
    public void onRefuse(int sequence) {

    }

    @Override
    public void onAccept(int count) {

    }

    @Override
    public void onMute(String userId, boolean muting) {

    }

    @Override
    public void onKickOut(String userId) {

    }

    @Override
    public void onMicButtonClick(String userId, int sequence, int type) {

    }

    @Override
    public void onKickout(String targetUserId, boolean muting) {

    }

    /**
     * Stay-duration event with no action tag. The duration is passed as a decimal string of
     * milliseconds and committed with log type "4".
     */
    private void trackStayDuration(String roomId, String liveId, String duration) {
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("livevideo");
        eventInfoBean.setS(eiSourceBean);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setDuration(duration);
        eiDataBean.setRoomId(roomId);
        eiDataBean.setLiveId(liveId);
        eventInfoBean.setD(eiDataBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("4","10018", JsonUtils2.toJson(eventInfoBean));
    }

    @Override
    public void onDetail(String userId, boolean master) {

    }

    @Override
    public void onPositiveClick(String userId) {
        // Sends an invite for the chosen user, passing 0 as the second argument.
        userConsole.inviteJoinMic2(liveRoom.roomId, 0, userId);
    }

    @Override
    public void onKicked() {

    }

    @Override
    public void onUserLeft() {

    }

    @Override
    public void onConfirm() {
        // Closes the room unconditionally, unlike the boolean variant, which checks its flag.
        userConsole.closeLiveRoom2(liveRoom.roomId);
    }

    @Override
    public void onCameraSwitched(boolean low, boolean high) {

    }

    @Override
    public void onCameraSwitchError(String error) {

    }


    @Override
    public void onMessageReceived2(Message message) {
        // Keeps at most 30 rows by removing the oldest before appending. Example: with 30 rows,
        // index 0 is removed (29 left), then the new message is inserted at index 29.
        if (messages.size() >= 30) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        msgRecyclerView.smoothScrollToPosition(messages.size() - 1);

        // The cast assumes every received message carries TextMessage content. Entry notices
        // trigger an audience-list refresh only while fewer than 4 audience members are known.
        TextMessage textMessage = (TextMessage) message.getContent();
        if (textMessage.getContent().contains("进入直播间") && audienceCount < 4) loadAudienceList();
    }

    /**
     * Must run after initView and initChatList, because the room-control callbacks and
     * bindRoomData use the views, adapter and message list.
     */
    private void init() {
        userList = new TrackRegistry<>();
        roomCallback = new MicOperateHandler() {
            @Override
            public void onMicOperate(String right, int sequence, String mic, LiveRoomOperateCallback.MicOperate operate) {
                super.onMicOperate(right, sequence, mic, operate);
                switch (operate) {
                    default:break;
                }
            }

            @Override
            public void onRoomOperate(String right, String room, String data, LiveRoomOperateCallback.RoomOperate operate) {
                super.onRoomOperate(right, room, data, operate);
                switch (operate) {
                    // Being kicked out makes the same joinLiveRoom call as a voluntary audience
                    // exit, then returns RESULT_OK to the caller.
                    case KICK_OUT_ROOM:
                        userConsole.joinLiveRoom(liveRoom.roomId);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case END_ROOM:
                        // Room-end data arrives as a JSON string, parsed with the gson created in
                        // bindRoomData, and opens the end page.
                        LiveRoomCloseBean bean = gson.fromJson(data, LiveRoomCloseBean.class);
                        openRoomEndPage(bean);
                        break;
                    case ENTER_ROOM:
                        // One second after entry, a fixed local notice is appended to the chat
                        // with extra {"type":1}. It is built as a chat-room Message for imRoomId
                        // but only added to the list, not sent. The Handler binds to the looper of
                        // the thread that delivers this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TextMessage text = TextMessage.obtain("请大家注意财产安全，谨防网络诈骗。");
                                try {
                                    JSONObject extra = new JSONObject().put("type", 1);
                                    text.setExtra(extra.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                messages.add(Message.obtain(((QiniuLiveRoom) liveRoom).imRoomId, Conversation.ConversationType.CHATROOM, text));
                                adapter.notifyItemInserted(messages.size() - 1);
                                msgRecyclerView.smoothScrollToPosition(messages.size() - 1);
                            }
                        }, 1000L);
                        break;
                    // A forced end shows a warning dialog carrying data. Its confirm path,
                    // onConfirm(boolean), closes the room.
                    case FORCE_END_ROOM:
                        WarnDialog dialog = new WarnDialog(LiveMasterVideoRoomActivity.this, true, data, LiveMasterVideoRoomActivity.this);
                        dialog.show();
                        break;
                    default:break;
                }
            }

            @Override
            public void onOtherOperate(String data, String tag, LiveRoomOperateCallback.OtherOperate operate) {
                super.onOtherOperate(data, tag, operate);
                switch (operate) {
                    default:break;
                }
            }

            @Override
            public void onMuteOperate(String target, String mark, LiveRoomOperateCallback.MuteOperate operate) {
                super.onMuteOperate(target, mark, operate);
            }
        };

        // 初始化数据
        Intent intent = getIntent();
        // All three extras come from the launching Intent. ROLE_TYPE decides whether DATA is read
        // as a CreateLiveRoomResponse or a JoinLiveRoomResponse.
        UserConsole.RoleEnum role = (UserConsole.RoleEnum) intent.getSerializableExtra("ROLE_TYPE");
        UserConsole.RoomEnum type = (UserConsole.RoomEnum) intent.getSerializableExtra("ROOM_TYPE");
        Serializable data = intent.getSerializableExtra("DATA");

        // 初始化房间管理
        initRoomManager();

        // 初始化用户操作角色
        initUserConsole(role, data);

        // 进入/创建房间
        createOrJoinRoom(type, data);

        // 绑定数据
        bindRoomData(data);
    }

    private void initListener() {
        titleView.setOnLiveRoomTitleViewListener(this);
        bottomView.setOnBottomViewClickListener(this);
        inputView.setListener(this);
    }

    private void initView() {
        titleView = findViewById(R.id.rtv_live_room_title);
        bottomView = findViewById(R.id.rbv_live_room_bottom);
        videoView = findViewById(R.id.lvv_video_view);
        msgRecyclerView = findViewById(R.id.crl_chat_room_msg);
        inputView = findViewById(R.id.liv_input_text);
        trackView = findViewById(R.id.tv_live_full_screen_track);
    }

    /**
     * Tapping the host info both opens the host's user card and logs the anchor event.
     */
    @Override
    public void onMasterInfoClick(String userId) {
        loadLiveUserInfo(userId);
        trackAnchorEnter(liveRoom.roomId, liveRoom.homeUserId);
    }

    @Override
    public void onConnectClick() {

    }

    @Override
    public void onAudienceConnectClick() {

    }

    @Override
    public void onMicListClick() {

    }

    /**
     * Treats the content as a CommandMessage whose data is JSON for CommandMessageBean, and shows
     * its msg in a non-forced warning dialog.
     */
    @Override
    public void onMessageSent(Message message) {
        CommandMessage commandMessage = (CommandMessage) message.getContent();
        CommandMessageBean bean = gson.fromJson(commandMessage.getData(), CommandMessageBean.class);
        WarnDialog dialog = new WarnDialog(this, false, bean.getMsg(), this);
        dialog.show();
    }

    /**
     * Echoes this user's own sent text into the chat list only on success. Other content types and
     * failures are not shown.
     */
    @Override
    public void onResult(boolean success, LiveRoomMsgCallback.Error message, Message content) {
        if (success && content.getContent() instanceof TextMessage) {
            messages.add(content);
            adapter.notifyItemInserted(messages.size() - 1);
            msgRecyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Requests the first page (offset 0, size 20). audienceCount becomes the number of returned
     * items, and the title shows them. Failures are only logged, with no toast.
     */
    private void loadAudienceList() {
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveAudienceList(this, liveRoom.roomId, 0, 20, new ResponseCallback<GetLiveAudienceListResponse>() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                AppLogger.logVerbose(TAG, String.format("request get live audience list, url: %s, params: %s, result: %s",
                        hr.getUrl(), hr.getParams(), hr.getBody()));
                if (hr.isSuccess()) {
                    AppLogger.logVerbose(TAG, "request get live audience list success!");
                    GetLiveAudienceListResponse response = (GetLiveAudienceListResponse) hr.getData();
                    if (response.getCode() == 0) {
                        audienceCount = response.getData().getItems().size();
                        titleView.setMicUsers(response.getData().getItems());
                    } else {
                        AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                                response.getCode(), response.getMessage()));
                    }
                } else {
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                            hr.getErrorCode(), hr.getErrorMessage()));
                }
            }

            @Override
            public Class<GetLiveAudienceListResponse> parserResultBean() {
                return GetLiveAudienceListResponse.class;
            }
        });
    }

    @Override
    public void onDataUpdated(List<LiveMicUserBean> beanList) {
        titleView.setMicUsers(beanList);
    }

    /**
     * Shows the dialog before binding data to it. The fourth flag is true only when the card
     * belongs to the room's host.
     */
    private void showUserCard(LiveUserBean user) {
        LiveUserInfoDialog dialog = new LiveUserInfoDialog(this);
        dialog.setListener(this);
        dialog.show();
        dialog.bindUser(user, false, false, user.getUserId().equals(liveRoom.homeUserId), mapRole(userConsole.getRole()));
    }

    /**
     * Hands the close data to LiveRoomEndActivity and finishes, so the end page replaces this
     * screen in the back stack.
     */
    private void openRoomEndPage(LiveRoomCloseBean data) {
        Intent intent = new Intent(LiveMasterVideoRoomActivity.this, LiveRoomEndActivity.class);
        intent.putExtra("LIVE_ROOM_END_DATA", data);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveMasterVideoRoomActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_master_video_room);

        // Views must exist before the chat list and keyboard popup use them, and init must finish
        // before trackRoomView reads liveRoom.
        initView();
        initChatList();
        initKeyboardPopup();
        init();
        initListener();
        trackRoomView(liveRoom.roomId, liveRoom.homeUserId);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is a singleton, so its callbacks are cleared to stop it from calling into
        // this destroyed activity. Then the room, player and keyboard popup are released.
        roomOperator.setCallbacks(null, null);
        liveRoom.release();
        if (videoView != null) videoView.stopPlayback();
        keyboardPopup.close();
    }

    /**
     * View event with page and ids only, committed with log type "2" once per onCreate.
     */
    private void trackRoomView(String roomId, String liveId) {
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setT("900029");
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("livevideo");
        eventInfoBean.setS(eiSourceBean);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setRoomId(roomId);
        eiDataBean.setLiveId(liveId);
        eventInfoBean.setD(eiDataBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("2","10018", JsonUtils2.toJson(eventInfoBean));
    }

    /**
     * Player errors are logged by code and never shown to the user; false is returned for every
     * code.
     */
    @Override
    public boolean onError(int errorCode) {
        switch (errorCode) {
            case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                AppLogger.logVerbose(TAG, "播放器打开失败，请确认是否在推流！");
                break;
            case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                AppLogger.logVerbose(TAG, "网络异常");
                break;
            default:
                AppLogger.logVerbose(TAG, "PlayerError Code: " + errorCode);
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the room in step with the activity's visibility.
        liveRoom.pause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveMasterVideoRoomActivity.class.getName());
        super.onResume();
        // Marks the start of the visible period that onStop reports.
        resumeTimeMillis = System.currentTimeMillis();
        liveRoom.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveMasterVideoRoomActivity.class.getName());
        super.onStart();
        // Keeps the screen on only between onStart and onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveMasterVideoRoomActivity.class.getName());
        super.onStop();
        long now = System.currentTimeMillis();
        // Example: resumed at 100,000 ms and stopped at 160,000 ms gives "60000". Time spent
        // paused but not yet stopped is included.
        long duration = now - resumeTimeMillis;
        trackStayDuration(liveRoom.roomId, liveRoom.homeUserId, String.valueOf(duration));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,LiveMasterVideoRoomActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveMasterVideoRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
