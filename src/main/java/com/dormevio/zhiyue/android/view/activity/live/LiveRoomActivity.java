/*
 * Runs a live room screen where the user either watches a pulled RTMP stream or takes part in
 * real-time audio and video through QNRTCEngine, with a chat room alongside. The role string mRole
 * picks the path. Index 2 plays mRtmpUrl in mVideoView. Index 0 joins the RTC room, publishes
 * local tracks and drives merge jobs. Index 1 is reached when a viewer accepts a mic invitation
 * and rejoins with a new room token. Chat messages reach mChatroomHandler, and server calls
 * through zhiyueModel confirm invites, mic changes, kicks, mutes and room closing, whose callbacks
 * update micUsers, mRole and the views.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.live.RTCRoomUsersMergeOption;
import com.dormevio.zhiyue.android.model.live.RTCTrackMergeOption;
import com.dormevio.zhiyue.android.model.live.RTCUserMergeOptions;
import com.dormevio.zhiyue.android.utils.im.ChatroomKit;
import com.dormevio.zhiyue.android.utils.live.Config;
import com.dormevio.zhiyue.android.utils.live.SplitUtils;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.utils.live.TrackWindowMgr;
import com.dormevio.zhiyue.android.view.activity.live.dialog.ChatroomInviteDialog;
import com.dormevio.zhiyue.android.view.activity.live.dialog.ChatroomToastDialog;
import com.dormevio.zhiyue.android.view.activity.live.dialog.ChatroomUserInfoDialog;
import com.dormevio.zhiyue.android.view.activity.live.dialog.LiveRoomAlertDialog;
import com.dormevio.zhiyue.android.view.activity.live.dialog.LiveRoomAudienceDialog;
import com.dormevio.zhiyue.android.view.activity.live.model.BaseResultModel;
import com.dormevio.zhiyue.android.view.activity.live.model.ChatroomCmdMsgBean;
import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.dormevio.zhiyue.android.view.activity.live.model.LiveCloseRoomModel;
import com.dormevio.zhiyue.android.view.activity.live.model.UserOnMicModel;
import com.dormevio.zhiyue.android.view.widget.ChatRoomList;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCaptureVideoCallback;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNLocalAudioPacketCallback;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioPacketCallback;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.model.QNForwardJob;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.article.creator.JsonUtils2;
import com.dormevio.zhiyue.android.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Size;
import org.webrtc.VideoFrame;

/**
 * Receives engine events, call-control callbacks, chat Handler messages and view clicks on this
 * one object. Every path reads and writes the same fields, so mRole, micUsers, mTrackWindowMgr and
 * the merge-job flags are shared state for the whole screen.
 */
