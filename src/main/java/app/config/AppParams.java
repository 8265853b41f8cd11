/*
 * Resolves app configuration from a BuildParam that the model loads lazily, falling back to
 * Android string resources and asset files when useStringDefaults is on. fetchBuildParam caches
 * the first non-null load; until then every getter that calls it retries the load, and a failed
 * load is logged and leaves the cache empty. Most getters read one key of the runtime map through
 * getRuntimeParam, getIntParam or a direct lookup, and flag getters then consult a string
 * resource. Call setModel and setUseStringDefaults before the first read, because a cached
 * BuildParam is never reloaded.
 */
package app.config;

import android.content.Context;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.IoUtils;
import app.util.LogSwitch;
import app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class AppParams {

    /**
     * Source of the BuildParam; while it is null no load is attempted.
     */
    public ZhiyueModel model;
    public final Context context;
    /**
     * Cache filled by fetchBuildParam; getShareStat and isListStyleDefault read it directly, so
     * they see whatever an earlier call has loaded.
     */
    public BuildParam buildParam;
    /**
     * When false, resource and asset fallbacks are skipped; it starts false.
     */
    public boolean useStringDefaults;


    /**
     * Fills the cache ahead of use and discards the result.
     */
    public void loadBuildParam() {
        fetchBuildParam();

    }

    public final BuildParam fetchBuildParam() {
        // The load runs only while the cache is empty and a model is set; a load that returns null
        // or throws keeps the cache empty, so the next call tries again.
        if (buildParam == null && model != null) {
            try {
                buildParam = model.fetchLocalBuildParam();
            } catch (Exception e) {
                AppLogger.logVerbose("AppParams", "getLocalBuildParam() " + e.getMessage());
            }
        }
        return buildParam;
    }

    /**
     * The constructor does not load; the first getter that calls fetchBuildParam does.
     */
    public AppParams(Context context, ZhiyueModel model) {
        super();
        this.context = context;
        this.model = model;
        this.buildParam = null;
    }

    /**
     * 左右滑动开关
     */
    public static boolean isHnavFlagSet(BuildParam buildParam) {
        // Static and reads only the BuildParam passed in, not the cached one. For example a
        // runtime hnav of "1" or "2" gives true, while "0", a missing key or non-numeric text such
        // as "abc" gives false.
        if (buildParam != null && buildParam.getRuntime() != null) {
            String hnavString = buildParam.getRuntime().get("hnav");
            if (hnavString != null) {
                try {
                    // A parse failure is caught below and yields false.
                    Integer hnav = new Integer(Integer.parseInt(hnavString));
                    //为1或者2 则默认开启滑动 为0则默认不开启滑动
                    if (hnav == 1 || hnav == 2) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception ignored) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 增加底部导航 但默认是不展示的 此方法为true时 才可以展示
     */
    public static boolean isNaviEnabled(BuildParam buildParam) {
        // navi starts at NAV_TYPE_MENU and keeps it when the hnav flag is set, so horizontal
        // sliding always disables the footer. Otherwise a missing, non-numeric or out-of-range
        // navi becomes NAV_TYPE_NONE. Only navi "1" returns true: hnav "1" with navi "1" gives
        // false, and hnav "0" with navi "1" gives true.
        if (buildParam != null && buildParam.getRuntime() != null) {
            int navi = NAV_TYPE_MENU;
            if (!isHnavFlagSet(buildParam)) {
                String naviString = buildParam.getRuntime().get("navi");
                if (naviString != null) {
                    try {
                        navi = Integer.parseInt(naviString);
                        if (navi != NAV_TYPE_NONE && navi != NAV_TYPE_FOOTER && navi != NAV_TYPE_MENU) {
                            navi = NAV_TYPE_NONE; //默认值
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        navi = NAV_TYPE_NONE;
                    }
                } else {
                    navi = NAV_TYPE_NONE;
                }
            }
            return navi == NAV_TYPE_FOOTER;
        }
        return false;
    }

       public String getPreloadClose() {
           // Null when there is no BuildParam or runtime map, as well as when the key is absent.
           if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
               return fetchBuildParam().getRuntime().get("preload_close");
           } else {
               return null;
           }
       }

    public String getPreloadMobileSwitch() {
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            return fetchBuildParam().getRuntime().get("preload_mobile_switch");
        } else {
            return null;
        }
    }

    public String getPrivacyChildrenUrl() {
        return getRuntimeParam("privacy_children_url");
    }

    public String getPrivacyUrl() {
        return getRuntimeParam("privacy_url");
    }

    /**
     * Comes only from the resource: it returns the resource text whatever its content, or null
     * when string defaults are off.
     */
    public String getPushKey() {
        String pushKey = null;
        if (useStringDefaults) {
            pushKey = context.getString(R.string.pushKey);
            if (StringUtils.hasText(pushKey)) {
                return pushKey;
            }
        }
        return pushKey;
    }

    /**
     * The resource fallback applies whenever the BuildParam's qr is blank, even with string
     * defaults off.
     */
    public String getQr() {
        String qr = null;
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            qr = bp.getQr();
        }

        if (StringUtils.isBlank(qr)) {
            qr = context.getString(R.string.qr);
        }

        return qr;
    }

    /**
     * Null in three cases: no BuildParam, no runtime map, or no entry for the key.
     */
    public final String getRuntimeParam(String id) {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            Map<String, String> runtime = bp.getRuntime();
            if (runtime != null) {
                return runtime.get(id);
            }
        }

        return null;
    }

    /**
     * Runtime value first; then the resource, but only with string defaults on and when its text
     * is not the literal "null". Never returns null, using an empty string as the last result.
     */
    public String getSecret() {
        String secret = getRuntimeParam("secret");
        if (StringUtils.hasText(secret)) {
            return secret;
        }

        if (useStringDefaults) {
            secret = context.getString(R.string.secret);
            if (StringUtils.hasText(secret) && !secret.equals("null")) {
                return secret;
            }
        }
        return "";

    }

    /**
     * Read from the string resource only, with no BuildParam lookup.
     */
    public String getShanyanAndroid() {
        return context.getString(R.string.shanyanAndroid);
    }

    /**
     * Null unless the runtime map has the key; the next four getters follow the same pattern with
     * their own keys.
     */
    public String getTtAdFeed() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("tt_ad_feed");
        }
        return metaVersion;
    }

    public String getTtAdKey() {
        String ttAdKey = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            ttAdKey = fetchBuildParam().getRuntime().get("tt_ad_key");
        }
        return ttAdKey;
    }

    public String getTtAdPage() {
        String ttAdPage = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            ttAdPage = fetchBuildParam().getRuntime().get("tt_ad_page");
        }
        return ttAdPage;
    }

    public String getTtAdRewardVideoSlot() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("tt_ad_reward_video_slot");
        }
        return metaVersion;
    }

    public String getTtAdStartup() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("tt_ad_startup");
        }

        return metaVersion;
    }

    // 听云配置app_key
    public String getTingyunAndroid() {
        String tingyunAndroid = null;
        try {
            // An app type of 5 reported by the model's configs always selects the resource.
            // Otherwise the BuildParam value is used, with a fallback to the resource when it is
            // blank or the word "null".
            if (null != this.model && 5 == this.model.getConfigsAppType()) {
                tingyunAndroid = context.getString(R.string.tingyunAndroid);
            } else {
                BuildParam bp = fetchBuildParam();
                if (bp != null) {
                    tingyunAndroid = bp.getTingyunAndroid();
                }

                if (StringUtils.isBlank(tingyunAndroid) || tingyunAndroid.equalsIgnoreCase("null")) {
                    tingyunAndroid = context.getString(R.string.tingyunAndroid);
                }
            }

            // A resource that reads "null" in any case is returned as null.
            if (tingyunAndroid.equalsIgnoreCase("null")) {
                tingyunAndroid = null;
            }
        } catch (Exception e) {
            // Any exception is logged and the value reached so far is returned.
            AppLogger.logWarning("AppParams", "getTingYunAndroid error ", e);
        }
        return tingyunAndroid;
    }

    /**
     * Same resolution order as the previous method, applied to the host list.
     */
    public String getTingyunAndroidHost() {
        String hosts = null;
        try {
            if (null != this.model && 5 == this.model.getConfigsAppType()) {
                hosts = context.getString(R.string.tingyun_android_host);
            } else {
                BuildParam bp = fetchBuildParam();
                if (bp != null) {
                    hosts = bp.getTingyunAndroidHost();
                }

                if (StringUtils.isBlank(hosts) || hosts.equalsIgnoreCase("null")) {
                    hosts = context.getString(R.string.tingyun_android_host);
                }
            }

            if (hosts.equalsIgnoreCase("null")) {
                hosts = null;
            }
        } catch (Exception e) {
            AppLogger.logWarning("AppParams", "getTingYunAndroidHost error ", e);
        }

        return hosts;
    }

    public String getTrace() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("trace");
        }
        return metaVersion;
    }

    public String getCodePhone() {
        // Starts as an empty string, so it returns "" only when there is no BuildParam or runtime
        // map; with a map but no key it returns null.
        String metaVersion = "";
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("codePhone");
        }
        return metaVersion;
    }

    public String getVoiceCode() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("voiceCode");
        }

        return metaVersion;
    }

    public String getVoiceMsg() {
        String metaVersion = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            metaVersion = fetchBuildParam().getRuntime().get("voiceMsg");
        }

        return metaVersion;
    }

    public String getWxKey() {
        // While LogSwitch.enabled is set, the fixed string is returned and the resource is not
        // read.
        if (LogSwitch.enabled) {
            return "YOUR_WX_APP_ID";
        }

        String key = context.getString(R.string.wxkey);
        if (StringUtils.hasText(key) && !key.equals("null")) {
            AppLogger.logVerbose("AppParams", "configParam wxKey = " + key);
            return key;
        } else {
            AppLogger.logVerbose("AppParams", "wxKey is null");
            return null;
        }
    }

    /**
     * Values of the runtime navi key as read by isNaviEnabled, and the values getNavType returns.
     */
    public static final int NAV_TYPE_NONE = 0;
    public static final int NAV_TYPE_FOOTER = 1;
    public static final int NAV_TYPE_MENU = 2;

    public boolean isHnavEnabled() {
        // A numeric runtime hnav decides on its own; for example "3" gives false even when the
        // resource says 1. A missing or non-numeric value falls through to the resource.
        Integer hnav = getIntParam("hnav");
        if (hnav != null) {
            return hnav == 1 || hnav == 2;
        }

        return useStringDefaults && (Integer.valueOf(1).equals(getIntResource(R.string.hnav))
                || Integer.valueOf(2).equals(getIntResource(R.string.hnav)));
    }

    /**
     * Once a BuildParam exists, its full value alone decides; the resource "true" is read only
     * when there is none.
     */
    public boolean isFull() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getFull() == 1;
        }

        return useStringDefaults && isStringTrue(R.string.full);
    }

    /**
     * getNavType always returns NAV_TYPE_MENU, so this is always true.
     */
    public boolean isNavMenu() {
        return getNavType() == NAV_TYPE_MENU;
    }

    /**
     * Returns the BuildParam name even when that name is null; otherwise the app_name resource, or
     * an empty string with defaults off.
     */
    public String getName() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getName();
        }

        return useStringDefaults ? context.getString(org.pytorch.R.string.app_name) : "";
    }

    /**
     * Values of 6 or more are rejected at each source. For example, a BuildParam type of 7 with a
     * resource of "3" gives 3, and with no usable value the result is 2. Integer.parseInt throws
     * on non-numeric resource text, and nothing here catches it.
     */
    public int getAppType() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            int appType = bp.getAppType();
            if (appType < 6) {
                return appType;
            }
        }

        if (useStringDefaults) {
            int appType = Integer.parseInt(context.getString(R.string.app_type));
            if (appType < 6) {
                return appType;
            }
        }

        // 默认type=2
        return 2;
    }

    /**
     * Only a runtime order of 1 counts; a non-numeric value falls back to the resource.
     */
    public boolean isOrder() {
        Integer order = getIntParam("order");
        if (order != null) {
            return order == 1;
        }

        return useStringDefaults && Integer.valueOf(1).equals(getIntResource(R.string.order));
    }

    /**
     * 功能：转发按钮是否显示
     *
     * @return 0、1 或 2，默认为 1
     */
    public int getShareStat() {
        // getRuntimeParam runs fetchBuildParam first, so the field check below sees that load's
        // outcome. With defaults on and no BuildParam, the resource replaces the runtime value.
        // "0" maps to 0 and "2" maps to 2; anything else, including blank, "null", "1" or "5",
        // maps to 1.
        String share = getRuntimeParam("share");
        if (useStringDefaults && null == buildParam) {
            share = context.getString(R.string.article_share_stat);
        }
        if (StringUtils.isBlank(share) || share.equals("null")) {
            return 1;
        } else if (share.equals("0")) {
            return 0;
        } else if (share.equals("2")) {
            return 2;
        }

        return 1;
    }

    /**
     * True only when the runtime overseaApp is exactly "1".
     */
    public boolean isOverseaApp() {
        return fetchBuildParam() != null && fetchBuildParam().getRuntime() != null
                && StringUtils.nullSafeEquals((fetchBuildParam().getRuntime().get("overseaApp")), "1");
    }


    /**
     * Read only from the runtime map, with no resource fallback; a missing or non-numeric value
     * means false.
     */
    public boolean isPay() {
        Integer pay = getIntParam("pay");
        return pay != null && pay == 1;
    }


    /**
     * 获取用户地理信息是否显示
     */

    public boolean isShowLoc() {
        // Any non-zero runtime value shows the location, and 0 hides it. With no runtime value it
        // falls back to the resource, and it defaults to true when neither gives a number.
        Integer showLOC = getIntParam("showLoc");
        if (showLOC != null) {//0不显示1显示
            return showLOC != 0;
        }

        if (useStringDefaults) {
            Integer intResource = getIntResource(R.string.showLoc);
            if (intResource != null) {
                return intResource != 0;
            }

        }

        return true;
    }

    public boolean isRegion() {
        Integer region = getIntParam("region");
        if (region != null) {
            return region == 1;
        }
        return useStringDefaults && Integer.valueOf(1).equals(getIntResource(R.string.region));
    }

    /**
     * Reads the raw/columns asset through the context argument, not the field, and parses it as a
     * JSON list of ClipMeta. It returns null when defaults are off or when reading or parsing
     * fails; those failures are printed, not thrown.
     */
    public List<ClipMeta> getClipMetas(Context context) {
        List<ClipMeta> items = null;
        if (useStringDefaults) {
            InputStream is = null;
            String text = null;
            try {
                is = context.getAssets().open("raw/columns");
                // The finally block closes the stream even when the read fails.
                text = IoUtils.readString(is, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (text != null) {
                try {
                    items = JsonParser.parseListDefault(text, ClipMeta.class);
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * The BuildParam decides when present; otherwise the autoshare resource must read "true" with
     * defaults on.
     */
    public boolean isDefaultShare() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getDefaultShare() == 1;
        }

        return useStringDefaults && isStringTrue(R.string.autoshare);
    }

    /**
     * Unlike most flags, with no BuildParam this is true whenever string defaults are off.
     */
    public boolean needsAd() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getAd() == 1;
        }

        return !useStringDefaults || isStringTrue(R.string.need_ad);
    }

    /**
     * Returns true when sms is "0", and false for any other non-blank value such as "1". A missing
     * or blank key gives true.
     */
    public boolean isSmsEnabled() {
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null && !StringUtils.isBlank(fetchBuildParam().getRuntime().get("sms"))) {
            return StringUtils.nullSafeEquals(fetchBuildParam().getRuntime().get("sms"), "0");
        }

        return true;
    }

    /**
     * Returns the BuildParam intro even if it is null. Otherwise it reads the about.txt asset as
     * UTF-8, and gives an empty string when defaults are off or the read fails.
     */
    public String getIntro(Context context) {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getIntro();
        }

        if (useStringDefaults) {
            InputStream is = null;
            try {
                is = context.getAssets().open("raw/about.txt");
                return IoUtils.readString(is, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads the field without loading, so the result depends on whether an earlier call has cached
     * the BuildParam. It is true with no BuildParam and defaults off.
     */
    public boolean isListStyleDefault() {
        if (buildParam != null) {
            return buildParam.getListStyle() == 0;
        }

        if (useStringDefaults) {
            String style = context.getString(R.string.list_style);
            return style != null && style.equalsIgnoreCase("0");
        }
        return true;
    }

    /**
     * "0" maps to 0 and "1" maps to 1, while any other non-blank value maps to 2; a missing or
     * blank key gives 1.
     */
    public int getAdType() {
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null && !StringUtils.isBlank(fetchBuildParam().getRuntime().get("ad"))) {
            String ad = fetchBuildParam().getRuntime().get("ad");
            if (ad.equals("0")) {
                return 0;
            } else if (ad.equals("1")) {
                return 1;
            } else
                return 2;
        }
        return 1;
    }

    public String getOppoAppKey() {
        return context.getString(R.string.oppoAppKey);
    }


    public String getAddr() {
        String addr = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            addr = fetchBuildParam().getRuntime().get("addr");
        }

        return addr;
    }

    public String getOppoAppSecret() {
        return context.getString(R.string.oppoAppSecret);
    }

    public String getAmapApiKey() {
        String key = null;
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            key = fetchBuildParam().getRuntime().get("amapApiKeyAndroid");
        }

        return key;
    }

    /**
     * Read from the resource even with defaults off; blank text or "null" in any case gives an
     * empty string.
     */
    public String getQqKey() {
        String key = context.getString(R.string.qqkey);
        if (StringUtils.hasText(key) && !key.equalsIgnoreCase("null")) {
            return key;
        } else {
            return "";
        }
    }

    /**
     * Same order as getSecret, except that the "null" check here ignores case.
     */
    public String getBarUrl() {
        String url = getRuntimeParam("barURL");
        if (StringUtils.hasText(url)) {
            return url;
        }

        if (useStringDefaults) {
            url = context.getString(R.string.barUrl);
            if (StringUtils.hasText(url) && !url.equalsIgnoreCase("null")) {
                return url;
            }
        }
        return "";
    }

    public void setUseStringDefaults(boolean useStringDefaults) {
        this.useStringDefaults = useStringDefaults;
    }

    public String getHost() {
        return context.getString(R.string.host);
    }

    public void setModel(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Returns the raw number, not a flag: a runtime value wins, then the resource with defaults
     * on, then 0.
     */
    public int getHnav() {
        Integer hnav = getIntParam("hnav");
        if (hnav != null) {
            return hnav;
        }

        Integer hnavResource = useStringDefaults ? getIntResource(R.string.hnav) : null;
        return hnavResource != null ? hnavResource : 0;
    }

    /**
     * The runtime sense is inverted: 0 means show and any other number means hide. The resource
     * must read "true".
     */
    public boolean isShowNoteUser() {
        Integer symbol = getIntParam("shownoteuser");
        if (symbol != null) {
            return symbol == 0;
        }

        return useStringDefaults && isStringTrue(R.string.shownoteuser);
    }

    /**
     * Read from the resource regardless of defaults; it returns an empty string on blank text or
     * "null".
     */
    public String getHuaweiPushAppId() {
        String key = context.getString(R.string.huawei_appId);
        if (StringUtils.hasText(key) && !key.equalsIgnoreCase("null")) {
            AppLogger.logWarn("AppParams", "get HWPushAppId from configs file");
            return key;
        } else {
            AppLogger.logWarn("AppParams", "get MiPushAppKey is fail ");
            return "";
        }
    }

    /**
     * BuildParam values 0 through 9 pass through unchanged; anything outside that range falls to
     * the resource. For example, a BuildParam value of 12 with a resource of "3" gives 3, and with
     * no match the result is 1.
     */
    public int getListStyle() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            switch (bp.getListStyle()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 5;
                case 6:
                    return 6;
                case 7:
                    return 7;
                case 8:
                    return 8;
                case 9:
                    return 9;
                default:
                    break;
            }
        }
        if (useStringDefaults) {
            String v = context.getString(R.string.list_style);
            if (v.equalsIgnoreCase("0")) {
                return 0;
            } else if (v.equalsIgnoreCase("1")) {
                return 1;
            } else if (v.equalsIgnoreCase("2")) {
                return 2;
            } else if (v.equalsIgnoreCase("3")) {
                return 3;
            } else if (v.equalsIgnoreCase("4")) {
                return 4;
            } else if (v.equalsIgnoreCase("5")) {
                return 5;
            } else if (v.equalsIgnoreCase("6")) {
                return 6;
            } else if (v.equalsIgnoreCase("7")) {
                return 7;
            } else if (v.equalsIgnoreCase("8")) {
                return 8;
            } else if (v.equalsIgnoreCase("9")) {
                return 9;
            }
        }
        return 1;
    }

    public String getIcon() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getIcon();
        }
        return "";
    }

    /**
     * Matches "true" in any case; any other text is false.
     */
    public final boolean isStringTrue(int id) {
        String v = context.getString(id);
        return v != null && v.equalsIgnoreCase("true");
    }

    /**
     * Null for the literal "null" or for text that is not an integer; the parse failure is
     * swallowed.
     */
    public final Integer getIntResource(int id) {
        String v = context.getString(id);
        Integer retval = null;

        if (v != null && !v.equals("null")) {
            try {
                retval = new Integer(Integer.parseInt(v));
            } catch (Exception e) {
            }
        }

        return retval;
    }

    /**
     * With a BuildParam present the resource is not consulted, even if its theme is blank; a blank
     * result becomes the fixed default theme name.
     */
    public String getTheme() {
        String theme = null;
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            theme = bp.getTheme();
        } else if (useStringDefaults) {
            theme = context.getString(R.string.theme);
        }

        if (StringUtils.isBlank(theme)) {
            theme = "blue_shq";
        }

        return theme;
    }

    /**
     * Null when the key is absent or not an integer: "2" gives 2 and "x" gives null.
     */
    public final Integer getIntParam(String id) {
        String v = getRuntimeParam(id);
        Integer retval = null;

        if (v != null) {
            try {
                retval = new Integer(Integer.parseInt(v));
            } catch (Exception e) {
            }
        }

        return retval;
    }

    /**
     * Returns the resource text unchanged, including blank text or "null", or null when defaults
     * are off.
     */
    public String getJgAppKey() {
        String appKey = null;
        if (useStringDefaults) {
            appKey = context.getString(R.string.jg_appKey);
        }
        if (StringUtils.hasText(appKey) && !StringUtils.nullSafeEquals("null", appKey)) {
        }
        return appKey;

    }

    /**
     * With no BuildParam this is true whenever string defaults are off, like needsAd.
     */
    public boolean isUserUpload() {
        BuildParam bp = fetchBuildParam();
        if (bp != null) {
            return bp.getUserUpload() == 1;
        }

        return !useStringDefaults || isStringTrue(R.string.user_upload);
    }

    /**
     * An empty string when there is no BuildParam or runtime map, but null when the map lacks the
     * key.
     */
    public String getKf() {
        String kf = "";
        if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
            kf = fetchBuildParam().getRuntime().get("kf");
        }
        return kf;
    }

    public String getVivoAppId() {
        return context.getString(R.string.vivo_app_id);
    }

    /**
     * Only a numeric value of 1 gives true; blank text gives false, and a value that
     * Integer.valueOf rejects is logged and gives false.
     */
    public boolean isLoginWindow() {
        try{
            if (fetchBuildParam() != null && fetchBuildParam().getRuntime() != null) {
                String key = fetchBuildParam().getRuntime().get("loginWindow");
                if (!StringUtils.hasText(key)) {
                    return false;
                } else {
                    AppLogger.logVerbose("AppParams", "loginWindow : " + key);
                    return Integer.valueOf(key) == 1;
                }
            }
        }catch (Exception e){
            AppLogger.logWarning("AppParams", "getLoginWindow  error ", e);
        }
        return false;
    }

    public String getVivoAppKey() {
        return context.getString(R.string.vivo_app_key);
    }

    public String getMpUrl() {
        return getRuntimeParam("mp_url");
    }

    public String getMiAppId() {
        String key = context.getString(R.string.mi_appId);
        if (StringUtils.hasText(key) && !key.equalsIgnoreCase("null")) {
            AppLogger.logWarn("AppParams", "get MiPushAppId from strings file");
            return key;
        } else {
            AppLogger.logWarn("AppParams", "get MiPushAppId is fail ");
            return "";
        }
    }

    public String getMiAppKey() {
        String key = context.getString(R.string.mi_appKey);
        if (StringUtils.hasText(key) && !key.equalsIgnoreCase("null")) {
            AppLogger.logWarn("AppParams", "get MiPushAppKey from strings file");
            return key;
        } else {
            AppLogger.logWarn("AppParams", "get MiPushAppKey is fail ");
            return "";
        }
    }

    /**
     * Returns NAV_TYPE_MENU on every call and logs each time, without reading the BuildParam.
     */
    public int getNavType() {
        AppLogger.logVerbose("AppParams", "MainActivityFactory getNavType NAV_TYPE_MENU ");
        return NAV_TYPE_MENU;
    }

    public boolean isUnlocked() {
        return true;
    }

    public boolean isDisabledByDefault() {
        return false;
    }

    public boolean isEnabledByDefault() {
        return true;
    }


    // ---- names other screens use ----

    /** The app's name (in the user's language). */
    public String getAppChName() {
        // Same value as getAppName; both delegate to getName.
        return getName();
    }

    public String getAppName() {
        return getName();
    }

    /**
     * The extra a share of this app carries (ShareInfo's extra); this app sends none, so it is
     * the ShareInfo default. The same value under every name the share screens ask it by.
     */
    public String getShareExtra() {
        // Every share and source getter below returns this same value.
        return com.dormevio.zhiyue.android.view.activity.community.ShareInfo.getDefaultExtra();
    }

    public String getShareChannel() {
        return getShareExtra();
    }

    public String getShareType() {
        return getShareExtra();
    }

    public String getSource() {
        return getShareExtra();
    }

    public String getSourceName() {
        return getShareExtra();
    }

    public String getSourceTag() {
        return getShareExtra();
    }

    public String getIdentity() {
        return getShareExtra();
    }

    /**
     * The portal the build param's local files are named by: the package name. It must not load
     * the build param itself, since that load reads those files.
     */
    public String getPortal() {
        return context.getPackageName();
    }

    /** The app type (see getAppType), under the names the region and app screens use. */
    public int getType() {
        return getAppType();
    }

    public int getVersionType() {
        return getAppType();
    }

    /** True when the user cannot pick another region. */
    public boolean isRegionFixed() {
        // The inverse of isRegion, so it is true when neither the runtime map nor the resource
        // sets region to 1.
        return !isRegion();
    }

    /**
     * Unlike getMiAppId, this returns null instead of an empty string, does not log, and matches
     * "null" with case.
     */
    public String getXiaomiAppId() {
        return stringOrNull(R.string.mi_appId);
    }

    public String getXiaomiAppKey() {
        return stringOrNull(R.string.mi_appKey);
    }

    /** The resource text, or null when it is blank or the word "null". */
    private String stringOrNull(int resId) {
        String value = context.getString(resId);
        return StringUtils.hasText(value) && !"null".equals(value) ? value : null;
    }
}
