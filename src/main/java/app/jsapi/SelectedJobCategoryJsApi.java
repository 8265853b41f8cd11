/*
 * Answers the page's "getSelectedJobCategorys" call with the job categories the current user has
 * selected, serialized by Gson into a JSON array and sent through callBackToJs. Parameter 0, read
 * with getApiParamNoOtherApiParam, must parse as an integer category type. When the selection
 * cache is null, or any step throws (for example on a non-numeric type), the page receives an
 * empty JSON object instead.
 */
package app.jsapi;

import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.welvivo.JobListSelectActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class SelectedJobCategoryJsApi extends JsApi {


    public static int type = 1;
    public WebView webView;

    public SelectedJobCategoryJsApi(WebView webView) {
        super("getSelectedJobCategorys",type);
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        String type = getType();
        if (JobListSelectActivity.selectionCache!=null){
            try{
                List<CategoryItemBean> selectedBeans = JobListSelectActivity.selectionCache.getSelected(ZhiyueApplication.getInstance()
                        .getZhiyueModel().getUserId(), Integer.parseInt(type));
                Gson gson = new Gson();
                String json= NBSGsonInstrumentation.toJson(gson,selectedBeans);
                callBackToJs(webView, json);
            }catch (Exception e){
                e.printStackTrace();
                callBackToJs(webView, NBSJSONObjectInstrumentation.toString(new JSONObject()));
            }

        }else {
            callBackToJs(webView, NBSJSONObjectInstrumentation.toString(new JSONObject()));
        }
    }

    public String getType() {
        return getApiParamNoOtherApiParam(0);
    }
}
