/*
 * Lets a user name a live room and pick a seat count, then asks for camera, microphone and storage
 * permissions, fetches room details from the server through `zhiyueModel`, and opens
 * `LiveRoomActivity` with them. There are three routes to a room. `startConference` creates one
 * from `clipID`, the name and the count. `guanzhonglianmai` gets a token by room name.
 * `userEnterRoom` and the static `intWithRoomName` enter an existing room, the second through the
 * static `requestPermissions`. `handleRoomInfo` must run before the private `requestPermissions`,
 * because the permission callbacks read the `mRoomName` it stores.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.im.ChatroomKit;
import com.dormevio.zhiyue.android.utils.live.Config;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live.dialog.LiveRoomSettingUserNumDialog;
import com.dormevio.zhiyue.android.view.activity.live.model.Data;
import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.dormevio.zhiyue.android.view.activity.live.model.LiveRoomInfo;
import com.dormevio.zhiyue.android.view.activity.live.model.RoomToken;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.article.creator.JsonUtils2;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

@NBSInstrumented
public class LiveRoomSettingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = LiveRoomSettingActivity.class.getSimpleName();
    /**
     * Resolved once, when the class loads, from the application singleton, so the static entry
     * points can make network calls without an instance.
     */
    public static ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    public NBSTraceUnit _nbs_trace;
    public ImageView mBack;
    public EditText mRoomNameEditText;
    public RelativeLayout mConfirmBeginLive, mSettingRoomPeopleNum;
    /**
     * Replaced by the tag of the view confirmed in the count dialog and sent as a string to
     * `getLiveRoomToken`; `handleRoomInfo` rejects 0.
     */
    public volatile int mUserNum = 3; // 上麦人数，默认3人房
    public String mUserName;
    /**
     * Set only by `handleRoomInfo` after validation, and read later inside the permission
     * callback, so a failed validation leaves the previous value in place.
     */
    public String mRoomName;
    public TextView mRoomPeopleNumTextView;
    public boolean mIsScreenCaptureEnabled;
    public int mCaptureMode = 0;
    /**
     * Always overwritten in `onCreate`, so this initial value is never sent.
     */
    public String clipID = "109912084";
    /**
     * Static guard shared by every instance; set before `enterRoom` in `intWithRoomName` and
     * cleared at the end of its `onResponse`.
     */
    public static boolean isLoading = false;

    /**
     * Request codes passed to the private `requestPermissions`; they pick which flow runs once
     * every permission is granted.
     */
    public final static int CODE_JOIN_ROOM = 0xC9;
    public final static int CODE_START_ROOM = 0xCA;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveRoomSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_liveroom_setting);

        // Adds the translucent status bar flag only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A missing or empty extra yields the literal "clipID"; for example, an extra "" gives
        // "clipID", while an extra "42" gives "42".
        clipID = TextUtils.isEmpty(getIntent().getStringExtra("clipID")) ? "clipID" : getIntent().getStringExtra("clipID");
        mBack = findViewById(R.id.setting_back);
        mBack.setOnClickListener(this);
        mRoomNameEditText = (EditText) findViewById(R.id.setting_name);

        mRoomPeopleNumTextView = findViewById(R.id.live_room_people_num);
        mConfirmBeginLive = findViewById(R.id.confirm_begin_live);
        mSettingRoomPeopleNum = findViewById(R.id.setting_room_people_num);
        // Shows the default count of 3 before any dialog choice.
        mRoomPeopleNumTextView.setText(mUserNum + "");
        mConfirmBeginLive.setOnClickListener(this);
        mSettingRoomPeopleNum.setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Trims the typed name, then checks, in order, that it is non-empty, that it matches
     * `isRoomNameOk` and that the count is non-zero. Each failure shows its own toast and returns
     * false; on success the trimmed name, for example "abc" from "  abc  ", goes into `mRoomName`.
     */
    private boolean handleRoomInfo() {
        String name = mRoomNameEditText.getText().toString().trim();


        // Checked before the pattern so an empty name gets its own message, even though the
        // pattern would also reject it.
        if (name.equals("")) {
            ToastUtils.s(this, getString(R.string.null_room_name_toast));
            return false;
        }

        if (!isRoomNameOk(name)) {
            ToastUtils.s(this, getString(R.string.wrong_room_name_toast));
            return false;
        }

        if (mUserNum == 0) {
            ToastUtils.s(this, "请选择上麦人数");
            return false;
        }

        mRoomName = name;
        return true;
    }


    /**
     * Starts this screen with the `clipID` extra that `onCreate` reads.
     */
    public static void initWithClipID(Context context, String clipID) {
        Intent intent = new Intent();
        intent.setClass(context, LiveRoomSettingActivity.class);
        intent.putExtra("clipID", clipID);
        context.startActivity(intent);
    }

    /**
     * Enters an existing room by name without an activity instance. `roomCode`, not the server's
     * room name, becomes `ENTER_ROOM_NAME` in the intent built later.
     */
    public static void intWithRoomName(final Context context, final String roomCode, final String roomName) {
        // A second call while a request is pending returns silently without a toast.
        if (isLoading) {
            return;
        }
        isLoading = true;
        zhiyueModel.enterRoom(context, roomName, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    EnterRoomModel model = (EnterRoomModel) response.getData();
                    AppLogger.logInfo(TAG, "EnterRoomModel：" + JsonUtils2.toJson(model));
                    // Both conditions are needed, because the static `requestPermissions`
                    // dereferences `model.data`.
                    if (model.code == 0 && model.data != null) {
                        LiveRoomSettingActivity.requestPermissions(context, model, roomCode);
                    } else {
                        ToastUtils.s(context, "获取房间信息失败");
                    }
                }
                // Reached whether or not the response succeeded, so a finished request lets the
                // next call through.
                isLoading = false;
            }

            @Override
            public Class parserResultBean() {
                return EnterRoomModel.class;
            }
        });

    }

    /**
     * Casts `context` to `Activity`, so callers must pass an `Activity`. Granted or denied, it
     * opens `LiveRoomActivity` with `Config.USER_ROLE[2]`; a partial grant or a denial only adds a
     * warning toast.
     */
    public static void requestPermissions(final Context context, final EnterRoomModel model, final String roomCode) {
        // 申请摄像头权限
        PermissionRequest request = PermissionRequest.with((Activity) context);
        request.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (!isAll) {
                    ToastUtils.s(context, "权限未开启，将会影响到您的连麦体验。");
                }

                // Sets the chatroom's current user before the room screen starts.
                ChatroomKit.setCurrentUser(model.data.selfUser);

                Intent intent = new Intent(context, LiveRoomActivity.class);
                intent.putExtra("ROLE", Config.USER_ROLE[2]);
                intent.putExtra("ENTER_ROOM_INFO", model);
                intent.putExtra("ENTER_ROOM_NAME", roomCode);
                intent.putExtra("ROOM_ID", model.data.id);
                intent.putExtra("EXTRA_SHOW_ROOM_ID", model.data.roomId);

                context.startActivity(intent);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtils.s(context, "权限未开启，将会影响到您的连麦体验。");

                ChatroomKit.setCurrentUser(model.data.selfUser);

                Intent intent = new Intent(context, LiveRoomActivity.class);
                intent.putExtra("ROLE", Config.USER_ROLE[2]);
                intent.putExtra("ENTER_ROOM_INFO", model);
                intent.putExtra("ENTER_ROOM_NAME", roomCode);
                intent.putExtra("ROOM_ID", model.data.id);
                intent.putExtra("EXTRA_SHOW_ROOM_ID", model.data.roomId);

                context.startActivity(intent);
            }
        });
    }

    /**
     * Unlike the static version, nothing proceeds unless every permission is granted.
     */
    private void requestPermissions(final int code) {
        // 申请摄像头权限
        PermissionRequest request = PermissionRequest.with(this);
        request.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // A partial grant falls through silently, with no toast and no flow.
                if (isAll) {
                    switch (code) {
                        case CODE_JOIN_ROOM:
                            guanzhonglianmai();
                            break;
                        case CODE_START_ROOM:
                            startConference(mRoomName);
                            break;
                    }
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtils.s(LiveRoomSettingActivity.this, "权限被拒绝");
            }
        });
    }

    /**
     * Fetches a token for the validated `mRoomName` and opens the room with `Config.USER_ROLE[1]`.
     */
    private void guanzhonglianmai() {
        zhiyueModel.getLiveRoomTokenById(LiveRoomSettingActivity.this, mRoomName, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    RoomToken token = (RoomToken) response.getData();
                    AppLogger.logInfo(TAG, "RoomToken code：" + token.getCode());
                    if (token.getCode() == 0 && token.getData() != null) {
                        String roomToken = token.getData();
                        //token为null弹框
                        if (roomToken == null) {
                            ToastUtils.s(LiveRoomSettingActivity.this, getString(R.string.null_room_token_toast));
                            return;
                        }
                        Intent intent = new Intent(LiveRoomSettingActivity.this, LiveRoomActivity.class);
                        // Here `ROOM_ID` carries the typed name, whereas the other flows put the
                        // server's `data.id` there.
                        intent.putExtra("ROOM_ID", mRoomName);
                        intent.putExtra("ROOM_TOKEN", roomToken);
                        intent.putExtra("ROLE", Config.USER_ROLE[1]);
                        intent.putExtra("USER_ID", zhiyueModel.getUserId());
                        startActivity(intent);
                    } else {
                        ToastUtils.s(LiveRoomSettingActivity.this, "获取RoomToken失败");
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return RoomToken.class;
            }
        });

    }


    /**
     * Same as `intWithRoomName` but with no `isLoading` guard and no permission request;
     * `ENTER_ROOM_NAME` comes from the response's `roomName`.
     */
    public void userEnterRoom(final String roomName) {
        zhiyueModel.enterRoom(LiveRoomSettingActivity.this, roomName, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    EnterRoomModel model = (EnterRoomModel) response.getData();
                    AppLogger.logInfo(TAG, "EnterRoomModel：" + JsonUtils2.toJson(model));
                    if (model.code == 0 && model.data != null) {
                        ChatroomKit.setCurrentUser(model.data.selfUser);

                        Intent intent = new Intent(LiveRoomSettingActivity.this, LiveRoomActivity.class);
                        intent.putExtra("ROLE", Config.USER_ROLE[2]);
                        intent.putExtra("ENTER_ROOM_INFO", model);
                        intent.putExtra("ENTER_ROOM_NAME", model.data.roomName);
                        intent.putExtra("ROOM_ID", model.data.id);
                        intent.putExtra("EXTRA_SHOW_ROOM_ID", model.data.roomId);
                        LiveRoomSettingActivity.this.startActivity(intent);
                    } else {
                        ToastUtils.s(LiveRoomSettingActivity.this, "获取房间信息失败");
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return EnterRoomModel.class;
            }
        });
    }

    /**
     * Accepts 1 to 10 characters, each an ASCII letter, a digit or a CJK ideograph in
     * U+4E00–U+9FA5. "Room1" passes; "Room 1" fails on the space, and an 11-character name fails
     * on length.
     */
    public static boolean isRoomNameOk(String roomName) {
        return Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]{1,10}$").matcher(roomName).matches();
    }


    /**
     * Closes the screen just as the `setting_back` click does.
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every path pairs this enter with one `onClickEventExit`; the early returns call it
        // themselves before leaving.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Enters with the raw trimmed text, skipping both `handleRoomInfo` and the permission
            // request.
            case R.id.sub1_begin_live:
                userEnterRoom(mRoomNameEditText.getText().toString().trim());
                break;
            // Validate, then `CODE_JOIN_ROOM`, which leads to `guanzhonglianmai` once all
            // permissions are granted.
            case R.id.sub_begin_live:
                if (!handleRoomInfo()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                requestPermissions(CODE_JOIN_ROOM);
                break;
            case R.id.setting_back:
                finish();
                break;

            //选择人数
            case R.id.setting_room_people_num:
                showChoosePeopleNumDialog();
                break;

            // 开始直播
            case R.id.confirm_begin_live:
                // Validate, then `CODE_START_ROOM`, which leads to `startConference(mRoomName)`.
                if (!handleRoomInfo()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                requestPermissions(CODE_START_ROOM);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The confirm listener casts the clicked view's tag to `int`, so the dialog must tag the view
     * it passes with an `Integer` count.
     */
    private void showChoosePeopleNumDialog() {
        new LiveRoomSettingUserNumDialog.Builder(LiveRoomSettingActivity.this)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mUserNum = (int) v.getTag();
                        mRoomPeopleNumTextView.setText(mUserNum + "");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).build().show();
    }

    /**
     * Sends `clipID`, the name and the count as a string (3 becomes "3"). On success it saves the
     * push URL, sets the home user as current chatroom user and opens the room with
     * `Config.USER_ROLE[0]`.
     */
    private void startConference(final String roomName) {
        zhiyueModel.getLiveRoomToken(LiveRoomSettingActivity.this, clipID, roomName, String.valueOf(mUserNum), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    LiveRoomInfo info = (LiveRoomInfo) response.getData();
                    AppLogger.logInfo(TAG, "LiveRoomInfo code：" + info.getCode());
                    if (info.getCode() == 0 && info.getData() != null) {
                        Data data = info.getData();
                        String roomToken = data.getRoomToken();
                        //token为null弹框
                        if (roomToken == null) {
                            ToastUtils.s(LiveRoomSettingActivity.this, getString(R.string.null_room_token_toast));
                            return;
                        }
                        // `apply` updates the in-memory preferences at once, so `publish_url` is
                        // already readable in this process when the next screen starts.
                        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
                        editor.putString("publish_url", data.getPushFlow());
                        editor.apply();
                        ChatroomKit.setCurrentUser(data.getHomeUser());
                        Intent intent = new Intent(LiveRoomSettingActivity.this, LiveRoomActivity.class);
                        intent.putExtra("ROOM_ID", data.getId());
                        intent.putExtra("ROOM_TOKEN", roomToken);
                        intent.putExtra("ROLE", Config.USER_ROLE[0]);
                        intent.putExtra("EXTRA_QNROOM_NAME", data.getQnRoomName());
                        intent.putExtra("USER_ID", zhiyueModel.getUserId());
                        intent.putExtra("RCROOM_ID", data.getRcRoomId());
                        intent.putExtra("ENTER_HOME_USER", data.getHomeUser());
                        intent.putExtra("ENTER_ROOM_NAME", roomName);
                        intent.putExtra("EXTRA_SHOW_ROOM_ID", data.getRoomId());
                        startActivity(intent);
                    } else {
                        ToastUtils.s(LiveRoomSettingActivity.this, "获取RoomToken失败");
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return LiveRoomInfo.class;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the `super` calls with
        // instrumentation hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveRoomSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveRoomSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveRoomSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveRoomSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveRoomSettingActivity.class.getName());
        super.onStop();
    }
}