@NBSInstrumented
public class LiveRoomActivity extends Activity implements QNRTCEngineEventListener, OnCallLiveEvent, Handler.Callback, View.OnClickListener {
    public final static String TAG = "LiveRoomActivity";
    /**
     * Delay in milliseconds (5 × 1000 = 5000) passed to stopForwardJob when a merge job replaces a
     * running forward job.
     */
    public final static int JOB_STOP_DELAY_TIME = 5 * 1000;
    public final static int BITRATE_FOR_SCREEN_VIDEO = 1500000;
    /**
     * Permissions a real-time session needs: audio settings, microphone, network and camera.
     */
    public final static String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET",
            "android.permission.CAMERA"
    };
    public NBSTraceUnit _nbs_trace;
    public DisplayMetrics outMetrics;
    //合流队列
    public com.dormevio.zhiyue.android.utils.live.MergeLayoutConfigView mMergeLayoutConfigView;
    public KeyboardHeightPopupWindow mKeyboardHeightPopupWindow;
    //user数据配置
    public RTCRoomUsersMergeOption mRoomUsersMergeOption;
    //用户数据列表
    public UserListAdapter mUserListAdapter;
    //选定用户
    public RTCUserMergeOptions mChooseUser;
    public QNRTCEngine mEngine;
    public List<String> mHWBlackList = new ArrayList<>();
    public Handler mHandler;
    public String mRoomToken;
    public String mUserId;
    public String mRoomId;
    public String qnRoomName;
    public String mQnRoomName;
    public String mShowRoomId;
    /**
     * Holds one of the Config.USER_ROLE values and is compared with equals throughout. It is
     * volatile because delayed runnables and network callbacks reassign it when the user goes on
     * or off the mic.
     */
    public volatile String mRole;
    public String mRcroomID;
    public String mRtmpUrl;
    public EnterRoomModel mEnterRoomModel;
    public ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    public boolean mIsAdmin = false;
    public boolean mMicEnabled = true;
    /**
     * Set when a command message forces this user's mic off. While true, onToggleMic can only
     * leave the mic disabled, and the mic buttons show a toast instead of toggling.
     */
    public boolean mMicForceDisEnabled = false;
    public boolean mBeautyEnabled = false;
    public boolean mVideoEnabled = true;
    public boolean mSpeakerEnabled = true;
    public AlertDialog mKickOutDialog;
    public boolean mIsError = false;
    /**
     * Becomes true once the room reaches CONNECTED, so onResume does not call joinRoom again for
     * role index 0.
     */
    public boolean mIsJoinedRoom = false;
    public QNTrackInfo mLocalAudioTrack;
    public QNTrackInfo mLocalVideoTrack;
    public QNTrackInfo mLocalScreenTrack;
    public boolean mAddExtraAudioData = false;
    public boolean mEnableAudioEncrypt = false;
    /**
     * Local audio and camera tracks built by initLocalTrackInfoList. They are published on connect
     * and copied into the track windows.
     */
    public List<QNTrackInfo> mLocalTrackList = null;
    public List<QNTrackInfo> mRemoteTrackList = null;
    public int mScreenWidth = 0;
    public int mScreenHeight = 0;
    public int mCaptureMode = 0;
    public QNForwardJob mForwardJob;
    /**
     * Both job flags are volatile because engine callbacks set and clear them. They decide whether
     * layout updates are sent and whether a running job must be stopped first.
     */
    public volatile boolean mIsForwardJobStreaming;
    public volatile boolean mIsMergeJobStreaming;
    public QNMergeJob mCurrentMergeJob;

    //视频view
    public List<UserTrackView> mTrackWindowsList;
    public TrackWindowMgr mTrackWindowMgr;
    //用户头像
    public ImageView homeUserHeadImg;
    //用户名称
    public TextView homeUserName;
    //用户描述
    public TextView homeUserDesc;
    //房间名
    public TextView homeName;
    //房间ID
    public TextView homeID;
    public LinearLayout closeRoomBtn;
    public TextView leaveRoomBtn, leaveMicBtn;
    public PLVideoView mVideoView;
    /**
     * Users currently on the mic, keyed by userId; adding a user who is already present replaces
     * the entry. Filled from the enter-room data, invitations, accepted mic requests and chat
     * commands, and pruned when a remote user unpublishes. Passed to updateTrackUserWindowsUi for
     * the window layout.
     */
    public Map<String, EnterRoomModel.LiveUserInfo> micUsers = new HashMap<>();
    public EnterRoomModel.LiveUserInfo homeUser;
    //聊天室相关
    public EditText sendMsgEditTextView;
    public Button sendMsgBtn;
    public ChatRoomList mChatRoomList;
    public ChatRoomListAdapter mChatRoomAdapter;
    /**
     * Backing list of ChatRoomListAdapter. handleMessage trims it from the front once it holds 30
     * entries, and onJoinChatRoom appends a local notice to it.
     */
    public List<Message> chatroomData = new ArrayList<>(30);
    /**
     * Constructed with this activity as its callback, so messages that ChatroomKit posts to it are
     * handled in handleMessage on the thread that created the activity.
     */
    public Handler mChatroomHandler = new Handler(this);
    public LinearLayout customLayout;

    //观众列表相关
    public RecyclerView viewerListView;
    public LiveViewerAdapter viewerAdapter;
    public List<EnterRoomModel.LiveUserInfo> viewerData = new ArrayList<>();

    public LinearLayout liveControlLayout;
    public RelativeLayout mRlBottomControl;
    public String mRoomName;
    public volatile boolean mIsMicrophoneOn = true;
    public ImageView mIvMicrophoneState;
    public volatile boolean mIsSpeakerOn = true;
    /**
     * Starts with one permit that gates startCapture. onResume takes the permit before starting
     * capture, and onCaptureStopped restores exactly one permit, so capture restarts only after
     * the previous capture reports that it has stopped.
     */
    public Semaphore mCaptureStoppedSem = new Semaphore(1);

    // 当前序号
    public int mSerialNum = 0;

    /**
     * On KITKAT and later, adds sticky immersive mode to hiding the navigation and status bars.
     * The swiped-in bars then hide again on their own; older versions only hide them.
     */
    public static int getSystemUiVisibility() {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return flags;
    }

    /**
     * Parses the command payload twice: the data string into a ChatroomCmdMsgBean, then its extra
     * string into msgExtra. The bean's type then selects one of two operate tables. "liveCmd"
     * changes this user's own state (invite, forced off mic, mute, unmute, stream ended).
     * "liveMsg" only informs about others (accepted, refused, a notice dialog, someone joined the
     * mic). Operate values outside these cases are ignored.
     */
    private void handleCommandMessage(Message msg) {
        CommandMessage commandMessage = (CommandMessage) msg.getContent();
        LogUtils.log(commandMessage.getData());
        ChatroomCmdMsgBean cmdMsgBean = JsonUtils2.fromJson(commandMessage.getData(), ChatroomCmdMsgBean.class);
        cmdMsgBean.msgExtra = JsonUtils2.fromJson(cmdMsgBean.extra, ChatroomCmdMsgBean.MsgExtra.class);

        if (cmdMsgBean.type.equals("liveCmd")) {
            // 观众操作
            switch (cmdMsgBean.operate) {
                case 1: {
                    //被邀请上麦
                    Log.e(TAG, "被邀请上麦:" + commandMessage.getData());
                    // Shows accept and decline buttons. The choice is sent to the server through
                    // liveUserOnMic with state "1" or "2".
                    showInvitedDialog(cmdMsgBean);
                }
                break;
                case 2: //被主播强制下麦
                {
                    ToastUtils.s(this, "你已被主播强制下麦");
                    Log.e(TAG, "你已被主播强制下麦:" + commandMessage.getData());
                    // Leaves the RTC room at once. One second later it hides and resets the track
                    // windows, switches mRole to index 2, redraws the role controls and restarts
                    // RTMP playback, the same sequence liveUserDownMic runs.
                    mEngine.leaveRoom();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTrackWindowMgr.setTrackUserWindowsVisibility(View.GONE);
                            mTrackWindowMgr.reset();
                            mRole = Config.USER_ROLE[2];
                            updateRoleUI();
                            mVideoView.setVisibility(View.VISIBLE);
                            mVideoView.setVideoPath(mRtmpUrl);
                            mVideoView.start();
                        }
                    }, 1000);
                }
                break;
                case 3: {
                    //被房主静音
                    if (cmdMsgBean.targetUser.userId.equals(ChatroomKit.getCurrentUser().userId)) {
                        //当前操作人为自己,更新静音状态
                        ToastUtils.s(LiveRoomActivity.this, "你已被房主静音");
                        mMicForceDisEnabled = true;
                        onToggleMic();
                    }
                }
                break;
                case 4: {
                    //主播下播
                    ToastUtils.s(LiveRoomActivity.this, "主播已经下播");
                    // Operate 4 and 5 both show a toast and then leave the room and finish the
                    // activity.
                    onCallHangUp();
                }
                break;
                case 5: {
                    //结束直播
                    ToastUtils.s(LiveRoomActivity.this, "直播结束");
                    onCallHangUp();
                }
                break;
                case 6: {
                    //被房主取消静音
                    if (cmdMsgBean.targetUser.userId.equals(ChatroomKit.getCurrentUser().userId)) {
                        ToastUtils.s(LiveRoomActivity.this, "你已被房主取消静音");
                        mMicForceDisEnabled = false;
                        onToggleMic();
                    }
                }
            }
        } else if (cmdMsgBean.type.equals("liveMsg")) {
            switch (cmdMsgBean.operate) {
                case 1: {
                    //连麦上麦操作
                    ToastUtils.s(LiveRoomActivity.this, cmdMsgBean.sendUser.nickname + "同意上麦");
                }
                break;
                case 2:
                    ToastUtils.l(LiveRoomActivity.this, cmdMsgBean.sendUser.nickname + "拒绝上麦");
                    break;
                case 3: {
                    // Operate 3 shows the text carried in the parsed extra, so the command must
                    // include a msg field in its extra JSON.
                    showChatroomToastDialog(cmdMsgBean.msgExtra.msg);
                }
                break;
                case 4: {
                    //有人上麦了
                    if (cmdMsgBean.sendUser != null) {
                        // Records the sender as on-mic. Roles other than index 2 redraw so the
                        // windows pick up the new user; a viewer only records it.
                        micUsers.put(cmdMsgBean.sendUser.userId, cmdMsgBean.sendUser);
                        if (!mRole.equals(Config.USER_ROLE[2])) {
                            updateRoleUI();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        // message.what selects the handling. 0 appends text messages and dispatches command
        // messages. 1 appends text only. -1 shows a send-error toast. The chat Message is read
        // from obj before what is checked, so the -1 case also expects a Message there.
        Message msg = (Message) message.obj;

        // Removes the oldest entry before a text message is appended once 30 are held. Example:
        // with 30 entries, item 0 is removed and the new one becomes index 29, so this path never
        // grows the list past 30.
        if ((message.what == 0 || message.what == 1) && msg.getContent() instanceof TextMessage && chatroomData.size() >= 30) {
            //remove first item
            chatroomData.remove(0);
            mChatRoomAdapter.notifyItemRemoved(0);
        }
        MessageContent content = msg.getContent();
        int what = message.what;
        if (what != -1) {
            switch (what) {
                case 0: {
                    if (content instanceof TextMessage) {
                        chatroomData.add(msg);
                        mChatRoomAdapter.notifyItemInserted(chatroomData.size() - 1);
                        // Scrolls to the item just inserted so the newest chat line stays visible.
                        mChatRoomList.smoothScrollToPosition(chatroomData.size() - 1);
                    } else if (content instanceof CommandMessage) {
                        handleCommandMessage(msg);
                    }
                }
                break;
                case 1: {
                    if (content instanceof TextMessage) {
                        chatroomData.add(msg);
                        mChatRoomAdapter.notifyItemInserted(chatroomData.size() - 1);
                        mChatRoomList.smoothScrollToPosition(chatroomData.size() - 1);
                    }
                }
                break;
            }
        } else {
            //发送消息错误
            ToastUtils.s(this, "发送错误");
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    /**
     * Raises the bottom control bar by the measured keyboard height and scrolls the chat to its
     * end, keeping the input field above the keyboard. The popup is started inside post so that it
     * runs only after the bar has been attached and laid out.
     */
    private void initKeyboardHeightMeasure() {
        mKeyboardHeightPopupWindow = new KeyboardHeightPopupWindow(this);
        mKeyboardHeightPopupWindow.setKeyboardHeightObserver(marginBottom -> {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mRlBottomControl.getLayoutParams();
            margin.bottomMargin = marginBottom;
            mRlBottomControl.setLayoutParams(margin);
            mChatRoomList.smoothScrollToPosition(chatroomData.size());
        });
        mRlBottomControl.post(() -> mKeyboardHeightPopupWindow.start());
    }


    /**
     * Requires mEngine, so it must run after initQNRTCEngine. It builds the master audio track
     * with a packet callback, then a master camera track tagged "camera". The format object built
     * here is not passed to either track.
     */
    private void initLocalTrackInfoList() {
        mLocalTrackList = new ArrayList<>();

        mLocalAudioTrack = mEngine.createTrackInfoBuilder()
                .setSourceType(QNSourceType.AUDIO)
                .setMaster(true)
                .create();
        // These callbacks change packets only while mEnableAudioEncrypt or mAddExtraAudioData is
        // true; otherwise each returns 0.
        mEngine.setLocalAudioPacketCallback(mLocalAudioTrack, new QNLocalAudioPacketCallback() {
            @Override
            public int onEncrypt(ByteBuffer inBuffer, int size, ByteBuffer outBuffer) {
                // Writes the two marker bytes 0x18 0x19 ahead of the payload and flips the buffer,
                // so the returned length is the input size plus 2. The remote onDecrypt checks for
                // the same two bytes and strips them.
                if (mEnableAudioEncrypt) {
                    outBuffer.rewind();
                    inBuffer.rewind();
                    outBuffer.put((byte) 0x18);
                    outBuffer.put((byte) 0x19);
                    outBuffer.put(inBuffer);
                    outBuffer.flip();
                    return outBuffer.remaining();
                }
                return 0;
            }

            @Override
            public int onPutExtraData(ByteBuffer extraBuffer, int size) {
                if (mAddExtraAudioData) {
                    extraBuffer.rewind();
                    // Adds a single byte of extra data, so the returned length is 1 after the
                    // flip. The remote onGetExtraData reads that first byte back and logs it.
                    extraBuffer.put((byte) 0x11);
                    extraBuffer.flip();
                    return extraBuffer.remaining();
                }
                return 0;
            }

            @Override
            public int onSetMaxEncryptSize(int size) {
                if (mEnableAudioEncrypt) {
                    // Reserves ten bytes beyond the packet size, more than the two-byte marker
                    // that onEncrypt adds.
                    return size + 10;
                }
                return 0;
            }
        });
        mLocalTrackList.add(mLocalAudioTrack);

        QNVideoFormat format = new QNVideoFormat(DensityUtils.dp2px(this, 640.0F),
                DensityUtils.dp2px(this, 480.0F),
                15);
        mLocalVideoTrack =
                mEngine.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true).setTag("camera").create();

        mLocalTrackList.add(mLocalVideoTrack);
    }

    private void initMergeConfig() {
        mMergeLayoutConfigView = new com.dormevio.zhiyue.android.utils.live.MergeLayoutConfigView(LiveRoomActivity.this);
        mMergeLayoutConfigView.setRoomId(mRoomId);
        mUserListAdapter = new UserListAdapter();
        mRoomUsersMergeOption = new RTCRoomUsersMergeOption();
        mMergeLayoutConfigView.getUserListView().setAdapter(mUserListAdapter);
    }

    /**
     * Reads capture and codec preferences, builds the engine with this activity as listener, and
     * installs the capture callback. Both the encode and preview formats are fixed at 640 × 480 dp
     * at the preferred frame rate. The preferred width and height are used only to choose a camera
     * capture size.
     */
    private void initQNRTCEngine() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(org.pytorch.R.string.app_name), Context.MODE_PRIVATE);
        int videoWidth = sharedPreferences.getInt("width", Config.DEFAULT_RESOLUTION[3][0]);
        int videoHeight = sharedPreferences.getInt("height", Config.DEFAULT_RESOLUTION[3][1]);
        int videoFPS = sharedPreferences.getInt("fps", Config.DEFAULT_FPS[1]);
        // encodeMode 0 (the default) turns hardware encoding on, and sampleRate 0 turns on the low
        // audio sample rate; the default of 1 leaves it off.
        boolean enableHW = sharedPreferences.getInt("encodeMode", 0) == 0;
        int videoBitrate = sharedPreferences.getInt("bitrate", Config.DEFAULT_BITRATE[1]);
        boolean keepAspectRatio = sharedPreferences.getBoolean("maintainRes", false);
        boolean lowSampleAudio = sharedPreferences.getInt("sampleRate", 1) == 0;
        boolean aec3 = sharedPreferences.getBoolean("aec3Enable", false);
        mCaptureMode = sharedPreferences.getInt("captureMode", 0);

        QNVideoFormat videoEncodeFormat = new QNVideoFormat(DensityUtils.dp2px(this, 640.0F),
                DensityUtils.dp2px(this, 480.0F),
                videoFPS);
        QNVideoFormat videoPreviewFormat = videoEncodeFormat;

        QNRTCSetting setting = new QNRTCSetting();
        setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                .setHWCodecEnabled(enableHW)
                .setMaintainResolution(true)
                .setVideoBitrate(videoBitrate)
                .setLowAudioSampleRateEnabled(lowSampleAudio)
                .setAEC3Enabled(aec3)
                .setVideoEncodeFormat(videoEncodeFormat)
                .setVideoPreviewFormat(videoPreviewFormat);

        mEngine = QNRTCEngine.createEngine(getApplicationContext(), setting, this);
        mEngine.setCaptureVideoCallBack(new QNCaptureVideoCallback() {
            @Override
            public int[] onCaptureOpened(List<Size> previewSize, List<Integer> frameRateRange) {
                int previewFrameRatePos = -1;
                int captureFormatPos = -1;

                // 优先选择宽高都匹配的尺寸，否则取最后一个高度匹配的尺寸
                for (int i = 0; i < previewSize.size(); ++i) {
                    Size size = previewSize.get(i);
                    if (size.height == videoHeight) {
                        captureFormatPos = i;
                        if (size.width == videoWidth) {
                            break;
                        }
                    }
                }

                return new int[]{captureFormatPos, previewFrameRatePos};
            }

            @Override
            public void onCaptureStarted() {
            }

            @Override
            public void onCaptureStopped() {
                // Draining before release leaves exactly one permit whatever the count was, so
                // repeated stop callbacks cannot let several later starts through.
                mCaptureStoppedSem.drainPermits();
                mCaptureStoppedSem.release();
            }

            @Override
            public void onPreviewFrame(byte[] bytes, int width, int height, int rotationDegree, int format, long timestamp) {
            }

            @Override
            public void onRenderingFrame(VideoFrame.TextureBuffer textureBuffer, long timestamp) {
            }
        });
        // Applies the initial microphone and speaker state; both fields start true, so nothing is
        // muted at startup.
        mEngine.muteLocalAudio(!mIsMicrophoneOn);
        mEngine.muteRemoteAudio(!mIsSpeakerOn);
    }


    private void initRoomView() {
        // A LinkedList of the three track windows from the layout, handed to TrackWindowMgr and
        // disposed of in onDestroy.
        mTrackWindowsList =
                new LinkedList<>(
                        Arrays.asList(
                                (UserTrackView) findViewById(R.id.track_window_a),
                                (UserTrackView) findViewById(R.id.track_window_b),
                                (UserTrackView) findViewById(R.id.track_window_c)
                        )
                );

        closeRoomBtn = (LinearLayout) findViewById(R.id.live_end);
        leaveRoomBtn = (TextView) findViewById(R.id.leave_room);
        leaveMicBtn = (TextView) findViewById(R.id.leave_mic);
        liveControlLayout = (LinearLayout) findViewById(R.id.live_control_layout);
        findViewById(R.id.camera_button).setOnClickListener(this);
        findViewById(R.id.camera_switch_button).setOnClickListener(this);
        findViewById(R.id.speaker_button).setOnClickListener(this);
        mIvMicrophoneState = (ImageView) findViewById(R.id.iv_microphone_state);
        mVideoView = (PLVideoView) findViewById(R.id.PLVideoView);
        sendMsgEditTextView = (EditText) findViewById(R.id.send_msg_edit);
        sendMsgBtn = (Button) findViewById(R.id.send_msg_btn);
        sendMsgBtn.setOnClickListener(this);
        // Sends when the keyboard action is Send or Enter is pressed down, by reusing the send
        // button's click path. It returns false so the editor's default action handling still
        // runs.
        sendMsgEditTextView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                onClick(sendMsgBtn);
            }
            return false;
        });

        mChatRoomList = (ChatRoomList) findViewById(R.id.chatroom_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);
        mChatRoomList.setLayoutManager(layout);
        mChatRoomAdapter = new ChatRoomListAdapter(chatroomData);
        // Tapping a chat line's user opens a profile card built from that user's image, name, age
        // and profession.
        mChatRoomAdapter.setCommonTextClickListener(user ->
                new ChatroomUserInfoDialog.Builder(LiveRoomActivity.this)
                        .setImg(user.headImg)
                        .setName(user.nickname)
                        .setDesc(user.age + "岁|" + user.profession)
                        .build()
                        .show());
        mChatRoomList.setAdapter(mChatRoomAdapter);
        mRlBottomControl = (RelativeLayout) findViewById(R.id.bottom_layout);

        viewerListView = (RecyclerView) findViewById(R.id.viewers_list);
        customLayout = (LinearLayout) findViewById(R.id.custom_layout);

        LinearLayoutManager viewerListLayout = new LinearLayoutManager(this);
        viewerListLayout.setOrientation(RecyclerView.HORIZONTAL);
        viewerListView.setLayoutManager(viewerListLayout);
        viewerAdapter = new LiveViewerAdapter(viewerData);
        viewerListView.setAdapter(viewerAdapter);


        // Opens the audience dialog. It tells the dialog whether this user has role index 0 and
        // gives it the current viewers and, when a window manager exists, its track users.
        customLayout.setOnClickListener((v) -> {

            LiveRoomAudienceDialog.Builder builder = new LiveRoomAudienceDialog.Builder(LiveRoomActivity.this,
                    mRoomId,
                    mRole.equals(Config.USER_ROLE[0]),
                    viewerData,
                    mTrackWindowMgr == null ? null : mTrackWindowMgr.getTrackUsers());
            builder.setOnDataRefreshListener((viewerData) -> {
                        // A null or empty refresh is ignored, so the viewer list keeps its
                        // previous contents.
                        if (viewerData == null || viewerData.size() <= 0) {
                            return;
                        }
                        this.viewerData = viewerData;
                        viewerAdapter.notifyDataSetChanged();
                    })
                    .build().show();
        });
    }

    private void initVideoViewListener() {
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Only errors -2 and -3 produce a toast; every other code is silently accepted.
                // Returning false does not mark the error as handled.
                switch (errorCode) {
                    case -2:
                        logAndToast("播放器打开失败，请确认是否在推流！");
                        break;
                    case -3:
                        logAndToast("网络异常");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case 20001:
                        // Bitrates are divided by 1000 with integer division. Example: extra
                        // 1500000 logs "1500 kb/s", and 999 logs "0 kb/s".
                        Log.v("Acme", "VideoBitrate: " + extra / 1000 + " kb/s");
                        break;
                    case 20002:
                        Log.v("Acme", "VideoFps: " + extra);
                        break;
                    case 20003:
                        Log.v("Acme", "AudioBitrate: " + extra / 1000 + " kb/s");
                        break;
                    case 20004:
                        Log.v("Acme", "AudioFps: " + extra);
                        break;
                }
            }
        });
    }

    public Toast mLogToast;

    /**
     * Cancels the previous toast before showing the new one, so rapid messages replace each other
     * instead of queueing.
     */
    private void logAndToast(String log) {
        Log.d(TAG, log);
        if (mLogToast != null) {
            mLogToast.cancel();
        }
        mLogToast = Toast.makeText(this, log, Toast.LENGTH_SHORT);
        mLogToast.show();
    }

    /**
     * The dialog cannot be dismissed without its button, and that button finishes the activity, so
     * the user must leave the screen.
     */
    private void disconnectWithErrorMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.channel_error_title))
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * mIsError is set on the first error and not cleared here, so later errors do not stack more
     * dialogs.
     */
    private void reportError(String message) {
        if (!mIsError) {
            mIsError = true;
            disconnectWithErrorMessage(message);
        }
    }

    /**
     * Recomputes the whole merge layout from mRoomUsersMergeOption and sends it only while a merge
     * job is streaming. Video slots come from SplitUtils.split over all video options, including
     * excluded ones. Example: three video options on a 640×480 dp canvas give three slots; if the
     * second is excluded, slots 0 and 2 are sent and slot 1 stays empty. When no job exists yet,
     * the canvas size falls back to 640×480 dp.
     */
    private void resetMergeStream() {
        Log.d(TAG, "resetMergeStream()");
        List<QNMergeTrackOption> mergeTrackOptionList = new ArrayList<>();
        List<RTCTrackMergeOption> rtcVideoMergeOptions = mRoomUsersMergeOption.getRTCVideoMergeOptions();
        if (!rtcVideoMergeOptions.isEmpty()) {
            int trackCount = rtcVideoMergeOptions.size();
            int width = mCurrentMergeJob == null ? DensityUtils.dp2px(this, 640.0F) : mCurrentMergeJob.getWidth();
            int height = mCurrentMergeJob == null ? DensityUtils.dp2px(this, 480.0F) : mCurrentMergeJob.getHeight();
            List<QNMergeTrackOption> autoMerge = SplitUtils.split(trackCount, width, height);
            // Stops without sending anything when the split does not return one slot per video
            // option, since pairing slots by index would then be wrong.
            if (autoMerge.size() != rtcVideoMergeOptions.size()) {
                Log.e(TAG, "split option error.");
                return;
            }
            for (int i = 0; i < autoMerge.size(); i++) {
                RTCTrackMergeOption rtcTrackMergeOption = rtcVideoMergeOptions.get(i);
                if (rtcTrackMergeOption.isTrackInclude()) {
                    rtcTrackMergeOption.updateQNMergeTrackOption(autoMerge.get(i));
                    mergeTrackOptionList.add(rtcTrackMergeOption.getQNMergeTrackOption());
                }
            }
        }

        List<RTCTrackMergeOption> rtcAudioMergeOptions = mRoomUsersMergeOption.getRTCAudioTracks();
        if (!rtcAudioMergeOptions.isEmpty()) {
            // Audio tracks take no position; each included one is added as is.
            for (RTCTrackMergeOption option : rtcAudioMergeOptions) {
                if (option.isTrackInclude()) {
                    mergeTrackOptionList.add(option.getQNMergeTrackOption());
                }
            }
        }
        if (mIsMergeJobStreaming) {
            mEngine.setMergeStreamLayouts(mergeTrackOptionList, mCurrentMergeJob == null ? null : mCurrentMergeJob.getMergeJobId());
        }
    }

    /**
     * Applies the choices from the layout config view, sending included tracks as set and excluded
     * ones as removed. It then marks the merge job as streaming, which lets resetMergeStream send
     * later layout changes.
     */
    private void setMergeStreamLayouts() {
        List<RTCTrackMergeOption> choose = mMergeLayoutConfigView.updateMergeOptions();
        List<QNMergeTrackOption> add = new ArrayList<>();
        List<QNMergeTrackOption> remove = new ArrayList<>();
        for (RTCTrackMergeOption option : choose) {
            if (option.isTrackInclude()) {
                add.add(option.getQNMergeTrackOption());
            } else {
                remove.add(option.getQNMergeTrackOption());
            }
        }
        if (!add.isEmpty()) {
            mEngine.setMergeStreamLayouts(add, mCurrentMergeJob == null ? null : mCurrentMergeJob.getMergeJobId());
        }
        if (!remove.isEmpty()) {
            mEngine.removeMergeStreamLayouts(remove, mCurrentMergeJob == null ? null : mCurrentMergeJob.getMergeJobId());
        }
        mIsMergeJobStreaming = true;
    }

    // confirm kicking the given user out of the room
    private void showKickoutDialog(String userId) {
        // Builds the dialog once and reuses it. The message and positive button are replaced on
        // each call so the action targets the latest userId.
        if (mKickOutDialog == null) {
            mKickOutDialog = new AlertDialog.Builder(this)
                    .setNegativeButton(R.string.negative_dialog_tips, null)
                    .create();
        }
        mKickOutDialog.setMessage(getString(R.string.kickout_tips, userId));
        mKickOutDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.positive_dialog_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEngine.kickOutUser(userId);
                    }
                });

        mKickOutDialog.show();
    }

    /**
     * Waits up to two seconds for the permit from mCaptureStoppedSem. If the previous capture has
     * not reported a stop by then, or the wait is interrupted, capture is not started on this
     * resume.
     */
    private void startCaptureAfterAcquire() {
        boolean acquired = false;
        try {
            acquired = mCaptureStoppedSem.tryAcquire(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (acquired) {
            mEngine.startCapture();
        }
    }

    /**
     * Switches the controls by role. Index 0 shows end-live; index 1 shows leave-mic; any other
     * value shows leave-room and hides the live controls. The first two also redraw the windows
     * through mTrackWindowMgr, passing 1 or 2, so that manager must exist before either role calls
     * this.
     */
    private void updateRoleUI() {
        if (mRole.equals(Config.USER_ROLE[0])) {
            closeRoomBtn.setVisibility(View.VISIBLE);
            leaveRoomBtn.setVisibility(View.GONE);
            leaveMicBtn.setVisibility(View.GONE);
            closeRoomBtn.setOnClickListener(this);
            liveControlLayout.setVisibility(View.VISIBLE);
            mTrackWindowMgr.updateTrackUserWindowsUi(1, mUserId,
                    homeUser, micUsers);
        } else if (mRole.equals(Config.USER_ROLE[1])) {
            closeRoomBtn.setVisibility(View.GONE);
            leaveRoomBtn.setVisibility(View.GONE);
            leaveMicBtn.setVisibility(View.VISIBLE);
            leaveMicBtn.setOnClickListener(this);
            liveControlLayout.setVisibility(View.VISIBLE);
            mTrackWindowMgr.updateTrackUserWindowsUi(2, mUserId,
                    homeUser, micUsers);
        } else {
            closeRoomBtn.setVisibility(View.GONE);
            leaveRoomBtn.setVisibility(View.VISIBLE);
            leaveMicBtn.setVisibility(View.GONE);
            leaveRoomBtn.setOnClickListener(this);
            liveControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so the back key does nothing. Leaving goes through the leave, leave-mic or
     * end-live controls.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sets a full-screen window that keeps the screen on and shows over the lock screen, then
     * reads the intent. The init calls must keep their order: views before listeners, and the
     * engine before the local tracks that it creates. For role index 2 the enter-room model
     * replaces several intent values. Any other role gets a TrackWindowMgr with the local tracks.
     * Chat joining and keyboard tracking come last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveRoomActivity.class.getName());
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHandler = new Handler();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        setContentView(R.layout.activity_muti_track_live_room);
        // Logs a fixed marker string under the activity tag.
        LogUtils.logTag(TAG, "111111");
        Intent intent = getIntent();
        mEnterRoomModel = (EnterRoomModel) intent.getSerializableExtra("ENTER_ROOM_INFO");
        mRoomToken = intent.getStringExtra("ROOM_TOKEN");
        mUserId = intent.getStringExtra("USER_ID");
        mRoomId = intent.getStringExtra("ROOM_ID");
        qnRoomName = intent.getStringExtra("EXTRA_QNROOM_NAME");
        mShowRoomId = intent.getStringExtra("EXTRA_SHOW_ROOM_ID");
        mRole = intent.getStringExtra("ROLE");
        mRcroomID = intent.getStringExtra("RCROOM_ID");
        mRtmpUrl = intent.getStringExtra("EXTRA_RTMP_URL");
        homeUser = (EnterRoomModel.LiveUserInfo) intent.getSerializableExtra("ENTER_HOME_USER");
        mRoomName = intent.getStringExtra("ENTER_ROOM_NAME");
        initRoomView();
        initVideoViewListener();
        initQNRTCEngine();
        initLocalTrackInfoList();
        initMergeConfig();

        // For role index 2 with an enter-room model, its room ids, pull URL, self user, home user
        // and mic users overwrite the intent values. The chat current user is set here so later
        // command handling can compare target ids with it.
        if (StringUtils.hasText(mRole) && mRole.equals(Config.USER_ROLE[2])) {
            if (mEnterRoomModel != null) {
                this.viewerData = mEnterRoomModel.data.viewers;
                viewerAdapter.setData(viewerData);
                mRcroomID = mEnterRoomModel.data.rcRoomId;
                qnRoomName = mEnterRoomModel.data.qnRoomName;
                this.mRtmpUrl = mEnterRoomModel.data.pullFlow;
                this.mRoomId = mEnterRoomModel.data.id + "";
                ChatroomKit.setCurrentUser(mEnterRoomModel.data.selfUser);
                homeUser = mEnterRoomModel.data.homeUser;
                List<EnterRoomModel.LiveUserInfo> mics = mEnterRoomModel.data.micUsers;
                if (mics != null && mics.size() > 0) {
                    for (EnterRoomModel.LiveUserInfo item : mEnterRoomModel.data.micUsers) {
                        micUsers.put(item.userId, item);
                    }
                }
                this.mUserId = mEnterRoomModel.data.selfUser.userId;
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(mRtmpUrl);
            }
        } else {
            mVideoView.setVisibility(View.GONE);
            // Roles other than index 2 get a window manager at once, keyed by the local user id,
            // with the local tracks shown next to the home user.
            mTrackWindowMgr = new TrackWindowMgr(mUserId, mScreenWidth, mScreenHeight, outMetrics.density, mEngine, mTrackWindowsList);

            //跟新本地
            List<QNTrackInfo> localTrackInfo = new ArrayList<>(mLocalTrackList);
            localTrackInfo.remove(mLocalScreenTrack);
            mTrackWindowMgr.addTrackInfo(mUserId, homeUser.userId, localTrackInfo);
            mTrackWindowMgr.setOnTrackViewClick(new UserTrackView.OnTrackViewClick() {
                @Override
                public void onChangMicrophoneState(String userId, boolean isMicrophoneOn) {
                    if (TextUtils.equals(userId, mUserId)) {
                        if (mMicForceDisEnabled) {
                            ToastUtils.s(LiveRoomActivity.this, "你已被强制静音");
                        } else {
                            onToggleMic();
                        }
                    } else {
                        //用户静音操作
                        String state = String.valueOf(isMicrophoneOn ? 1 : 2);
                        liveMuteUser(mRoomId, userId, state);
                    }
                }

                @Override
                public void onClickKitOut(String userId) {
                    Log.e(TAG, "主播踢连麦者下麦点击:" + userId);
                    liveKickUser(userId, mRoomId);
                }
            });
        }
        homeUserHeadImg = (ImageView) findViewById(R.id.header_view);
        homeUserName = (TextView) findViewById(R.id.home_user_name);
        homeUserDesc = (TextView) findViewById(R.id.home_user_desc);
        homeName = (TextView) findViewById(R.id.room_name);
        homeID = (TextView) findViewById(R.id.room_id);
        // Loads the home user's avatar when a URL is present and otherwise uses the built-in
        // default image. An empty profession is shown as "未知".
        if (!TextUtils.isEmpty(homeUser.headImg)) {
            ImageLoader2.getInstance().displayUri(homeUserHeadImg, Uri.parse(homeUser.headImg), ImageLoader2.getAvatarV1Placeholder());
        } else {
            homeUserHeadImg.setImageResource(R.drawable.default_avatar_ios7);
        }
        homeUserName.setText(homeUser.nickname);
        homeUserDesc.setText(homeUser.age + "岁|" + (TextUtils.isEmpty(homeUser.profession) ? "未知" : homeUser.profession));
        homeName.setText(mRoomName);
        homeID.setText(mShowRoomId);

        updateRoleUI();
        joinChatRoom();
        initKeyboardHeightMeasure();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Role index 2 resumes playback. Other roles start camera capture once the stop permit is
     * available, and role index 0 also joins the RTC room until the first CONNECTED state has been
     * seen.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveRoomActivity.class.getName());
        super.onResume();
        if (mRole.equals(Config.USER_ROLE[2])) {
            mVideoView.start();
        } else {
            mVideoView.setVisibility(View.GONE);
            startCaptureAfterAcquire();
            if (mRole.equals(Config.USER_ROLE[0])) {
                if (!mIsJoinedRoom) {
                    mEngine.joinRoom(mRoomToken);
                }
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Non-viewer roles stop capture here. The resulting onCaptureStopped callback returns the
        // permit that the next onResume needs.
        if (mRole.equals(Config.USER_ROLE[2])) {
            mVideoView.pause();
        } else {
            mEngine.stopCapture();
        }
    }

    /**
     * Stops a running merge job before destroying the engine, then disposes of every track window.
     * It also leaves the chat room and unregisters mChatroomHandler so no chat message reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRole.equals(Config.USER_ROLE[2])) {
            mVideoView.stopPlayback();
        }
        if (mEngine != null) {
            if (mIsMergeJobStreaming) {
                mEngine.stopMergeStream(mCurrentMergeJob.getMergeJobId());
                mIsMergeJobStreaming = false;
            }
            mEngine.destroy();
            mEngine = null;
        }

        for (UserTrackView trackWindow : mTrackWindowsList) {
            trackWindow.dispose();
        }
        mTrackWindowsList.clear();
        ChatroomKit.quitChatRoom(null);
        ChatroomKit.removeEventHandler(mChatroomHandler);
        mKeyboardHeightPopupWindow.close();
    }

    @Override
    public void onRoomStateChanged(QNRoomState state) {
        Log.i(TAG, "onRoomStateChanged:" + state.name());

        // For role index 0, the local user is added to or removed from the merge options as the
        // room connects or goes idle. Every role publishes its local tracks on CONNECTED. Role
        // index 0 also creates a merge job on CONNECTED and again after RECONNECTED.
        switch (state) {
            case IDLE:
                if (mRole.equals(Config.USER_ROLE[0])) {
                    userLeftForStreaming(mUserId);
                }
                break;
            case CONNECTED:
                if (mRole.equals(Config.USER_ROLE[0])) {
                    userJoinedForStreaming(mUserId, "");
                }
                //加入房间成功
                mEngine.publishTracks(mLocalTrackList);
                if (mRole.equals(Config.USER_ROLE[0])) {
                    createMergeJob();
                }
                mIsJoinedRoom = true;
                break;
            case RECONNECTED:
                if (mRole.equals(Config.USER_ROLE[0])) {
                    createMergeJob();
                }
                break;
        }
    }

    @Override
    public void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        Log.i(TAG, "onSubscribed : " + remoteUserId);
        // Viewers may not have a window manager yet, so subscribed tracks are placed only when one
        // exists. The role controls are redrawn either way.
        if (mTrackWindowMgr != null) {
            mTrackWindowMgr.addTrackInfo(remoteUserId, homeUser.userId, trackInfoList);
        }
        updateRoleUI();
    }

    @Override
    public void onSubscribedProfileChanged(String remoteUserId, List<QNTrackInfo> trackInfoList) {

    }

    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        // Maps engine error codes to toasts or recovery. Code 10005 closes the screen through
        // reportError. Code 20500 republishes when still connected and otherwise rejoins with
        // mRoomToken. Codes 10004 and 20111 rebuild the local windows and rejoin after one second.
        // All other listed codes only show a toast, and unlisted codes are ignored.
        switch (errorCode) {
            case 10002:
                logAndToast("roomToken过期，请重新加入");
                break;
            case 10005:
                //房间被关闭
                reportError("房间被关闭");
                break;
            case 10001:
            case 20103:
                //加入房间失败
                logAndToast("加入房间失败");
                break;
            case 20500:
                if (mEngine.getRoomState() == QNRoomState.CONNECTED ||
                        mEngine.getRoomState() == QNRoomState.RECONNECTED
                ) {
                    logAndToast("发布失败: " + msg);
                    mEngine.publishTracks(mLocalTrackList);
                } else {
                    logAndToast("发布失败，请加入房间发布: " + msg);
                    mEngine.joinRoom(mRoomToken);
                }
                break;
            case 20503:
                logAndToast("请检查摄像头权限，或者被占用");
                break;
            case 10053:
                logAndToast("请检查参数设置:" + msg);
                break;
            case 10051:
                logAndToast("请检查用户权限:" + msg);
                break;
            case 10022:
                // 不允许同一用户重复加入
                logAndToast("不允许同一用户重复加入");
                break;
            case 10004:
            case 20111:
                // 重置本地窗口后重新加入房间
                mTrackWindowMgr.reset();
                List<QNTrackInfo> trackInfo = new ArrayList<>(mLocalTrackList);
                trackInfo.remove(mLocalScreenTrack);
                mTrackWindowMgr.addTrackInfo(mUserId, homeUser.userId, trackInfo);

                if (errorCode == 10004) {
                    logAndToast("ERROR_RECONNECT_TOKEN_ERROR 即将重连，请注意网络质量！");
                }
                if (errorCode == 20111) {
                    logAndToast("ERROR_AUTH_FAIL 即将重连");
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.joinRoom(mRoomToken);
                    }
                }, 1000);
                break;
            case 10011:
                //房间人数已满
                logAndToast("房间人数已满!");
                break;
        }
    }

    @Override
    public void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {

        Log.i(TAG, "onRemotePublished:" + "remoteUserId = " + remoteUserId);

        // Installs a packet callback on each remote audio track. It mirrors the local encrypt
        // callback by checking and stripping the two marker bytes, and it logs the first byte of
        // any extra data.
        for (QNTrackInfo track : trackInfoList) {
            if (track.isAudio()) {
                mEngine.setRemoteAudioPacketCallback(track, new QNRemoteAudioPacketCallback() {
                    @Override
                    public int onDecrypt(ByteBuffer inBuffer, int size, ByteBuffer outBuffer) {
                        if (mEnableAudioEncrypt) {
                            inBuffer.rewind();
                            outBuffer.rewind();
                            // Only packets that start with 0x18 0x19 are unwrapped. Example: a
                            // 102-byte packet yields 100 bytes from position 2. Packets without
                            // the markers return 0 even with encryption on.
                            if (inBuffer.get(0) == 0x18 && inBuffer.get(1) == 0x19) {
                                inBuffer.position(2);
                                outBuffer.put(inBuffer);
                                return size - 2;
                            }
                        }
                        return 0;
                    }

                    @Override
                    public int onSetMaxDecryptSize(int size) {
                        if (mEnableAudioEncrypt) {
                            return size;
                        }
                        return 0;
                    }

                    @Override
                    public void onGetExtraData(ByteBuffer extraBuffer, int size) {
                        if (size > 0) {
                            extraBuffer.rewind();
                            byte magic = extraBuffer.get();
                            Log.i(TAG, "extra size " + size + " data " + magic);
                        }
                    }
                });
            }
        }

        // Every role records the published tracks in the merge options, but only role index 0
        // pushes a new layout.
        mRoomUsersMergeOption.onTracksPublished(remoteUserId, trackInfoList);
        if (mRole.equals(Config.USER_ROLE[0])) {
            resetMergeStream();
        }
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, String userData) {
        Log.i(TAG, "onRemoteUserJoined : " + remoteUserId);
        if (mRole.equals(Config.USER_ROLE[0])) {
            userJoinedForStreaming(remoteUserId, userData);
        }
    }

    @Override
    public void onRemoteUserLeft(String remoteUserId) {
        Log.i(TAG, "onRemoteUserLeft : " + remoteUserId);
        // 用户退出时，关闭该用户的合流轨道
        if (mRole.equals(Config.USER_ROLE[0])) {
            userLeftForStreaming(remoteUserId);
        }
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        Log.i(TAG, "onRemoteUnpublished :" + "remoteUserId = " + remoteUserId);
        // Removes the tracks' windows when a manager exists and drops them from the merge options.
        // Role index 0 also forgets the user as on-mic and relays out the merge.
        if (mTrackWindowMgr != null) {
            mTrackWindowMgr.removeTrackInfo(remoteUserId, trackInfoList);
        }
        mRoomUsersMergeOption.onTracksUnPublished(remoteUserId, trackInfoList);
        if (mRole.equals(Config.USER_ROLE[0])) {
            micUsers.remove(remoteUserId);
            resetMergeStream();
        }
    }

    @Override
    public void onRemoteUserReconnecting(String remoteUserId) {
        logAndToast("远端用户: " + remoteUserId + " 重连中");
    }

    @Override
    public void onRemoteUserReconnected(String remoteUserId) {
        logAndToast("远端用户: " + remoteUserId + " 重连成功");
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport statisticsReport) {

        // Logs only reports for the local user, or reports with no user id, split into audio and
        // video lines. Bitrates are divided by 1000 for kbps.
        if (statisticsReport.userId == null || statisticsReport.userId.equals(mUserId)) {
            if (QNTrackKind.AUDIO.equals(statisticsReport.trackKind)) {
                Log.i(TAG, "\n音频码率:" + statisticsReport.audioBitrate / 1000 + "kbps \n音频丢包率:" +
                        statisticsReport.audioPacketLostRate);
            } else if (QNTrackKind.VIDEO.equals(statisticsReport.trackKind)) {
                Log.i(TAG, "\n视频码率:" + statisticsReport.videoBitrate / 1000 + "kbps \n视频丢包率:" +
                        statisticsReport.videoPacketLostRate + " \n视频的宽:" + statisticsReport.width + " \n视频的高:" + statisticsReport.height + " \n视频的帧率:" + statisticsReport.frameRate);
            }
        }
    }

    @Override
    public void onRemoteStatisticsUpdated(List<QNStatisticsReport> reports) {
        for (QNStatisticsReport report : reports) {
            // Takes the video or audio loss rate to match each report's track kind.
            int loss = report.trackKind.equals(QNTrackKind.VIDEO) ? report.videoPacketLostRate : report.audioPacketLostRate;
            Log.i(TAG, "remote user " + report.userId + " rtt " + report.rtt + " grade " + report.networkGrade +
                    " track " + report.trackId + " kind " + report.trackKind.name() + " lostRate " + loss);
        }
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice routing) {

    }

    @Override
    public void onKickedOut(String userId) {
        Log.i(TAG, "onKickedOut : " + userId);
    }

    @Override
    public void onRoomLeft() {
        Log.i(TAG, "onRoomLeft");
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> trackInfo) {
        Log.i(TAG, "onLocalPublished");
        // Turns on statistics once local tracks are published. For role index 0 it adds the local
        // tracks to the merge options and relays out, so the local video appears in the merged
        // stream.
        if (mEngine != null) {
            mEngine.enableStatistics();
            if (mRole.equals(Config.USER_ROLE[0])) {
                mRoomUsersMergeOption.onTracksPublished(mUserId, mLocalTrackList);
                resetMergeStream();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveRoomActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onToggleMic() {
        if (mEngine != null && mLocalAudioTrack != null) {
            // When forced off, this always yields false. Otherwise it flips the state. Example:
            // enabled and not forced gives false; disabled and not forced gives true; forced gives
            // false either way. The mic icon is updated even when there is no engine or audio
            // track.
            mMicEnabled = !mMicForceDisEnabled && !mMicEnabled;
            mLocalAudioTrack.setMuted(!mMicEnabled);
            mEngine.muteTracks(Collections.singletonList(mLocalAudioTrack));
            if (mTrackWindowMgr != null) {
                mTrackWindowMgr.onTrackInfoMuted(mUserId);
            }
        }

        mIvMicrophoneState.setImageResource(mMicEnabled ? R.drawable.microphone : R.drawable.micphone_un);

        return mMicEnabled;
    }

    @Override
    public boolean onToggleSpeaker() {
        // Toggles muting of all remote audio; without an engine the state is returned unchanged.
        if (mEngine != null) {
            mSpeakerEnabled = !mSpeakerEnabled;
            mEngine.muteRemoteAudio(!mSpeakerEnabled);
        }
        return mSpeakerEnabled;
    }

    @Override
    public void onCallHangUp() {
        // Leaves the RTC room when an engine exists and always finishes the activity.
        if (mEngine != null) {
            mEngine.leaveRoom();
        }
        finish();
    }

    @Override
    public void onCallStreamingConfig() {
        ToastUtils.s(this, "开启合流转推！！！");
    }

    @Override
    public boolean onToggleVideo() {
        // Without an engine or camera track the current state is returned unchanged. Otherwise the
        // camera track, and a screen track when one exists, are muted or unmuted together in one
        // muteTracks call.
        if (mEngine == null || mLocalVideoTrack == null) {
            return mVideoEnabled;
        }
        mVideoEnabled = !mVideoEnabled;
        mLocalVideoTrack.setMuted(!mVideoEnabled);
        if (mLocalScreenTrack != null) {
            mLocalScreenTrack.setMuted(!mVideoEnabled);
            mEngine.muteTracks(Arrays.asList(mLocalScreenTrack, mLocalVideoTrack));
        } else {
            mEngine.muteTracks(Collections.singletonList(mLocalVideoTrack));
        }
        if (mTrackWindowMgr != null) {
            mTrackWindowMgr.onTrackInfoMuted(mUserId);
        }
        return mVideoEnabled;
    }

    @Override
    public void onCameraSwitch() {
        if (mEngine != null) {
            // Switches the camera with an empty result callback, so success and failure are both
            // ignored.
            mEngine.switchCamera(new QNCameraSwitchResultCallback() {
                @Override
                public void onCameraSwitchDone(boolean b) {

                }

                @Override
                public void onCameraSwitchError(String s) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every exit path calls onClickEventExit to pair with this enter call, including the early
        // return for a forced-off mic.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.speaker_button:
                // A forced-off mic blocks the speaker button with a toast. Otherwise the mic is
                // toggled and the local window's mute icon refreshed.
                if (mMicForceDisEnabled) {
                    ToastUtils.s(this, "你已被强制静音");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                onToggleMic();
                mTrackWindowMgr.onTrackInfoMuted(mUserId);
                break;
            case R.id.camera_button:
                onToggleVideo();
                break;
            case R.id.camera_switch_button:
                onCameraSwitch();
                break;
            case R.id.live_end: {
                showFinishLiveDialog();
            }
            break;
            case R.id.send_msg_btn: {
                // Empty input is ignored. Other text is sent through ChatroomKit and the field is
                // cleared at once; the list is updated only when the message comes back through
                // the handler.
                String msg = sendMsgEditTextView.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    TextMessage content = TextMessage.obtain(msg);
                    ChatroomKit.sendMessage(content);
                    sendMsgEditTextView.setText("");
                }
            }
            break;
            case R.id.leave_room: {
                //退出房间
                onCallHangUp();
                break;
            }
            case R.id.leave_mic: {
                //下麦
                showLeaveMicDialog();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveRoomActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveRoomActivity.class.getName());
        super.onStop();
    }

    /**
     * Lists room users from mRoomUsersMergeOption for the merge layout view and highlights
     * mChooseUser. Tapping a row makes it the chosen user and loads its settings into the config
     * view.
     */
    public class UserListAdapter extends RecyclerView.Adapter<ViewHolder> {
        public int[] mColor = new int[]{Color.parseColor("#588CEE"), Color.parseColor("#F8CF5F"),
                Color.parseColor("#4D9F67"), Color.parseColor("#F23A48")};

        private UserListAdapter() {
        }

        @Override
        public int getItemCount() {
            return mRoomUsersMergeOption.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final String userId = mRoomUsersMergeOption.getRoomUserByPosition(position).getUserId();
            holder.username.setText(userId);
            // Circle colours repeat every four rows. Example: position 5 uses mColor[1].
            holder.username.setCircleColor(mColor[position % 4]);
            if (mChooseUser != null) {
                if (mChooseUser.getUserId().equals(userId)) {
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.white_background));
                } else {
                    holder.itemView.setBackgroundResource(0);
                }
            } else {
                holder.itemView.setBackgroundResource(0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Uses the holder's current adapter position rather than the bound position,
                    // so a click after the list changes still picks the row that was tapped.
                    mChooseUser = mRoomUsersMergeOption.getRoomUserByPosition(holder.getAdapterPosition());
                    mMergeLayoutConfigView.updateConfigInfo(mChooseUser);
                    // Redraws every row so the highlight moves off the previously chosen user.
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_user, parent, false));
        }
    }

    /**
     * The invite dialog passes the invite's target user id to liveUserOnMic with "1" to accept or
     * "2" to decline.
     */
    public void showInvitedDialog(ChatroomCmdMsgBean data) {
        new ChatroomInviteDialog.Builder(LiveRoomActivity.this)
                .setInviterName(data.sendUser.nickname)
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        liveUserOnMic(data.targetUser.userId, mRoomId, "2");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                liveUserOnMic(data.targetUser.userId, mRoomId, "1");
                NBSActionInstrumentation.onClickEventExit();
            }
        })
                .build().show();
    }

    public void showChatroomToastDialog(String desc) {
        new ChatroomToastDialog.Builder(LiveRoomActivity.this)
                .setDesc(desc)
                .build()
                .show();
    }

    /**
     * Cancelling does nothing. Confirming asks the server to take this user off the mic; the local
     * switch back to viewing happens only when that call succeeds.
     */
    public void showLeaveMicDialog() {
        new LiveRoomAlertDialog.Builder(LiveRoomActivity.this)
                .setContent("确定断开连麦？")
                .setCancelClickListener(view -> {

                })
                .setConfirmClickListener(view -> {
                    liveUserDownMic(mRoomId);
                })
                .build()
                .show();
    }

    /**
     * Confirming calls liveCloseRoom, which only sends for role index 0.
     */
    public void showFinishLiveDialog() {
        new LiveRoomAlertDialog.Builder(LiveRoomActivity.this)
                .setContent("确定结束直播？")
                .setCancelClickListener(view -> {

                })
                .setConfirmClickListener(view -> {
                    liveCloseRoom(mRoomId);
                })
                .build()
                .show();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleTextView username;

        private ViewHolder(View itemView) {
            super(itemView);
            username = (CircleTextView) itemView.findViewById(R.id.user_name_text);
        }
    }

    /**
     * Registers mChatroomHandler before joining, so messages that arrive right after the join are
     * not lost. A failed join only shows a toast, and the room stays usable without chat.
     */
    public void joinChatRoom() {
        ChatroomKit.addEventHandler(mChatroomHandler);
        ChatroomKit.joinChatRoom(mRcroomID, 30, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // 加入聊天室成功
                onJoinChatRoom();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // 加入聊天室失败
                ToastUtils.s(LiveRoomActivity.this, "加入聊天室失败");
            }
        });
    }

    /**
     * One second after the chat join succeeds, appends a fixed safety notice with extra {"type":1}
     * to the local list. It is not sent to the chat room and bypasses the 30-item trim in
     * handleMessage.
     */
    public void onJoinChatRoom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextMessage content = TextMessage.obtain("请大家注意财产安全，谨防网络诈骗。");
                try {
                    JSONObject extra = new JSONObject().put("type", 1);
                    String extraJson;
                    if (!(extra instanceof JSONObject)) {
                        extraJson = extra.toString();
                    } else {
                        extraJson = NBSJSONObjectInstrumentation.toString(extra);
                    }
                    content.setExtra(extraJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain(mRcroomID, Conversation.ConversationType.CHATROOM, content);
                chatroomData.add(message);
                mChatRoomAdapter.notifyItemInserted(chatroomData.size() - 1);
                mChatRoomList.smoothScrollToPosition(chatroomData.size() - 1);
            }
        }, 1000);
    }

    /**
     * Only role index 0 can invite. On a successful response the invitee is added to micUsers
     * immediately, before they accept; a non-zero code shows the server message.
     */
    public void liveInviteMic(EnterRoomModel.LiveUserInfo item, String mRoomID) {
        if (!mRole.equals(Config.USER_ROLE[0])) {
            return;
        }
        this.zhiyueModel.liveInviteMic(this, item.userId, mRoomID, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseResultModel mdoel = (BaseResultModel) response.getData();
                    if (mdoel.code == 0) {
                        //发送邀请成功
                        ToastUtils.s(LiveRoomActivity.this, "邀请已发送，等待对方应答...");
                        micUsers.put(item.userId, item);
                    } else {
                        ToastUtils.s(LiveRoomActivity.this, mdoel.message);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return BaseResultModel.class;
            }
        });
    }


    /**
     * State "1" accepts the mic and "2" declines it. On an accepted success, playback stops, the
     * current chat user is recorded as on-mic, and the RTC room is joined with the token from the
     * response. A failure toast appears only for acceptance, so declines stay silent.
     */
    public void liveUserOnMic(String targetUserId, String mRoomID, String state) {
        //上麦 和拒绝麦
        this.zhiyueModel.liveUserOnMic(this, mRoomID, state, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    UserOnMicModel mdoel = (UserOnMicModel) response.getData();
                    if (mdoel.code == 0) {
                        if (state.equals("1")) {
                            mVideoView.stopPlayback();
                            mVideoView.setVisibility(View.GONE);
                            EnterRoomModel.LiveUserInfo user = ChatroomKit.getCurrentUser();
                            micUsers.put(user.userId, user);
                            ViewerToMicUserReJoinRoom(targetUserId, mdoel.data.roomToken);

                        }
                    } else {
                        if (state.equals("1")) {
                            ToastUtils.s(LiveRoomActivity.this, mdoel.message);
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return UserOnMicModel.class;
            }
        });
    }

    /**
     * Only role index 0 can close the room. A zero code opens LiveEndActivity with the home user's
     * avatar and name and the returned viewer count and minutes. After any successful response the
     * room is left and this activity finishes.
     */
    public void liveCloseRoom(String mRoomID) {
        if (!mRole.equals(Config.USER_ROLE[0])) {
            return;
        }
        this.zhiyueModel.liveCloseRoom(this, mRoomID, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    LiveCloseRoomModel mdoel = (LiveCloseRoomModel) response.getData();
                    if (mdoel.code == 0) {
                        Intent intent = new Intent(LiveRoomActivity.this, LiveEndActivity.class);
                        intent.putExtra("avar", homeUser.headImg);
                        intent.putExtra("name", homeUser.nickname);
                        intent.putExtra("count", "" + mdoel.data.distinctCount);
                        intent.putExtra("time", mdoel.data.minutes);
                        startActivity(intent);
                    } else {
                        ToastUtils.s(LiveRoomActivity.this, mdoel.message);
                    }
                }
                onCallHangUp();
            }

            @Override
            public Class parserResultBean() {
                return LiveCloseRoomModel.class;
            }
        });
    }

    /**
     * On a zero code, leaves the RTC room and after one second resets the windows, switches to
     * role index 2 and restarts RTMP playback. A non-zero code only shows the server message, and
     * the user stays on the mic.
     */
    public void liveUserDownMic(String mRoomID) {
        this.zhiyueModel.liveUserDownMic(this, mRoomID, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseResultModel mdoel = (BaseResultModel) response.getData();
                    if (mdoel.code == 0) {
                        Log.e(TAG, "连麦人下播接口调用成功");
                        mEngine.leaveRoom();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTrackWindowMgr.setTrackUserWindowsVisibility(View.GONE);
                                mTrackWindowMgr.reset();
                                mRole = Config.USER_ROLE[2];
                                updateRoleUI();
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.setVideoPath(mRtmpUrl);
                                mVideoView.start();
                            }
                        }, 1000);
                    } else {
                        ToastUtils.s(LiveRoomActivity.this, mdoel.message);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return BaseResultModel.class;
            }
        });
    }

    /**
     * Only role index 0 sends the kick. A zero code shows a success toast; removing the user's
     * windows is left to the later unpublish event.
     */
    public void liveKickUser(String targetUserId, String mRoomID) {
        if (!mRole.equals(Config.USER_ROLE[0])) {
            return;
        }
        this.zhiyueModel.liveKickUser(this, targetUserId, mRoomID, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseResultModel mdoel = (BaseResultModel) response.getData();
                    if (mdoel.code == 0) {
                        Log.e(TAG, "主播踢连麦者下麦,操作成功");
                        ToastUtils.s(LiveRoomActivity.this, "操作成功");

                    } else {
                        ToastUtils.s(LiveRoomActivity.this, "主播踢连麦者下麦：" + mdoel.message);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return BaseResultModel.class;
            }
        });
    }

    /**
     * Only role index 0 sends the mute change. The result is only shown as a toast; the target's
     * mic state changes when they handle the resulting command message.
     */
    public void liveMuteUser(String mRoomID, String targetUserId, String state) {
        if (!mRole.equals(Config.USER_ROLE[0])) {
            return;
        }
        this.zhiyueModel.liveMuteUser(this, mRoomID, targetUserId, state, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseResultModel mdoel = (BaseResultModel) response.getData();
                    if (mdoel.code == 0) {
                        ToastUtils.s(LiveRoomActivity.this, "操作成功");
                    } else {
                        ToastUtils.s(LiveRoomActivity.this, mdoel.message);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return BaseResultModel.class;
            }
        });
    }

    /**
     * Turns a viewer into a mic participant. It creates the window manager if the viewer has none,
     * keyed by targetUserId, and adds the local tracks. A click handler lets only the local user
     * toggle their own mic. One second later it joins with the new token and switches to role
     * index 1; updateRoleUI runs after that, when the manager exists.
     */
    private void ViewerToMicUserReJoinRoom(String targetUserId, final String roomToken) {
        if (mTrackWindowMgr == null) {
            mTrackWindowMgr = new TrackWindowMgr(targetUserId, mScreenWidth, mScreenHeight, outMetrics.density, mEngine, mTrackWindowsList);
        }

        //跟新本地
        List<QNTrackInfo> localTrackInfo = new ArrayList<>(mLocalTrackList);
        localTrackInfo.remove(mLocalScreenTrack);
        mTrackWindowMgr.addTrackInfo(targetUserId, homeUser.userId, localTrackInfo);

        mTrackWindowMgr.setOnTrackViewClick(new UserTrackView.OnTrackViewClick() {
            @Override
            public void onChangMicrophoneState(String userId, boolean isMicrophoneOn) {
                if (TextUtils.equals(userId, mUserId)) {
                    onToggleMic();
                }
            }

            @Override
            public void onClickKitOut(String userId) {
                Log.e(TAG, "主播踢连麦者下麦2:" + userId);
                liveKickUser(userId, mRoomId);
            }
        });
        // 延迟后以连麦者身份加入房间
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEngine.joinRoom(roomToken);
                mRole = Config.USER_ROLE[1];
                updateRoleUI();
            }
        }, 1000);
    }

    /**
     * Forwards a join to the merge options with the engine's user data string, which is empty for
     * the local user.
     */
    private void userJoinedForStreaming(String remoteUserId, String extra) {
        mRoomUsersMergeOption.onUserJoined(remoteUserId, extra);
    }

    private void userLeftForStreaming(String remoteUserId) {
        mRoomUsersMergeOption.onUserLeft(remoteUserId);
    }

    private int updateSerialNum() {
        mSerialNum++;
        return mSerialNum;
    }

    /**
     * Does nothing when the config view returns no custom job. Otherwise it stops any streaming
     * job before replacing mCurrentMergeJob and asking the engine to create the new one; success
     * arrives in onCreateMergeJobSuccess.
     */
    private void createMergeJob() {
        QNMergeJob mergeJob = mMergeLayoutConfigView.getCustomMergeJob();
        if (mergeJob != null) {
            if (mIsMergeJobStreaming) {
                mEngine.stopMergeStream(mCurrentMergeJob == null ? null : mCurrentMergeJob.getMergeJobId());
            }
            mCurrentMergeJob = mergeJob;
            mEngine.createMergeJob(mCurrentMergeJob);
        }
    }

    /**
     * Builds the forward job once, with mRoomId as its id and a publish URL formatted from
     * qnRoomName, and reuses it on later calls. It always uses the local audio and camera tracks.
     */
    private void createForwardJob() {
        if (mForwardJob == null) {
            mForwardJob = new QNForwardJob();
            mForwardJob.setForwardJobId(mRoomId);
            mForwardJob.setPublishUrl(String.format(getString(R.string.publish_url), qnRoomName));
            mForwardJob.setAudioTrack(mLocalAudioTrack);
            mForwardJob.setVideoTrack(mLocalVideoTrack);
            mForwardJob.setInternalForward(true);
        }
        Log.i(TAG, "create forward job : " + mForwardJob.getForwardJobId());
        mEngine.createForwardJob(mForwardJob);
    }

    /**
     * Applies the configured layouts, which marks the merge job as streaming, and shows the
     * room-created toast. A forward job still streaming is stopped with the 5000 ms delay and
     * cleared, so a new one is built next time.
     */
    @Override
    public void onCreateMergeJobSuccess(String mergeId) {
        updateSerialNum();
        Log.i(TAG, "合流任务创建成功：" + mergeId + " url = " + mCurrentMergeJob.getPublishUrl());
        setMergeStreamLayouts();
        ToastUtils.s(LiveRoomActivity.this, "房间 " + mRoomName + " 创建成功！"); //房间名称

        if (mIsForwardJobStreaming) {
            Log.i(TAG, "停止转推任务：" + mForwardJob.getForwardJobId());
            //延迟关闭任务
            mEngine.stopForwardJob(mForwardJob.getForwardJobId(), JOB_STOP_DELAY_TIME);
            mIsForwardJobStreaming = false;
            mForwardJob = null;
        }
    }

    /**
     * Marks forwarding as active. For role index 1 it also stops any streaming merge job, so that
     * role does not run both jobs at once.
     */
    @Override
    public void onCreateForwardJobSuccess(String forwardId) {
        updateSerialNum();
        ToastUtils.s(LiveRoomActivity.this, "转推任务创建成功：" + forwardId);
        Log.i(TAG, "转推任务创建成功：" + forwardId + " url = " + mForwardJob.getPublishUrl());
        mIsForwardJobStreaming = true;
        if (mRole.equals(Config.USER_ROLE[1])) {
            if (mIsMergeJobStreaming && mCurrentMergeJob != null) {
                Log.i(TAG, "停止合流任务：" + mCurrentMergeJob.getMergeJobId());
                mEngine.stopMergeStream(mCurrentMergeJob.getMergeJobId());
                mIsMergeJobStreaming = false;
            }
        }
    }

}
