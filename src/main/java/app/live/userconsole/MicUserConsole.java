/*
 * Sends the requests of a user on the mic to the application model: toggling their own mic and
 * camera, leaving the mic, and the live-room leave request. Each outcome reaches the inherited
 * listener as a UserActionEnum event. Every request uses an anonymous ResponseCallback that names
 * the parse class, logs the exchange and then dispatches the reply. It calls onActionResult only
 * when the transport succeeded and the body code is 0, and onActionError otherwise under the same
 * action. The mute toggles send the same 0/1 operation codes as HostUserConsole.
 */
package app.live.userconsole;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;

import app.live.user.console.BaseUserConsole;
import app.util.AppLogger;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class MicUserConsole extends BaseUserConsole implements UserConsole {

    @Override
    public void setSelfMuteMic(boolean mute, String roomId, String userId) {
        // mute true sends 0 and false sends 1. For example, unmuting sends operateMic(..., 1, ...)
        // and, on success, reports SELF_MUTE_MIC.
        int operate = !mute ? 1 : 0;
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, roomId, userId, operate, new ResponseCallback<BaseResponse>() {

            @Override
            public Class<BaseResponse> parserResultBean() {
                return BaseResponse.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                // getParams() is dereferenced with toString(), so a null params object throws here
                // rather than printing "null".
                AppLogger.logVerbose(TAG, String.format("request operate mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams().toString(), response.getData()));
                if (response.isSuccess()) {
                    BaseResponse resp = (BaseResponse) response.getData();
                    if (resp.getCode() == 0) {
                        // The reported action is derived from operate, not from mute, in the
                        // result branch and both error branches.
                        if (getCallback() != null)
                            getCallback().onActionResult(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, resp);
                    } else {
                        if (getCallback() != null)
                            getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, resp.getCode(), resp.getMessage());
                    }
                } else {
                    // Transport failure is reported with the HttpResponse's own code and error
                    // message.
                    if (getCallback() != null)
                        getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_MIC, response.getCode(), response.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void setSelfMuteCamera(boolean mute, String roomId, String micUserId) {
        // The camera uses the same mapping: mute true gives 0, reported as
        // SELF_MUTE_CAMERA_CANCEL, and false gives 1, reported as SELF_MUTE_CAMERA.
        int operate = !mute ? 1 : 0;
        // The request targets micUserId, passed after roomId in the model's order of room then
        // user; operate is captured by the callback and must stay effectively final.
        ZhiyueApplication.getInstance().getZhiyueModel().operateCamera(this, roomId, micUserId, operate, new ResponseCallback<BaseResponse>() {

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
                        // Only code 0 reaches onActionResult; a nonzero code forwards the body's
                        // own code and message.
                        if (getCallback() != null)
                            getCallback().onActionResult(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, resp);
                    } else {
                        if (getCallback() != null)
                            getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, resp.getCode(), resp.getMessage());
                    }
                } else {
                    if (getCallback() != null)
                        getCallback().onActionError(operate == 0 ? UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA_CANCEL : UserConsoleCallback.UserActionEnum.SELF_MUTE_CAMERA, response.getCode(), response.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void leaveMic(String roomId, String userId) {
        // The model's leaveMic takes only this console, the user id and the callback; the room id
        // is not passed to it.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveMic(this, userId,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request leave mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        // isSuccess() covers the HTTP exchange; getCode() then distinguishes
                        // acceptance (0) from a server refusal.
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.LEAVE_MIC, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // Transport failure takes its code and message from the HttpResponse,
                            // since no body was parsed.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void joinLiveRoom(String roomId) {
        // Sends the model's leaveLiveRoom with flag 1 where GuestUserConsole sends 0, and reports
        // under LEAVE_LIVE_ROOM.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveLiveRoom(this, roomId, 1,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request leave live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            // Only code 0 hands the parsed body to the listener; any other code
                            // goes to onActionError.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // Transport failure is reported under LEAVE_LIVE_ROOM with the
                            // HttpResponse's code and error message.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void applyJoinMic2(String roomId, int applyOptions) {

    }

    @Override
    public void kickOutMic(String userId, String roomId) {

    }

    @Override
    public void agreeJoinMic2(String roomId, int operation, String userId) {

    }

    @Override
    public void refuseJoinMic(String userId, String roomId) {

    }

    @Override
    public void kickOutMic2(String subMicMuteState, int micIndex) {

    }

    @Override
    public void leaveMic2(String userId, String roomId, int type) {

    }

    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {

    }

    @Override
    public void closeLiveRoom2(String roomId) {

    }

    @Override
    public void applyStreamState(boolean open, String roomId) {

    }

    @Override
    public void inviteJoinMic2(String roomId, int inviteOptions, String userId) {

    }

}
