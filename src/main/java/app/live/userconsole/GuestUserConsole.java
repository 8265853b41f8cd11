/*
 * Sends a guest's live-room requests to the application model and turns each reply into a listener
 * event. Of the interface methods, only joinLiveRoom, applyJoinMic2 and agreeJoinMic2 send
 * requests. Each one passes this console and an anonymous ResponseCallback to a ZhiyueApplication
 * model method. The callback names the class to parse, logs the exchange and then reports to the
 * inherited getCallback() listener. A request counts as a success only when the transport succeeds
 * and the body code is 0; every other outcome goes to onActionError, tagged with the same action.
 */
package app.live.userconsole;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;

import app.live.user.console.BaseUserConsole;
import app.util.AppLogger;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class GuestUserConsole extends BaseUserConsole implements UserConsole {

    @Override
    public void joinLiveRoom(String roomId) {
        // Sends the model's leaveLiveRoom request with the room id and a flag of 0, so the
        // listener sees LEAVE_LIVE_ROOM events. MicUserConsole sends the same request with 1.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveLiveRoom(this, roomId, 0,
                new ResponseCallback<BaseResponse>() {

                    // Tells the callback which class to parse the body into. It must match the
                    // cast below, or reading getData() as BaseResponse would throw
                    // ClassCastException.
                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        // Lets ResponseCallback run its own handling before this class dispatches
                        // the reply.
                        super.onResponse(response);

                        // Logs the URL, params and parsed body at verbose level under the
                        // inherited TAG, whatever the outcome.
                        AppLogger.logVerbose(TAG, String.format("request leave live room, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        // There are two layers of failure: isSuccess() covers the HTTP exchange,
                        // and getCode() covers the server's answer inside a parsed body.
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            if (resp.getCode() == 0) {
                                // The listener may be unset, so each branch checks getCallback()
                                // before use; with no listener the outcome is dropped.
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, resp);
                            } else {
                                // The server refused the request, so the body's own code and
                                // message are forwarded.
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // The transport failed and there is no usable body, so the code and
                            // error message come from the HttpResponse itself.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.LEAVE_LIVE_ROOM, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void setSelfMuteMic(boolean mute, String roomId, String micUserId) {

    }

    @Override
    public void setSelfMuteCamera(boolean mute, String roomId, String micUserId) {

    }

    @Override
    public void inviteJoinMic2(String roomId, int inviteOptions, String userId) {

    }

    @Override
    public void applyJoinMic2(String roomId, int applyOptions) {
        // Sends the apply-to-join-mic request with applyOptions passed through unchanged. Replies
        // follow the same three-way dispatch as joinLiveRoom, tagged APPLY_JOIN_MIC.
        ZhiyueApplication.getInstance().getZhiyueModel().applyJoinMic(this, roomId, applyOptions,
                new ResponseCallback<BaseResponse>() {

                    @Override
                    public Class<BaseResponse> parserResultBean() {
                        return BaseResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request apply join mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            BaseResponse resp = (BaseResponse) response.getData();
                            // Code 0 is the only success value; the parsed body goes to the
                            // listener as the result.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.APPLY_JOIN_MIC, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.APPLY_JOIN_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // A transport failure is reported with the HttpResponse's own code and
                            // error message.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.APPLY_JOIN_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void kickOutMic(String userId, String roomId) {

    }

    @Override
    public void refuseJoinMic(String userId, String roomId) {

    }

    @Override
    public void kickOutMic2(String roomId, int mode) {

    }

    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {

    }

    @Override
    public void leaveMic(String roomId, String userId) {

    }

    @Override
    public void leaveMic2(String userId, String roomId, int mode) {

    }

    @Override
    public void agreeJoinMic2(String roomId, int operation, String userId) {
        // Passes userId and operation to the model's joinMic and reports every outcome under
        // AGREE_JOIN_MIC.
        ZhiyueApplication.getInstance().getZhiyueModel().joinMic(this, userId, operation,
                new ResponseCallback<JoinMicResponse>() {

                    // Parses into JoinMicResponse rather than BaseResponse, so the object handed
                    // to onActionResult is a JoinMicResponse. The cast below depends on this
                    // class.
                    @Override
                    public Class<JoinMicResponse> parserResultBean() {
                        return JoinMicResponse.class;
                    }

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        AppLogger.logVerbose(TAG, String.format("request join mic, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                        if (response.isSuccess()) {
                            JoinMicResponse resp = (JoinMicResponse) response.getData();
                            // Only code 0 reaches onActionResult; any other code goes to
                            // onActionError with the body's message.
                            if (resp.getCode() == 0) {
                                if (getCallback() != null)
                                    getCallback().onActionResult(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, resp);
                            } else {
                                if (getCallback() != null)
                                    getCallback().onActionError(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, resp.getCode(), resp.getMessage());
                            }
                        } else {
                            // Without a successful transport, the error fields come from the
                            // HttpResponse rather than from a parsed body.
                            if (getCallback() != null)
                                getCallback().onActionError(UserConsoleCallback.UserActionEnum.AGREE_JOIN_MIC, response.getCode(), response.getErrorMessage());
                        }
                    }

                });
    }

    @Override
    public void closeLiveRoom2(String roomId) {

    }

    @Override
    public void applyStreamState(boolean open, String roomId) {

    }
}
