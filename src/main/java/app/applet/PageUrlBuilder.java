/*
 * Builds applet page addresses by appending fixed relative paths to the host returned by
 * AppletService.getAppletHost().
 */
package app.applet;

/**
 * 小程序页面地址
 */
public class PageUrlBuilder {

    // 交友卡片页
    public static String getCardPageUrl() {
        // The host must end with a separator, since the path is appended without adding one.
        return AppletService.getAppletHost() + "atlats/pages/card/index.html";
    }

    // 交友页面
    public static String getDatePageUrl() {
        return AppletService.getAppletHost() + "atlats/simple/date/index.html";
    }

    // 我的
    public static String getMyPageUrl() {
        return AppletService.getAppletHost() + "atlats/pages/my/index.html";
    }

    // 搜索
    public static String getSearchPageUrl() {
        return AppletService.getAppletHost() + "atlats/simple/search/index.html";
    }
}
