/*
 * Lets a web page pick job categories in a native screen and returns the choice as JSON. doJsApi
 * reads the first positional parameter as a selection type, stores it in the type field and starts
 * JobListSelectActivity with the caller's request code. onActivityResult later uses the same
 * request code and the stored type to read either one item or a list from the result Intent.
 * doJsApi must therefore run on the same instance before the result arrives.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.welvivo.JobListSelectActivity;
import com.google.gson.Gson;

import java.util.List;

import app.util.AppLogger;
import app.util.StringUtils;

public class JobCategoryJsApi extends JsApi {

    //H5 api version
    public static int version = 1;

    public Activity activity;
    public WebView webView;

    /**
     * Supplied by the creator and compared in onActivityResult, so a result is taken as this API's
     * only when the codes match.
     */
    public int requestCode;
    /**
     * Set by doJsApi and read in onActivityResult. It keeps the raw text, so each comparison trims
     * it again.
     */
    public String type;

    public JobCategoryJsApi(Activity activity, WebView webView, int requestCode) {
        super("jobCategory", version);
        this.activity = activity;
        this.webView = webView;

        this.requestCode = requestCode;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("JobCategoryJsApi", "doJsApi");

            type = getType();
            // A blank or missing type starts nothing and sends no callback.
            if (StringUtils.isBlank(type)) {
                AppLogger.logInfo("JobCategoryJsApi", "doJsApi type is blank");
                return;
            }
            // Only "1", "2" and "5", after trimming, start the picker, each passing the same
            // number as its mode; any other value is ignored without a log.
            if ("1".equals(type.trim())) {
                JobListSelectActivity.start(activity, 1, requestCode);
            } else if ("2".equals(type.trim())) {
                JobListSelectActivity.start(activity, 2, requestCode);
            } else if ("5".equals(type.trim())) {
                JobListSelectActivity.start(activity, 5, requestCode);
            }
        } catch (Exception e) {
            AppLogger.logError("JobCategoryJsApi", "doJsApi error ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Results for other request codes, and cancelled picks, are ignored.
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
                Gson gson = new Gson();
                // Type "1" is single selection and reads one serialized CategoryItemBean. Any
                // other stored type reads a serialized list under a different extra key.
                if ("1".equals(type.trim())) {//单选
                    CategoryItemBean objectBean = (CategoryItemBean) data.getSerializableExtra("result_code_select_item");
                    if (objectBean != null) {
                        String json = gson.toJson(objectBean);
                        // The JSON object or array is passed to the page without surrounding
                        // quotes.
                        callBackToJs(webView, json);
                    }
                } else {//多选
                    List<CategoryItemBean> objectBeans = (List<CategoryItemBean>) data.getSerializableExtra("result_code_select_items");
                    if (objectBeans != null) {
                        String json = gson.toJson(objectBeans);
                        callBackToJs(webView, json);
                    }
                }
            }

        } catch (Exception e) {
            // A null data Intent, or a null type when doJsApi never ran on this instance, throws
            // above and is only logged.
            AppLogger.logWarning("JobCategoryJsApi", "onActivityResult error ", e);
        }
    }

    /**
     * First positional parameter, read without the other-API parameter map.
     */
    public String getType() {
        return getApiParamNoOtherApiParam(0);
    }
}
