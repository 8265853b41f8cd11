/*
 * Handles the call bridge request by reading a phone number plus optional type, user and title
 * parameters. For any type other than job, it shows the call dialog directly. For type job, it
 * first reports the action to the server through welvivoOp and dials only when the server answers
 * with code 0. Any throwable during dispatch is logged and swallowed, so a bad parameter never
 * propagates back to the web view.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.comment.LinkJumper;
import app.image.upload.CallDialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class CallJsApi extends JsApi {
    public Activity activity;
    public static int callId = 1;

    public WebView webView;
    public CallJsApi(Activity activity, WebView webView) {
        super("call", callId);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {

        try{
            final String phone = getPhone();
            AppLogger.logVerbose("CallJsApi", "DoPhoneJsApi doJsApi  telephone: " + phone);
            // A blank or null phone means nothing happens at all, not even the server report.
            if (StringUtils.hasText(phone)) {
                if ("job".equals(getType())) {
                    // phone is final so the asynchronous callback can capture it, and the server
                    // reply decides whether dialing goes ahead.
                    ZhiyueApplication.getInstance().getZhiyueModel().welvivoOp(activity, getUserArg(), getTitleArg(), "1", new ResponseCallback<JobActionResult>() {
                        @Override
                        public void onResponse(HttpResponse response) throws IOException {
                            super.onResponse(response);
                            if (response.isSuccess()) {
                                JobActionResult jobResult = (JobActionResult) response.getData();
                                // Code 0 lets the call proceed. For example, code 3 with a jsapi
                                // string jumps to that link instead. Code 3 with only a message
                                // shows the message as a centred toast, and with neither nothing
                                // visible happens.
                                if (jobResult.getCode() == 0) {
                                    dialPhone(CallJsApi.this,phone);
                                } else {
                                    if (StringUtils.hasText(jobResult.getJsapi())) {
                                        AppLogger.logInfo("CallJsApi","op result jsapi : " + jobResult.getJsapi());
                                        LinkJumper.jump(activity, new LinkBvo("url",jobResult.getJsapi()));
                                    } else if (StringUtils.hasText(jobResult.getMessage())) {
                                        ToastUtils2.showCenteredText(activity, jobResult.getMessage());
                                    }
                                }
                            }
                        }
                        @Override
                        public Class parserResultBean() {
                            return JobActionResult.class;
                        }
                    });
                } else {
                    callPhone(phone);
                }
            }


        }catch(Throwable e) {
            AppLogger.logWarning("CallJsApi","DoPhoneJsApi error ", e);
        }
    }

    public final void callPhone(String phone) {
        CallDialogHelper.showDialogWithParams(ZhiyueApplication.getInstance().getZhiyueModel(), activity, phone, "", "jsapi", "", "", "", "");
    }

    public String getUserArg() {
        return getApiParam2(2);
    }

    public String getTitleArg() {
        return getApiParam2(3);
    }

    public String getType() {
        return getApiParam2(1);
    }

    public String  getPhone(){
        return getApiParam2(0);
    }

    public static void dialPhone(CallJsApi caller, String number) {
        caller.callPhone(number);
    }
}
