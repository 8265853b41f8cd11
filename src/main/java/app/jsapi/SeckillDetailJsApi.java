/*
 * Checks a flash-sale item's status for a WebView page under the name seckillDetail and reacts
 * with native screens. doJsApi reads three positional values (tag id, item id, order id) and, when
 * the first two are non-blank, passes them to handleTicketSpike, which fetches ticketSpikeStatus
 * inside an ImageUploadTask2 and then opens the browser or shows a toast depending on the returned
 * code.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class SeckillDetailJsApi extends JsApi {
    public Activity activity;
    /**
     * Three required values, so parseParams needs at least four array elements.
     */
    public static int paramCount = 3;

    public SeckillDetailJsApi(Activity activity) {
        super("seckillDetail", paramCount);
        this.activity = activity;
    }

    public void doJsApi() {
        try {
            String tagId = this.getFirstParam();
            String itemId = this.getSecondParam();
            String orderId = this.getThirdParam();
            // orderId may be empty; only itemId and tagId are required here.
            if(StringUtils.hasText(itemId) && StringUtils.hasText(tagId)) {
                this.handleTicketSpike(itemId, tagId, orderId);
            }

        } catch (Exception e) {
            AppLogger.logWarning("SeckillDetailJsApi", "doJsApi error ", e);
        }

    }

    public String getSecondParam() {
        return this.getApiParam2(1);
    }

    public String getFirstParam() {
        return this.getApiParam2(0);
    }

    public String getThirdParam() {
        return this.getApiParam2(2);
    }

    public final void handleTicketSpike(String itemId, String tagId, final String orderId) {
        new ImageUploadTask2<Integer>() {
            @Override
            public void query(ImageUploadTask2<Integer>.ImageUploadResult result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().ticketSpikeStatus(itemId, tagId);
            }
        }.setCallback(new QueryTask.QueryCallback<Integer>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, Integer val, int code) {
                // A failed query is only logged; in no branch does this class call the page back.
                if (ex != null) {
                    AppLogger.logWarning("SeckillDetailJsApi", "ticketSpikeStatus error ", ex);
                } else {
                    // 1可继续下单 2秒杀卖光了
                    if (val == 1) {
                        // Only code 1 opens SimpleBorwser, passing orderId as its third argument;
                        // code 2 and every other code, including 0, show one of two toasts
                        // instead.
                        SimpleBorwser.startBrowser(activity, "", orderId);
                    }else if (val == 2) {
                        ToastUtils2.showLong(activity, "您喜欢的好物已卖空，看看其他宝贝吧");

                    } else {
                        ToastUtils2.showLong(activity, "秒杀活动已结束，看看其他宝贝吧");
                    }

                }
            }
        }).execute();
    }

}
