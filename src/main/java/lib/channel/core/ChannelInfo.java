package lib.channel.core;

import com.wellatro.framework.mobile.analysis.capture.help.LogType;

import java.util.HashMap;
import java.util.Map;

import analytics.api.AnalyticsFacade;

/** Tells the app's analytics which page of the channel was viewed. */
public final class ChannelInfo {

    private ChannelInfo() {
    }

    public static void onPageView(String pageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageId", pageId);
        AnalyticsFacade.logEvent("pageView", params, LogType.ONLINE);
    }
}
