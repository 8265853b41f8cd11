/*
 * Runs a ticket purchase on behalf of an Activity and reports the outcome through BuyCallback.
 * buyTicket first sends anonymous users to login and users without a bound phone to phone binding,
 * returning without any callback. Otherwise it queries the purchase in a QueryTask. A free result
 * succeeds at once, while a priced result opens the payment screen under request code REQUEST. The
 * host activity must forward its activity results to handlePayResult, which reads the callback and
 * buyResult that buyTicket stored to report the paid outcome.
 */
package app.ticket.headline;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServicePaymentPatternActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.task.QueryTask;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class TicketBuyController {

    public Activity activity;

    /**
     * Stored by buyTicket only after the login and binding checks pass; handlePayResult reads it,
     * and each new buyTicket call replaces it.
     */
    public BuyCallback callback;

    public ZhiyueModel model;

    /**
     * Set when the purchase query succeeds, so handlePayResult can hand the same result to
     * onBuySucceeded after payment returns.
     */
    public TicketBuyResult buyResult;

    public interface BuyCallback{
        void onBuySucceeded(TicketBuyResult result);

        /**
         * Every failure path in this controller passes 1 as the type.
         */
        void onBuyFailed(int type,String msg);
    }

    public TicketBuyController(Activity act){
        ZhiyueApplication application = (ZhiyueApplication) act.getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        activity = act;
    }


    /**
     * ticket and source are only forwarded to the payment screen, so they matter only when the
     * returned price is above zero.
     */
    public void buyTicket(final long ticketId,final VoTicket ticket,final String source,final BuyCallback c){
        AppLogger.logVerbose("TicketBuyController", "BuyTicket start");
        // Both redirects return before c is stored or called, so the caller gets no callback;
        // those screens report back under request codes 10091 and 10093.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(activity, 10091);
            return;
        } else if (!model.getUser().isBinded()) {
            VipBindPhoneActivity.startBindPhone(activity, 10093, "", "bind");
            return;
        }
        callback = c;
        QueryTask<TicketBuyResult> buyTask = new QueryTask<TicketBuyResult>() {

            @Override
            public void query(Result holder) throws Exception {
                TicketBuyResult ticketBuyResult = model.ticketBuy(ticketId);
                holder.result = ticketBuyResult;
            }
        }.setCallback(new QueryTask.QueryCallback<TicketBuyResult>() {

            @Override
            public void handle(Exception e, TicketBuyResult result, int cancelledTimes) {
                // An exception, a null result or any non-zero result code counts as failure. The
                // toast shows the server message when a result exists, else a fixed fallback text,
                // while the callback gets an empty message in the no-result case.
                if (e != null || result == null || result.getResult() != 0) {
                    AppLogger.logWarning("TicketBuyController", "BuyTicket error : ", e);
                    ToastUtils2.showCenteredText(activity, result != null ? result.getMessage() : "购买失败");
                    if(c != null){
                        c.onBuyFailed(1,(result != null ? result.getMessage() : ""));
                    }
                    return;
                } else {
                    buyResult = result;
                    // Example: price 0 calls onBuySucceeded right away; price 9.9 opens payment,
                    // and the callback waits until handlePayResult sees REQUEST.
                    if(result.getPrice() > 0){
                        payTicket(result,ticket,source);
                    }else{
                        if(c != null){
                            c.onBuySucceeded(result);
                        }
                    }
                }

            }

            @Override
            public void onBegin() {

            }
        });
        buyTask.execute();

    }



    public final void payTicket(TicketBuyResult result, VoTicket ticket, String source){
        AppLogger.logVerbose("TicketBuyController", "PayTicket start");
        // The price is formatted as text and the type converted to a string; REQUEST lets
        // handlePayResult match the returned result.
        ServicePaymentPatternActivity.start(activity, result.getSellId(), StringUtils.formatFloat(result.getPrice()), String.valueOf(result.getType()), REQUEST, ticket, source);
    }

    private static final int REQUEST =188;

    public void handlePayResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logVerbose("TicketBuyController", "onActivityResult requestCode : " + requestCode + "    resultCode : " + resultCode);
        // Results with any other request code are ignored, so the host can forward all its results
        // here. RESULT_OK reports success with buyResult, and every other result code, cancel
        // included, reports failure type 1.
        if(requestCode == REQUEST && resultCode == Activity.RESULT_OK){
            if(callback != null){
                callback.onBuySucceeded(buyResult);
            }
        }else if(requestCode == REQUEST && resultCode != Activity.RESULT_OK){
            if(callback != null){
                callback.onBuyFailed(1,"付款页关闭");
            }
        }
    }
}
