/*
 * Handles the page's ticketBuy call. It reads a ticket id from the first call parameter, loads
 * that ticket through the app model, and hands it to a TicketBuyController to buy. When the page
 * supplied a non-blank callback parameter and a WebView exists, results go back through
 * callBackToJs as three values: a status (0 success, 1 failure), a quoted sell id and a quoted
 * message. Otherwise the outcome is shown natively, as a toast or as the ticket popup details
 * screen. Payment activity results reach the controller through onActivityResult, and every text
 * put into a reply passes through escapeJsString.
 */
package app.ticket.headline;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketPopupDetailsActivity;
import com.guanquan.R;

import app.jsapi.JsApi;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.HashMap;

/*
 * 按票券id加载票券并发起购买；页面有js回调时把结果回传给页面，否则直接提示或打开票券详情
 * */
public class TicketBuyJsApi extends JsApi {

    /**
     * Number of positional parameters the call takes, passed to the superclass with the name
     * ticketBuy; only index 0, the ticket id, is read.
     */
    public static int paramCount = 1;
    public WebView webView;
    public Activity activity;
    /**
     * Created lazily on the first buy and kept, so later payment results in onActivityResult reach
     * the same controller; before the first buy it is null and such results are not forwarded.
     */
    public TicketBuyController buyController;//买票



    public TicketBuyJsApi(Activity activity, WebView webView){
    	super("ticketBuy",paramCount);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isAsync() {
        // The reply is sent later from the load and buy callbacks, not before doJsApi returns.
        return true;
    }

    @Override
    public void doJsApi() {
    	AppLogger.logVerbose("TicketBuyJsApi","TicketBuyJsApi doJsApi");
        try {
        	// A missing or non-numeric id throws here and is reported to the page as a failure
        	// below.
        	int ticketId = Integer.valueOf(getTicketIdParam());
	        loadTicket(ticketId);
        } catch (Throwable e) {
        	AppLogger.logWarning("TicketBuyJsApi","doJsApi error ",e);
        	callBackToJs(webView,"1,'','" + escapeJsString(activity.getString(R.string.get_fail) + (e.getMessage()!=null?e.getMessage():"")) + "'");
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (buyController != null) {
			buyController.handlePayResult(requestCode, resultCode, data);
		}
	}
    
    public final void loadTicket(final long ticketId) {
        new ImageUploadTask2<VoTicket>() {
            @Override
            public void query(ImageUploadTask2<VoTicket>.ImageUploadResult param) throws Exception {
                param.data = ZhiyueApplication.getInstance().getZhiyueModel().getTicket(ticketId, "0");
            }
        }.setCallback(new QueryTask.QueryCallback<VoTicket>() {
            @Override
            public void handle(Exception exception, VoTicket result, int id) {
                // A null result without an exception also counts as a failure; the message is then
                // the get_fail text alone.
                if (exception != null || result == null) {
                	AppLogger.logWarning("TicketBuyJsApi","loadTicket error : ",exception);
                    callBackToJs(webView,"1,'','" + escapeJsString(activity.getString(R.string.get_fail) + (exception!=null?exception.getMessage():"")) + "'");
                } else {
                	buyTicket(result);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }
    
    public final void buyTicket(final VoTicket ticket){
    	 AppLogger.logVerbose("TicketBuyJsApi","buyTicket start");
         try {
        	 
        	if(buyController == null)
        		buyController = new TicketBuyController(activity);
        	HashMap<String, String> params = getOtherApiParams();
        	// Decided once before buying and captured by both callbacks. It is true when there are
        	// no extra params, no WebView, or a missing or blank callback entry, which selects the
        	// native fallback instead of a page reply.
        	final boolean callbackIsNull;
        	if(params == null || webView == null || !params.containsKey("callback") || StringUtils.isBlank(params.get("callback")))
        		callbackIsNull = true;
        	else 
        		callbackIsNull = false;
        	AppLogger.logVerbose("TicketBuyJsApi","buyTickey callbackIsNull : "+callbackIsNull);
        	buyController.buyTicket(ticket.getTicketId(), ticket,"", new TicketBuyController.BuyCallback(){
        		@Override
				public void onBuySucceeded(final TicketBuyResult res) {
        			// A success with no result object is only toasted as a failure, even when the
        			// page has a callback.
        			if (res == null) {
    					AppLogger.logInfo("TicketBuyJsApi","buyTickey onSucceed SellId is null");
    					ToastUtils2.showCenteredText(activity,"购买失败！");
    					return ;                        		
                	}
        			
        			AppLogger.logVerbose("TicketBuyJsApi","buyTickey onSucceed SellId : "+res.getSellId());
        			
    				if(callbackIsNull){//直接跳转
    					 AppLogger.logVerbose("TicketBuyJsApi","buyTickey onSucceed js callback is null goto TicketPopupDetailsActivity");
        				 // The local ticket gets the new sell id and buy status 1 before it is
        				 // passed to the details popup.
        				 ticket.setSellId(res.getSellId());
                		 ticket.setBuyStatus(1);
                		 TicketPopupDetailsActivity.launch(activity, ticket);
                   	 }else{//发送到js接口
                   		 AppLogger.logVerbose("TicketBuyJsApi","buyTickey onSucceed js callback not null goto callBackToJs");
                		 callBackToJs(webView,"0,'"+escapeJsString(String.valueOf(res.getSellId()))+"',''");
                   	 }
				}
        		@Override
				public void onBuyFailed(int code, String message) {
        			AppLogger.logVerbose("TicketBuyJsApi","buyTickey onFailed code : "+code+" message : "+message);
        			if(callbackIsNull){//直接toast
        				ToastUtils2.showCenteredText(activity,"购买失败！ "+message);
                	}else{
                		 // A null message becomes the text null through String.valueOf before
                		 // escaping.
                		 callBackToJs(webView,"1,'','"+escapeJsString(String.valueOf(message))+"'");
                	}
				}
        	});
        	
		} catch (Exception e) {
	    	AppLogger.logWarning("TicketBuyJsApi","buyTicket  errror ",e);
		}
    }
    
    public String getTicketIdParam(){
    	return getApiParamNoOtherApiParam(0);
    }

    /**
     * Keeps letters, digits and spaces, and writes every other char as a backslash, u and four hex
     * digits, so quotes, backslashes and line breaks cannot end the single-quoted JS literal.
     * Example: an apostrophe is 0x27, so its hex 27 is padded with 00 from 0000.substring(2),
     * giving backslash-u0027. Non-ASCII letters count as letters, so Chinese text passes through
     * unchanged. A char is at most 0xFFFF, so the hex never exceeds four digits and the substring
     * index is never negative.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            }
        }
        return sb.toString();
    }
    
}
