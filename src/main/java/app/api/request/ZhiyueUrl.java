package app.api.request;

/** Where the applet pages (the "atlats" web pages) are served, for release and for test builds. */
public class ZhiyueUrl {
    public static String shqAppletHostRelease = ApiUrls.atlasHost;
    public static String shqAppletHostTest = ApiUrls.httpsPrefix + "atlas-test.cityapp.example/";
}
