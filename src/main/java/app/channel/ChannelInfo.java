package app.channel;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.config.AppContext;

/** The channel (city app) the user is in, as the applet pages are told it. */
public final class ChannelInfo {

    private ChannelInfo() {
    }

    public static String getChannelId() {
        return ZhiyueApplication.getInstance().getCurrentAppId();
    }

    public static String getChannelName() {
        AppContext context = ZhiyueApplication.getInstance().getAppContext();
        return context == null ? "" : context.getChannelName();
    }
}
