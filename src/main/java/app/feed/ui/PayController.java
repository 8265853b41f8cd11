/*
 * Runs payment for one order. pay checks the amount and the chosen method, asks a backend bridge
 * for payment parameters, and passes the entry keyed "order" to the Pingpp SDK as JSON.
 * checkWxPayResult reads a stored result message for the order and sends it through reportSuccess
 * or handleFailure into reportPayResult. reportPayResult either signals success locally in jsapi
 * mode or reports to the server on a background task and then calls PayResultListener. The webCb
 * value from a report response is kept and passed to later listener calls. queryAppPayItems loads
 * the available payment methods, and ProgressCallback is shown around each background task.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.bussiness.GetPayOrderInfoByIdBean;
import com.dormevio.zhiyue.android.model.manager.OrderWxPayResultManager;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.google.gson.Gson;
import com.guanquan.R;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.alipay.AlipayResult;
import app.task.ImageUploadTask2;
import app.merchant.bridge.LifeAccountApi;
import app.merchant.bridge.PayOrderCallback;
import app.image.upload.OrderFeeInfo;

import java.util.List;

public class PayController {
  private Activity activity;
  private String orderId;
  private String payType;
  private OrderFeeInfo payInfo;
  /**
   * Method id from the last pay call; "104" replaces it when the amount is zero.
   */
  private String payMethodId;
  private PayResultListener payCallback;
  /**
   * Set when the SDK payment is launched; callers read and reset it through isPaymentStarted and
   * setPaymentStarted.
   */
  private boolean paymentStarted = false;
  /**
   * Callback token from the latest server report response; it is passed to every PayResultListener
   * call and stays null until a response supplies it.
   */
  private String webCb;
  private ProgressCallback progressListener;

  /**
   * When true, reportPayResult skips the server report and only signals success locally.
   */
  private boolean jsapi;

  public PayController(Activity activity, String orderId, String payType, OrderFeeInfo payInfo, PayResultListener payCallback, ProgressCallback progressListener, boolean isJsapi) {
    new Handler() {

      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            AlipayResult result = new AlipayResult((String) msg.obj);
            result.getResult();
            String resultStatus = result.getResultStatus();

            // Only status "9000" counts as success; any other status, including null, goes to
            // handleFailure under method "101".
            if (TextUtils.equals(resultStatus, "9000")) {
              reportSuccess("101");
            } else {
              handleFailure(resultStatus, "101");
            }
            break;
          default:
            break;
        }
      }
    };
    this.activity = activity;
    this.orderId = orderId;
    this.payType = payType;
    this.payInfo = payInfo;
    this.payCallback = payCallback;
    ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
    WXAPIFactory.createWXAPI(activity, ((ZhiyueApplication) activity.getApplication()).getWxAppId());
    this.progressListener = progressListener;

    this.jsapi = isJsapi;
  }

  private void showProgress() {
    if (progressListener != null) {
      progressListener.showProgress();
    }
  }

  private void hideProgress() {
    if (progressListener != null) {
      progressListener.hideProgress();
    }
  }

  /**
   * Reports "-1" first, then picks a message by method and code, falling back to the generic
   * unknown-failure text. Methods "102" and "105" share one mapping; for example, "102" with code
   * "-2" picks the wx_cancel string. The listener then gets onPayFinished with the raw code,
   * followed by onPayError with "-1".
   */
  private void handleFailure(String errorCode, String payMethodId) {
    reportPayResult(payMethodId, "-1");

    String errorMsg = activity.getString(R.string.order_pay_fail_unknow);

    if (StringUtils.nullSafeEquals("101", payMethodId)) {
      if (StringUtils.nullSafeEquals("8000", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_apli_doing);
      } else if (StringUtils.nullSafeEquals("4000", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_apli_error);
      } else if (StringUtils.nullSafeEquals("6001", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_apli_cancel);
      } else if (StringUtils.nullSafeEquals("6002", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_apli_network);
      }
    } else if (StringUtils.nullSafeEquals("102", payMethodId)) {
      if (StringUtils.nullSafeEquals("-1", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_wx_error);
      } else if (StringUtils.nullSafeEquals("-2", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_wx_cancel);
      }
    } else if (StringUtils.nullSafeEquals("105", payMethodId)) {
      if (StringUtils.nullSafeEquals("-1", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_wx_error);
      } else if (StringUtils.nullSafeEquals("-2", errorCode)) {
        errorMsg = activity.getString(R.string.order_pay_fail_wx_cancel);
      }
    }

    if (payCallback != null) {
      payCallback.onPayFinished(errorCode, payMethodId);
    }
    if (payCallback != null) {
      payCallback.onPayError("-1", errorMsg, webCb);
    }
  }

  private void reportSuccess(String payMethodId) {
    reportPayResult(payMethodId, "1");
  }

  public boolean isPaymentStarted() {
    return paymentStarted;
  }

  public interface AppPayItemsCallback {
    void onAppPayItemsLoaded(List<AppPayItem> items);
  }

  /**
   * Loads the methods on a background task, preferring local data. The callback runs even after an
   * error or an empty result, after a toast, and receives whatever list came back, which may be
   * null.
   */
  public void queryAppPayItems(AppPayItemsCallback callback) {

    ImageUploadTask2<List<AppPayItem>> task = new ImageUploadTask2<List<AppPayItem>>() {

      @Override
      public void query(ImageUploadTask2<List<AppPayItem>>.ImageUploadResult holder) throws Exception {

        List<AppPayItem> appPayItems = ZhiyueApplication.getInstance().getZhiyueModel().getAppPay(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST);
        holder.data = appPayItems;

        String ids = "";
        for (AppPayItem appPayItem : appPayItems) {
          ids += appPayItem.getId() + " ";
        }
        Log.d("PayController", "query: ");
      }
    }.setCallback(new QueryTask.QueryCallback<List<AppPayItem>>() {

      @Override
      public void onBegin() {
        showProgress();
      }

      @Override
      public void handle(Exception e, List<AppPayItem> payItems, int hint) {
        hideProgress();
        if (e != null) {
          ToastUtils2.showCenteredText(activity, e.getMessage());
        } else if (payItems == null || payItems.size() <= 0) {
          ToastUtils2.showResource(activity, R.string.get_fail);
        }

        if (callback != null) {
          callback.onAppPayItemsLoaded(payItems);
        }
      }
    });

    task.execute();
  }

  public void resetActivity() {

    if (activity instanceof ZhiyueActivity) {
      ((ZhiyueActivity) activity).setPayController(null);
    }
  }

  /**
   * Uses the stored result at most once, because the entry is cleared before it is handled and a
   * second call finds nothing. Code 0 counts as success; any other code is passed as text to
   * handleFailure under method "102", so code -2 becomes "-2".
   */
  public void checkWxPayResult() {
    OrderWxPayResultManager manager = ZhiyueApplication.getInstance().getZhiyueModel().getOrderManagers().getOrderWxPayResultManager();

    ActionMessage msg = manager.getItem(orderId);
    if (msg != null) {
      manager.clear(orderId);

      if (msg.getCode() == 0) {
        reportSuccess("102");
      } else {
        handleFailure(msg.getCode() + "", "102");
      }
    }
  }

  /**
   * A null payInfo returns with no callback. An amount of exactly 0.0 forces method "104" and
   * skips the blank-method check; otherwise a blank method reports an error and stops.
   */
  public void pay(String pmi) {
    AppLogger.logVerbose("PayController", "pay start");

    if (payInfo == null) {
      AppLogger.logVerbose("PayController", "pay iPayInfo == null");
      return;
    }

    if (payInfo.getPayAmount() == 0.0f) {
      AppLogger.logVerbose("PayController", "pay iPayInfo.getPayAmount() <= 0");
      pmi = "104";
    } else if (StringUtils.isBlank(pmi)) {
      AppLogger.logVerbose("PayController", "pay StringUtils.isBlank(payMethodId)");
      if (payCallback != null) {
        payCallback.onPayError("-1", activity.getString(R.string.pay_order_channel_no_selectd), webCb);
      }
      return;
    }

    this.payMethodId = pmi;

    // The bridge returns key/value entries, and only onOrdersLoaded goes on to launch the SDK. An
    // error goes straight to onPayError without a server report.
    LifeAccountApi.companion.submitPayment(new PayOrderCallback() {
      @Override
      public void onOrdersLoaded(List<GetPayOrderInfoByIdBean.Response> data) {
        createPingppPayment(orderId, data, payType);
      }

      @Override
      public void onError(String msg) {
        if (payCallback != null) {
          payCallback.onPayError("-1", msg, webCb);
        }
      }
    }, orderId, payMethodId);
  }

  private void reportPayResult(final String channel, final String result) {

    // In jsapi mode only a result of "1" produces a callback, and failure results produce none
    // here.
    if (jsapi) {
      if (StringUtils.nullSafeEquals(result, "1")) {
        if (payCallback != null) {
          payCallback.onPaySuccess(webCb);
        }
      }
      AppLogger.logInfo("PayController", "payReportPayResult isJsapi return");
      return;
    }

    ImageUploadTask2<VoActionResult> task = new ImageUploadTask2<VoActionResult>() {

      @Override
      public void query(ImageUploadTask2<VoActionResult>.ImageUploadResult holder) throws Exception {

        VoActionResult msg = ZhiyueApplication.getInstance().getZhiyueModel().payReportPayResult(orderId, payType, channel, result);
        holder.data = msg;
      }
    }.setCallback(new QueryTask.QueryCallback<PayReportRespMeta>() {

      @Override
      public void onBegin() {
        showProgress();
      }

      @Override
      public void handle(Exception e, PayReportRespMeta resp, int hint) {
        hideProgress();
        // webCb is taken from any response that carries data, even a rejected one, before the
        // outcome is decided, so the error callbacks below already pass the new value.
        if (resp != null && resp.getData() != null) {
          webCb = resp.getData().getWebCb();
        }
        // Server codes "0" and "1" both count as accepted, but a success callback also needs the
        // reported result to be "1", so an accepted failure report triggers no callback. Otherwise
        // the error message comes from the exception, then from the response, then from a generic
        // string.
        if (e == null && resp != null && (StringUtils.nullSafeEquals(resp.getCode(), "0") || StringUtils.nullSafeEquals(resp.getCode(), "1"))) {
          // 支付成功
          if (StringUtils.nullSafeEquals(result, "1")) {
            if (payCallback != null) {
              payCallback.onPaySuccess(webCb);
            }
          }
        } else {
          if (e != null) {

            if (payCallback != null) {
              payCallback.onPayError("-1", e.getMessage(), webCb);
            }
          } else {
            if (resp != null) {
              if (payCallback != null) {
                payCallback.onPayError("-1", resp.getMessage(), webCb);
              }
            } else {
              if (payCallback != null) {
                payCallback.onPayError("-1", activity.getString(R.string.error_unknown), webCb);
              }
            }
          }
        }
      }
    });

    task.execute();
  }

  private void createPingppPayment(String orderNo,
      List<GetPayOrderInfoByIdBean.Response> data, String type) {

    Object ppObj = null;
    // Only the first entry keyed "order" is used; if there is none, no payment starts and no
    // callback is made.
    for (GetPayOrderInfoByIdBean.Response item : data) {
      if ("order".equals(item.getKey())) {
        ppObj = item.getValue();
        break;
      }
    }

    if (ppObj != null) {
      paymentStarted = true;

      Pingpp.createPayment(activity, new Gson().toJson(ppObj));
    }
  }

  /**
   * onPayFinished fires only from handleFailure, with the raw code; success arrives only through
   * onPaySuccess. The payCallback parameters carry webCb.
   */
  public interface PayResultListener {
    void onPayFinished(String payResultCode, String payMethodId);

    void onPaySuccess(String payCallback);

    void onPayError(String payResultCode, String message, String payCallback);
  }

  public interface ProgressCallback {
    void showProgress();

    void hideProgress();
  }

  public void setPaymentStarted(boolean paymentStarted) {
    this.paymentStarted = paymentStarted;
  }
}
