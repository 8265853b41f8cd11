/*
 * Drives one order's payment from an Activity. pay2 asks the backend for pay parameters for the
 * chosen channel and, for a nonzero amount, hands them to the Alipay, WeChat or Ping++ SDK. The
 * SDK outcome comes back by one of three paths: the Alipay handler, onActivityResult for Ping++,
 * or checkWxPayResult for WeChat. Each of these ends in onPaySuccess or onPayFailed, which report
 * the outcome through reportPayResult, so the listener hears of an SDK success only after the
 * server accepts that report, or at once in jsapi mode. Each background request calls
 * notifyLoadingShow when it starts and notifyLoadingHide when it ends. The controller registers
 * itself on a ZhiyueActivity host via setPayController2, and detach removes it.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.OrderWxPayResultManager;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParam;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.guanquan.R;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.image.upload.OrderFeeInfo;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.alipay.AlipayResult;

import java.util.List;

public class PayController2 {
    private Activity activity;
    private String orderId;
    private String userToken;
    /**
     * Callback value from the server, refreshed from the pay-parameter response and from each
     * report response, and passed to every listener callback; it stays null until one of those
     * sets it.
     */
    private String webCb;
    /**
     * Fee info for the order; pay2 does nothing while it is null, and fetchPayInfo replaces it
     * only on a code "0" response that carries data.
     */
    private OrderFeeInfo payInfo;
    private PayResultListener resultListener;
    private LoadingListener loadingListener;
    private final ZhiyueModel model;
    private final IWXAPI wxApi;
    /**
     * Channel of the current payment, kept so onActivityResult can report the Ping++ outcome
     * against the method pay2 was last called with.
     */
    private String payMethodId;
    /**
     * When true, pay2 reports a statistics event before launching Alipay or WeChat.
     */
    private boolean statEnabled;
    /**
     * In that mode reportPayResult sends no request and forwards only a success to the listener.
     */
    private boolean jsapi;//是否是jsapi打开第三方h5  是的话不再做任何逻辑
    /**
     * Set true just before Ping++ launches; only setPaying clears it, so the host decides when a
     * payment is over.
     */
    private boolean paying = false;

    public interface PayInfoCallback {
        void onPayInfoLoaded(OrderFeeInfo payInfo);
    }

    public interface AppPayItemsCallback {
        void onAppPayItemsLoaded(List<AppPayItem> items);
    }

    /**
     * onPaySuccess is reached only through a success report, while onPayFailed from an SDK result
     * is always followed by onPayError with code "-1" and a display text.
     */
    public interface PayResultListener {
        void onPayFailed(String errCode, String channelType);
        void onPaySuccess(String webCb);
        void onPayError(String errCode, String errMsg, String webCb);
    }

    public interface LoadingListener {
        void showLoading();
        void hideLoading();
    }

    public PayController2(Activity activity, String orderId, String userToken, OrderFeeInfo payInfo,
                          PayResultListener resultListener, LoadingListener loadingListener) {
        this(activity, orderId, userToken, payInfo, resultListener, loadingListener, false);
    }

    /**
     * The activity's Application must be a ZhiyueApplication, or the casts below throw
     * ClassCastException; the WeChat API is built from the application's WeChat app id.
     */
    public PayController2(Activity activity, String orderId, String userToken, OrderFeeInfo payInfo,
                          PayResultListener resultListener, LoadingListener loadingListener, boolean jsapi) {
        this.activity = activity;
        this.orderId = orderId;
        this.userToken = userToken;
        this.payInfo = payInfo;
        this.resultListener = resultListener;
        model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        wxApi = WXAPIFactory.createWXAPI(activity,
                ((ZhiyueApplication) activity.getApplication()).getWxAppId());
        this.loadingListener = loadingListener;
        this.jsapi=jsapi;

        // The host keeps a reference to this controller until detach clears it.
        if (activity instanceof ZhiyueActivity) {
            ((ZhiyueActivity) activity).setPayController2(this);
        }
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * The callback always receives the payInfo field: the new value on success, the previous value
     * (possibly null) otherwise.
     */
    public void fetchPayInfo(final PayInfoCallback callback) {
        new ImageUploadTask2<PayInfoMeta>() {
            @Override
            public void query(ImageUploadTask2<PayInfoMeta>.ImageUploadResult result)
                    throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().payPayInfo(orderId, userToken);
            }
        }.setCallback(new QueryTask.QueryCallback<PayInfoMeta>() {

            @Override
            public void onBegin() {
                notifyLoadingShow();
            }

            @Override
            public void handle(Exception error, PayInfoMeta data, int size) {
                notifyLoadingHide();

                // A code "0" response with null data fails this check but matches neither error
                // branch, so no error is reported and the old payInfo is kept.
                if (error == null && data != null && StringUtils.nullSafeEquals(data.getCode(), "0")
                        && data.getData() != null) {
                    payInfo = data.getData();
                } else {
                    if (error != null) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1", error.getMessage(), webCb);
                        }
                    } else if (data != null && !StringUtils.nullSafeEquals(data.getCode(), "0")) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1", data.getMessage(), webCb);
                        }
                    }
                }

                // Runs after any error report too, so the callback must cope with a stale or null
                // payInfo.
                if (callback != null) {
                    callback.onPayInfoLoaded(payInfo);
                }

            }

        }).execute();
    }

    /**
     * Reads the pay channel list with the local copy first; a failure or an empty list shows a
     * toast, and the callback still gets the list, which may be null or empty.
     */
    public void fetchAppPayItems(final AppPayItemsCallback callback) {
        new ImageUploadTask2<List<AppPayItem>>() {
            @Override
            public void query(ImageUploadTask2<List<AppPayItem>>.ImageUploadResult result)
                    throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel()
                        .getAppPay(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST);

                String ids = "";
                for (AppPayItem item : result.data) {
                    ids += item.getId() + " ";

                }
                Log.d("PayController", "query: " );
            }
        }.setCallback(new QueryTask.QueryCallback<List<AppPayItem>>() {

            @Override
            public void onBegin() {
                notifyLoadingShow();
            }

            @Override
            public void handle(Exception error, List<AppPayItem> data, int size) {
                notifyLoadingHide();

                // An error takes precedence over an empty list, so at most one toast shows.
                if (error != null) {
                    ToastUtils2.showCenteredText(activity, error.getMessage());
                } else if (data == null || data.size() <= 0) {
                    ToastUtils2.showResource(activity, R.string.get_fail);
                }

                if (callback != null) {
                    callback.onAppPayItemsLoaded(data);
                }
            }
        }).execute();
    }

    /**
     * The host Activity must forward its results here; only Ping++'s request code is handled, and
     * any other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理 Ping++ 支付控件返回的支付结果
         */

        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // data and its extras must be non-null here, or this line throws.
            String result = data.getExtras().getString("pay_result");
            // Any value other than "success" counts as failure, and the numeric resultCode, not
            // the result string, becomes the error code.
            if ("success".equals(result)) {
                onPaySuccess(payMethodId);
            } else {
                String text = result + " " + data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                if (StringUtils.hasText(extraMsg)) {
                    text += ("(" + extraMsg + ")");
                }
                onPayFailed(resultCode + "", payMethodId);
            }
        }
    }


    public void detach() {
        if (activity instanceof ZhiyueActivity) {
            ((ZhiyueActivity) activity).setPayController2(null);
        }
    }


    /**
     * Does nothing until the WeChat result store holds an entry for orderId; the entry is cleared
     * before dispatch, so a second call does not report the same result again.
     */
    public void checkWxPayResult() {
        OrderWxPayResultManager wxPayReceiver = ZhiyueApplication.getInstance()
                .getZhiyueModel().getOrderManagers().getOrderWxPayResultManager();

        ActionMessage wxPayReceiverItem = wxPayReceiver.getItem(orderId);

        if (wxPayReceiverItem != null) {

            wxPayReceiver.clear(orderId);

            // Any other code, for example -2, goes to onPayFailed as "-2" with channel "102",
            // which selects the order_pay_fail_wx_cancel text.
            if (wxPayReceiverItem.getCode() == 0) {// 成功
                onPaySuccess("102");
            } else {
                onPayFailed(wxPayReceiverItem.getCode() + "", "102");
            }
        }
    }

    public  boolean isPaying() {
        return this.paying;
    }
    public void setPaying(boolean pay){
        this.paying = pay;
    }


    /**
     * Validates the request, fetches the pay parameters off the main thread, and then, on the main
     * thread, either completes a zero-amount payment or hands the parameters to the channel's SDK.
     */
    public void pay2(String payMethodId){
        AppLogger.logVerbose("PayController", "pay start");
        if (payInfo == null) {
            AppLogger.logVerbose("PayController", "pay iPayInfo == null");
            return;
        } else if (payInfo.getPayAmount() == 0) {
            AppLogger.logVerbose("PayController", "pay iPayInfo.getPayAmount() <= 0");
            payMethodId = "104";
        } else if (StringUtils.isBlank(payMethodId)) {
            AppLogger.logVerbose("PayController", "pay StringUtils.isBlank(payMethodId)");
            if (resultListener != null) {
                resultListener.onPayError("-1",
                        activity.getString(R.string.pay_order_channel_no_selectd), webCb);
            }
            return;
        }
        // Stored before the request, so a later Ping++ result is attributed to this method.
        this.payMethodId=payMethodId;

        // A final copy is needed because the parameter is reassigned above, and the anonymous task
        // can only capture final or effectively final locals.
        final String method = payMethodId;
        new AsyncTask<Void, Void, OrderPayParams>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                notifyLoadingShow();
            }

            @Override
            protected OrderPayParams doInBackground(Void... params) {
                OrderPayParams orderPayParams = null;
                try {

                    // Any exception is swallowed and leaves null, which onPostExecute reports as a
                    // failure; both amounts are read from payInfo when the task runs.
                    orderPayParams = model.payPay(orderId, userToken, method,
                            payInfo.getAccountAmount(), payInfo.getPayAmount());

                } catch (Exception e) {
                    // 获取失败时返回 null
                }
                return orderPayParams;
            }

            @Override
            protected void onPostExecute(OrderPayParams orderPayParams) {
                super.onPostExecute(orderPayParams);
                notifyLoadingHide();

                // webCb is taken even from a response with a nonzero code, so the error callbacks
                // below can carry it.
                if (orderPayParams != null && orderPayParams.getInfo() != null) {
                    webCb = orderPayParams.getInfo().getWebCb();
                }

                if (StringUtils.nullSafeEquals(method, "104")) {// 零元支付无需调起第三方的支付
                    // For "104", code 0 is final success delivered straight to the listener,
                    // without calling reportPayResult.
                    if (orderPayParams == null) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1",
                                    activity.getString(R.string.error_unknown), webCb);
                        }
                    } else {
                        if (orderPayParams.getCode() != 0) {
                            if (resultListener != null) {
                                resultListener.onPayError(orderPayParams.getCode() + "",
                                        orderPayParams.getMessage(), webCb);
                            }
                        } else {
                            if (resultListener != null) {
                                resultListener.onPaySuccess(webCb);
                            }
                        }
                    }
                } else {
                    if (orderPayParams == null) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1", "获取支付参数失败", webCb);
                        }
                    } else {
                        if (orderPayParams.getCode() != 0) {
                            if (resultListener != null) {
                                resultListener.onPayError(orderPayParams.getCode() + "",
                                        orderPayParams.getMessage(), webCb);
                            }
                        } else {
                            // Every SDK branch needs the query parameters; without them the
                            // payment stops here.
                            if (orderPayParams.getQueryParams() == null) {
                                if (resultListener != null) {
                                    resultListener.onPayError("-1", "获取支付参数出现未知错误",
                                            webCb);
                                }
                                return;
                            }

                            // Saves the launched method in the application-wide static field C;
                            // each launch overwrites it.
                            ZhiyueApplication.C = method;
                            Log.d("PayController", "onPostExecute: doPayMethodId: " + method);
                            // "101" launches Alipay, "102" WeChat, and "105" or "106" Ping++; any
                            // other method with code 0 does nothing more and calls no listener.
                            if (StringUtils.nullSafeEquals("101", method)) {
                                if (statEnabled) {
                                    ZhiyueApplication.getInstance().getDataStatistic().actionId = "13";
                                    StatisticalUtil.reportEvent("1",
                                            ZhiyueApplication.getInstance().getDataStatistic().serialNum,
                                            ZhiyueApplication.getInstance().getDataStatistic().entranceId,
                                            ZhiyueApplication.getInstance().getDataStatistic().goodId,
                                            ZhiyueApplication.getInstance().getDataStatistic().actionId);
                                }
                                startAlipay(null, orderPayParams);
                            } else if (StringUtils.nullSafeEquals("102", method)) {// weixin
                                if (statEnabled) {
                                    ZhiyueApplication.getInstance().getDataStatistic().actionId = "12";
                                    StatisticalUtil.reportEvent("1",
                                            ZhiyueApplication.getInstance().getDataStatistic().serialNum,
                                            ZhiyueApplication.getInstance().getDataStatistic().entranceId,
                                            ZhiyueApplication.getInstance().getDataStatistic().goodId,
                                            ZhiyueApplication.getInstance().getDataStatistic().actionId);
                                }
                                payByWechat(orderId, orderPayParams);
                            } else if (StringUtils.nullSafeEquals("106", method)
                                    || StringUtils.nullSafeEquals("105", method)) {// pingpp
                                payByPingpp(orderId, orderPayParams, method);
                            }
                        }
                    }
                }

            }
        }.execute();
    }
    /**
     * Sends the SDK outcome to the server, where result "1" means success and "-1" failure.
     */
    private void reportPayResult(final String method, final String result) {
        // In jsapi mode no request is made, and only a success is passed on, with the current
        // webCb.
        if(jsapi){
            if(StringUtils.nullSafeEquals(result, "1")) {
                if(resultListener!=null) {
                    resultListener.onPaySuccess(webCb);
                }
            }
            AppLogger.logInfo("PayController", "payReportPayResult isJsapi return");
            return;
        }

        new ImageUploadTask2<VoActionResult>() {
            @Override
            public void query(ImageUploadTask2<VoActionResult>.ImageUploadResult queryResult)
                    throws Exception {
                queryResult.data = ZhiyueApplication
                        .getInstance()
                        .getZhiyueModel()
                        .payReportPayResult(orderId, userToken, method, result);
            }
        }.setCallback(new QueryTask.QueryCallback<PayReportRespMeta>() {
            @Override
            public void onBegin() {
                notifyLoadingShow();
            }

            @Override
            public void handle(Exception error, PayReportRespMeta data, int size) {
                notifyLoadingHide();

                // webCb is refreshed from any response that has data, even one the server
                // rejected.
                if (data != null && data.getData() != null) {
                    webCb = data.getData().getWebCb();
                }
                if (error == null
                        && data != null
                        && (StringUtils.nullSafeEquals(data.getCode(), "0") || StringUtils
                        .nullSafeEquals(data.getCode(), "1"))) {// 0 表示成功，1 表示已成功
                    // An accepted failure report ends here without a callback, because onPayFailed
                    // has already told the listener.
                    if (StringUtils.nullSafeEquals(result, "1")) {
                        if (resultListener != null) {
                            resultListener.onPaySuccess(webCb);
                        }
                    }
                } else {
                    // Error precedence: the exception's message, then the server's message, then
                    // the generic unknown-error text.
                    if (error != null) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1", error.getMessage(), webCb);
                        }
                    } else if (data != null) {
                        if (resultListener != null) {
                            resultListener.onPayError("-1", data.getMessage(), webCb);
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onPayError("-1",
                                    activity.getString(R.string.error_unknown), webCb);
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * Uses the first "charge" parameter to start the Ping++ payment, whose result returns through
     * onActivityResult; with no charge text nothing happens and no listener is called.
     */
    private void payByPingpp(String orderId, OrderPayParams p, String method) {
        String charge = null;
        for (OrderPayParam op : p.getQueryParams()) {
            if ("charge".equals(op.getK())) {
                charge = op.getV();
                break;
            }
        }

        if (StringUtils.hasText(charge)) {
            paying = true;
            Pingpp.createPayment(activity, charge);

        }
    }

    /**
     * Collects the seven WeChat fields from the key/value parameters; a later duplicate key
     * overwrites an earlier one, and unknown keys are ignored.
     */
    private void payByWechat(String orderId, OrderPayParams p) {
        String appId = null;
        String noncestr = null;
        String package_ = null;
        String partnerid = null;
        String prepayid = null;
        String timestamp = null;
        String sign = null;

        for (OrderPayParam op : p.getQueryParams()) {
            if ("appid".equals(op.getK())) {
                appId = op.getV();
            } else if ("noncestr".equals(op.getK())) {
                noncestr = op.getV();
            } else if ("package".equals(op.getK())) {
                package_ = op.getV();
            } else if ("partnerid".equals(op.getK())) {
                partnerid = op.getV();
            } else if ("prepayid".equals(op.getK())) {
                prepayid = op.getV();
            } else if ("timestamp".equals(op.getK())) {
                timestamp = op.getV();
            } else if ("sign".equals(op.getK())) {
                sign = op.getV();
            }
        }

        // Any blank field reports "-1" to the server and stops before WeChat is called.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(noncestr)
                || StringUtils.isBlank(package_) || StringUtils.isBlank(sign)
                || StringUtils.isBlank(partnerid) || StringUtils.isBlank(prepayid)
                || StringUtils.isBlank(timestamp)) {
            reportPayResult("102","-1");
            if (resultListener != null) {
                resultListener.onPayError("-1", "获取支付参数失败", webCb);
            }
            return;
        }

        // A missing WeChat app is also reported to the server as a failure, and the listener gets
        // code "-40102".
        if (!wxApi.isWXAppInstalled()) {
            reportPayResult("102","-1");
            if (resultListener != null) {
                resultListener.onPayError("-40102", "请安装微信", webCb);
            }
            return;
        }

        PayReq req = buildPayReq(appId, partnerid, noncestr, prepayid, package_, timestamp, sign,
                orderId);

        // Registers the app id taken from the response, then sends the request; this method
        // returns without a result, and checkWxPayResult later reads the outcome stored for this
        // order.
        wxApi.registerApp(appId);
        wxApi.sendReq(req);

    }

    /**
     * Builds the order string and runs PayTask.pay on a new thread because that call blocks until
     * the user finishes; the result is posted to handler.
     */
    private void startAlipay(OrderOrderMeta order, OrderPayParams p) {
        String payParams = buildAlipayOrderString(p);

        final String orderInfo = payParams;

        Runnable payRun = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, false);

                Message msg = new Message();
                // what = 1 is the only message the handler acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRun);
        payThread.start();
    }

    private void notifyLoadingShow() {
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
    }

    private void notifyLoadingHide() {
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
    }

    /**
     * Copies the fields into a PayReq and puts orderId in extData, so the order id travels with
     * the request.
     */
    private PayReq buildPayReq(String appId, String partnerId, String nonceStr, String prepayId,
                               String packageValue, String timeStamp, String sign, String orderId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.extData = orderId;
        return req;
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this controller, and that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only resultStatus is used: for example, "6001" goes to onPayFailed("6001",
                // "101") and selects the order_pay_fail_apli_cancel text.
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                alipayResult.parseResult();

                String resultStatus = alipayResult.getResultStatus();
                // resultStatus 为 9000 代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess("101");
                } else {
                    onPayFailed(resultStatus, "101");
                }
            }
        }
    };

    /**
     * Joins every parameter as key="value" with "&" in list order, for example [a=1, b=2] gives
     * a="1"&b="2"; an empty list gives an empty string.
     */
    private String buildAlipayOrderString(OrderPayParams orderMeta) {
        String orderInfo = "";
        for (OrderPayParam op : orderMeta.getQueryParams()) {

            if (StringUtils.hasText(orderInfo)) {
                orderInfo += "&";
            }
            orderInfo += (op.getK() + "=" + "\"" + op.getV() + "\"");
        }
        return orderInfo;
    }

    /**
     * Picks a message by channel and code, then calls both onPayFailed and onPayError; unmapped
     * codes keep order_pay_fail_unknow, and channels other than "101" and "102", such as Ping++,
     * always get that text.
     */
    private void onPayFailed(String errCode, String channelType) {
        // The report is started but not awaited, so the listener calls below use the webCb held at
        // this moment.
        reportPayResult(channelType, "-1");

        String errText = activity.getString(R.string.order_pay_fail_unknow);

        if (StringUtils.nullSafeEquals("101", channelType)) {
            if (StringUtils.nullSafeEquals("8000", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_apli_doing);
            } else if (StringUtils.nullSafeEquals("4000", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_apli_error);
            } else if (StringUtils.nullSafeEquals("6001", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_apli_cancel);
            } else if (StringUtils.nullSafeEquals("6002", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_apli_network);
            }
        } else if (StringUtils.nullSafeEquals("102", channelType)) {
            if (StringUtils.nullSafeEquals("-1", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_wx_error);
            } else if (StringUtils.nullSafeEquals("-2", errCode)) {
                errText = activity.getString(R.string.order_pay_fail_wx_cancel);
            }

        }

        if (resultListener != null) {
            resultListener.onPayFailed(errCode, channelType);
        }

        if (resultListener != null) {
            resultListener.onPayError("-1", errText, webCb);
        }

    }

    /**
     * The listener hears of success only after the server accepts this report, or at once in jsapi
     * mode.
     */
    private void onPaySuccess(String channelType) {

        reportPayResult(channelType, "1");

    }
}
