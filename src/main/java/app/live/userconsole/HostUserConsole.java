/*
 * Sends a host's live-room control requests to the application model and reports each outcome to
 * the inherited listener as a UserActionEnum event. These requests cover the self-mute mic and
 * camera toggles, inviting, kicking off the mic, agreeing, refusing, forced mic changes and
 * closing the room. Each request method builds an anonymous ResponseCallback that names the class
 * to parse, logs the exchange and then dispatches the reply. A transport success with body code 0
 * calls onActionResult; any other outcome calls onActionError under the same action.
 * setSelfMuteMic and leaveMic2 both go through operateMic and share its operation codes.
 */
package app.live.userconsole;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;

import app.live.user.console.BaseUserConsole;
import app.util.AppLogger;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class HostUserConsole extends BaseUserConsole implements UserConsole {

    @Override
    public void setSelfMuteMic(boolean mute, String roomId, String userId) {
        // Maps the flag to an operation code: mute true gives 0 and false gives 1. The same value
        // also picks the reported action, so 0 is reported as SELF_MUTE_MIC_CANCEL and 1 as
        // SELF_MUTE_MIC.
        int operate = !mute ? 1 : 0;

        // The anonymous callback captures operate, so it must stay effectively final; assigning it
        // again would not compile.
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, roomId, userId, operate, new ResponseCallback<BaseResponse>() {

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                // getParams() is dereferenced here with toString(), so a null params object would
                // throw NullPointerException instead of printing "null" as String.format does on
                // its own.
                AppLogger.logVerbose(TAG, String.format("request operate mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams().toString(), response.getData()));
                // isSuccess() judges the HTTP exchange; the body code is checked only after that
                // succeeds.
                if (response.isSuccess()) {
                    BaseResponse resp = (BaseResponse) response.getData();
                    if (resp.getCode() == 0) {
                        // Both the result branch and the error branches derive the action from
                        // operate, so one toggle always reports under a single action name.
                        if (getCallback() != null)
                            getCallback().onActionResult(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, resp);
                    } else {
                        if (getCallback() != null)
                            getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, resp.getCode(), resp.getMessage());
                    }
                } else {
                    // A transport failure takes its code and message from the HttpResponse, since
                    // no body was parsed.
                    if (getCallback() != null)
                        getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, response.getCode(), response.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void setSelfMuteCamera(boolean mute, String roomId, String userId) {
        // Uses the same 0/1 mapping as setSelfMuteMic but sends it to operateCamera; for example,
        // mute true sends 0.
        int operate = !mute ? 1 : 0;

        ZhiyueApplication.getInstance().getZhiyueModel().operateCamera(this, roomId, userId, operate, new ResponseCallback<BaseResponse>() {

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                AppLogger.logVerbose(TAG, String.format("request operate mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams().toString(), response.getData()));
                if (response.isSuccess()) {
                    BaseResponse resp = (BaseResponse) response.getData();
                    if (resp.getCode() == 0) {
                        // The action choice mirrors the mic toggle: operate 0 reports
                        // SELF_MUTE_CAMERA_CANCEL and operate 1 reports SELF_MUTE_CAMERA.
                        if (getCallback() != null)
                            getCallback().onActionResult(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, resp);
                    } else {
                        if (getCallback() != null)
                            getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, resp.getCode(), resp.getMessage());
                    }
                } else {
                    // Transport failure: the code and error message come from the HttpResponse.
                    if (getCallback() != null)
                        getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, response.getCode(), response.getErrorMessage());
                }
            }

        });
    }

    /**
     * 邀请用户连麦
     */
    @Override
    public void inviteJoinMic2(String roomId, int inviteOptions, String userId) {
        // The model takes roomId, userId, options, while this method's parameters come as roomId,
        // options, userId; inviteOptions is passed through unchanged.
        ZhiyueApplication.getInstance().getZhiyueModel().inviteJoinMic(this, roomId, userId, inviteOptions,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request invite join mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            // Only code 0 counts as success; the parsed BaseResponse goes to the
                            // listener under INVITE_JOIN_MIC.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.INVITE_JOIN_MIC, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.INVITE_JOIN_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // Transport failure is reported with the HttpResponse's own code and
                            // error message.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.INVITE_JOIN_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void applyJoinMic2(String roomId, int applyOptions) {

    }

    @Override
    public void kickOutMic(String userId, String roomId) {
        // The model call takes userId before roomId, the same order as this method's parameters.
        ZhiyueApplication.getInstance().getZhiyueModel().kickOutMic(this, userId, roomId,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request kick out mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.KICK_OUT_MIC, userId);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.KICK_OUT_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // Transport failure is reported under KICK_OUT_MIC with the
                            // HttpResponse's code and message.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.KICK_OUT_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    /**
     * 接受连麦申请
     */
    @Override
    public void agreeJoinMic2(String roomId, int operation, String userId) {
        // Passes userId then roomId to the model's agreeJoinMic, the reverse of this method's
        // parameter order, and reports under AGREE_JOIN_MIC.
        ZhiyueApplication.getInstance().getZhiyueModel().agreeJoinMic(this, userId, roomId,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request agree join mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            // Code 0 hands the parsed body to onActionResult; any other code
                            // forwards the body's own code and message.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void joinLiveRoom(String roomId) {

    }

    @Override
    public void refuseJoinMic(String userId, String roomId) {
        // Refusing is done through the model's kickOutLiveRoom with the room id, the user id and a
        // fixed 0. The outcome reaches the listener as KICK_OUT_LIVE_ROOM.
        ZhiyueApplication.getInstance().getZhiyueModel().kickOutLiveRoom(this, roomId, userId, 0,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request kick out live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            // Only code 0 calls onActionResult; a nonzero code and a transport
                            // failure both go to onActionError.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.KICK_OUT_LIVE_ROOM, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.KICK_OUT_LIVE_ROOM, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.KICK_OUT_LIVE_ROOM, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void kickOutMic2(String subMicMuteState, int micIndex) {

    }

    /**
     * 强制修改用户麦克风状态
     */
    @Override
    public void leaveMic2(String userId, String roomId, int type) {
        // 将模式转换为麦克风操作码
        int operate;
        // Type 0 sends 2, type 1 sends 3, type 2 sends 0, and any other value, negatives included,
        // falls through to 1. For example, type 1 results in operateMic(..., 3, ...). Codes 0 and
        // 1 are the same ones setSelfMuteMic sends.
        if (type == 0) {
            operate = 2;
        } else if (type == 1) {
            operate = 3;
        } else if (type == 2) {
            operate = 0;
        } else {
            operate = 1;
        }

        // operate is assigned exactly once on every path, so it is effectively final and the
        // callback below can capture it.
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, roomId, userId, operate, new ResponseCallback<BaseResponse>() {

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                AppLogger.logVerbose(TAG, String.format("request force mute mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams().toString(), response.getData()));
                if (response.isSuccess()) {
                    BaseResponse resp = (BaseResponse) response.getData();
                    if (resp.getCode() == 0) {
                        // Every type is reported as FORCE_MUTE_MIC with the target user's id, so
                        // the event carries no operation code.
                        if (getCallback() != null)
                            getCallback().onActionResult(UserConsoleCallback.UserActionEnum.FORCE_MUTE_MIC, userId);
                    } else {
                        if (getCallback() != null)
                            getCallback().onActionError(UserConsoleCallback.UserActionEnum.FORCE_MUTE_MIC, resp.getCode(), resp.getMessage());
                    }
                } else {
                    // Transport failure takes its code and message from the HttpResponse.
                    if (getCallback() != null)
                        getCallback().onActionError(UserConsoleCallback.UserActionEnum.FORCE_MUTE_MIC, response.getCode(), response.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {

    }

    @Override
    public void leaveMic(String roomId, String userId) {

    }

    @Override
    public void closeLiveRoom2(String roomId) {
        // Parses into CloseLiveRoomResponse; on success that object, not a plain BaseResponse, is
        // handed to onActionResult under CLOSE_LIVE_ROOM.
        ZhiyueApplication.getInstance().getZhiyueModel().closeLiveRoom(this, roomId,
                new ResponseCallback<CloseLiveRoomResponse>() {

                    @Override
                    public Class<CloseLiveRoomResponse> parserResultBean() {
                        // This class must match the cast below, or getData() would fail with
                        // ClassCastException.
                        return CloseLiveRoomResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request close room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            CloseLiveRoomResponse resp = (CloseLiveRoomResponse) response.getData();
                            // Code 0 is the only success value; anything else forwards the body's
                            // code and message.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.CLOSE_LIVE_ROOM, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.CLOSE_LIVE_ROOM, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // With no successful transport, the error comes from the HttpResponse
                            // itself.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.CLOSE_LIVE_ROOM, response.getCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void applyStreamState(boolean open, String roomId) {

    }

}
