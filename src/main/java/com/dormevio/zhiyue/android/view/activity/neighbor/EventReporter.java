/*
 * Builds tracking events and hands them to ActionTracker. Each method fills an EiSourceBean with
 * the page name and an optional ce label, then wraps it with an EiDataBean in an EventInfoBean of
 * type "900034". That bean is serialized to JSON through the instrumented Gson path and logged
 * under "10019". The methods differ only in the first argument given to logOriginalSource ("2" for
 * reportPageView, "1" for the others), and clickEvent also sets dsExt on the data bean.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EventReporter {

    public static void reportPageView(String pageName, String ce) {
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage(pageName);

        // A null or empty ce leaves the label unset instead of storing an empty string.
        if (!TextUtils.isEmpty(ce)) {
            eiSourceBean.setCe(ce);
        }

        // The data bean is attached even though nothing is set on it here, so the event always
        // carries a d entry.
        EiDataBean eiDataBean = new EiDataBean();
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setT("900034");
        Gson mGson = new Gson();
        // The instanceof test holds for any non-null Gson, so the instrumented toJson branch is
        // the one taken.
        String extParam =  mGson instanceof Gson ? NBSGsonInstrumentation.toJson( mGson,eventInfoBean) :  mGson.toJson(eventInfoBean);

        new ActionTracker().logOriginalSource("2", "10019", extParam);
    }

    /**
     * 埋点用
     */
    public static void reportPageClick(String pageName, String ce) {
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage(pageName);

        if (!TextUtils.isEmpty(ce)) {
            eiSourceBean.setCe(ce);
        }

        EiDataBean eiDataBean = new EiDataBean();
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setT("900034");
        Gson mGson = new Gson();
        String extParam =  mGson instanceof Gson ? NBSGsonInstrumentation.toJson( mGson,eventInfoBean) :  mGson.toJson(eventInfoBean);

        new ActionTracker().logOriginalSource("1", "10019", extParam);
    }

    public static void clickEvent(String pageName,String dsLabel,String dsExt){
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage(pageName);

        if (!TextUtils.isEmpty(dsLabel)) {
            eiSourceBean.setCe(dsLabel);
        }
        EiDataBean eiDataBean = new EiDataBean();
        // dsExt follows the same rule as the label: it is set only when non-empty.
        if (!TextUtils.isEmpty(dsExt)) {
            eiDataBean.setDsExt(dsExt);
        }
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setT("900034");
        Gson mGson = new Gson();
        String extParam =  mGson instanceof Gson ? NBSGsonInstrumentation.toJson( mGson,eventInfoBean) :  mGson.toJson(eventInfoBean);

        // This sends "1" like reportPageClick, so at the tracker level the two differ only by the
        // dsExt this event may carry.
        new ActionTracker().logOriginalSource("1", "10019", extParam);
    }
}
