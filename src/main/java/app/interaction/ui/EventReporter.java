/*
 * Builds a page-event record and commits it as JSON through UserActionLogger. Each method puts the
 * page and, if non-empty, ce in an EiSourceBean, wraps it with an EiDataBean in an EventInfoBean
 * typed "900034", and serializes it with Gson through the instrumentation wrapper. The methods
 * differ only in whether ext is copied and in the logger's first argument.
 */
package app.interaction.ui;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.task.UserActionLogger;

@NBSInstrumented
public class EventReporter {
    public static void reportPageEvent(String page, String ce){
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage(page);
        // TextUtils.isEmpty is true for both null and "", so either case leaves ce unset instead
        // of writing an empty value.
        if (!TextUtils.isEmpty(ce)) {
            sourceBean.setCe(ce);
        }
        EiDataBean dataBean = new EiDataBean();
        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10019", NBSGsonInstrumentation.toJson(gson, infoBean));
    }

    public static void reportPageEventWithExt(String page, String ce, String ext){
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage(page);
        if (!TextUtils.isEmpty(ce)) {
            sourceBean.setCe(ce);
        }
        EiDataBean dataBean = new EiDataBean();
        // Same rule as ce: a null or empty ext gives the same payload that reportPageEvent sends.
        if (!TextUtils.isEmpty(ext)) {
            dataBean.setDsExt(ext);
        }
        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10019", NBSGsonInstrumentation.toJson(gson, infoBean));
    }

    public static void reportPageEventSecondary(String page, String ce){
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage(page);
        if (!TextUtils.isEmpty(ce)) {
            sourceBean.setCe(ce);
        }
        EiDataBean dataBean = new EiDataBean();

        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        // Only this first argument, "2" instead of "1", sets this method apart from
        // reportPageEvent.
        new UserActionLogger().commitOriginLogWithType("2", "10019", NBSGsonInstrumentation.toJson(gson, infoBean));
    }

}
