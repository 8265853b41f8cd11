package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.wellatro.yac.ftdevicefinger.core.FtFingerApp;

/**
 * The advertising ids (OAID, VAID, AAID) of the MSA identifier service, kept in memory and in the
 * "FtDeviceFinger" preferences. No MSA SDK is linked into this build, so a query ends as the
 * service answers on a device without it: no supplier, empty ids.
 */
public final class MSAUtils {

    public static final MSAUtils INSTANCE = new MSAUtils();

    public static final String SP_KEY_OAID = "msa_oaid";
    public static final String SP_KEY_VAID = "msa_vaid";
    public static final String SP_KEY_AAID = "msa_aaid";

    String oaid;
    String vaid;
    String aaid;
    /** True while a query runs, so concurrent getters do not start a second one. */
    boolean queryMsaInfoInFlight;

    private MSAUtils() {
    }

    public String getOaid(IMdidCallback callback) {
        return get(SP_KEY_OAID, callback);
    }

    public String getVaid(IMdidCallback callback) {
        return get(SP_KEY_VAID, callback);
    }

    public String getAaid(IMdidCallback callback) {
        return get(SP_KEY_AAID, callback);
    }

    /**
     * The known id for key, "" when none is known yet. With a callback, the ids are also
     * delivered through it: at once when they are known, otherwise after a query.
     */
    private synchronized String get(String key, IMdidCallback callback) {
        if (oaid == null && vaid == null && aaid == null) {
            oaid = readString(SP_KEY_OAID);
            vaid = readString(SP_KEY_VAID);
            aaid = readString(SP_KEY_AAID);
        }
        boolean known = !TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid);
        if (callback != null) {
            if (known) {
                callback.success(oaid, vaid, aaid);
            } else if (!queryMsaInfoInFlight) {
                queryMsaInfoInFlight = true;
                new MsaIdentifierListener(this, callback).OnSupport(false, null);
            }
        }
        String value = SP_KEY_OAID.equals(key) ? oaid : SP_KEY_VAID.equals(key) ? vaid : aaid;
        return value == null ? "" : value;
    }

    void commitString(String key, String value) {
        SharedPreferenceUtil.getInstance().putString(context(), "FtDeviceFinger", 0, key, value);
    }

    private String readString(String key) {
        return SharedPreferenceUtil.getInstance().getString(context(), "FtDeviceFinger", 0, key, "");
    }

    private static Context context() {
        return FtFingerApp.INSTANCE.getContext();
    }
}
