/*
 * Receives the MSA SDK's ID result, copies OAID, VAID and AAID onto the shared MSAUtils, persists
 * each non-empty one, then reports all three to the optional callback and clears the in-flight
 * flag last.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 保存 MSA 返回的 OAID/VAID/AAID 并回调
 */
public final class MsaIdentifierListener implements IIdentifierListener {

    final MSAUtils msaUtils;
    final IMdidCallback callback;

    MsaIdentifierListener(MSAUtils msaUtils, IMdidCallback callback) {
        this.msaUtils = msaUtils;
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier) {
        // A null supplier still answers the callback, with three empty strings instead of IDs.
        if (supplier != null) {
            msaUtils.oaid = supplier.getOAID();
            // An empty ID is kept in memory but not committed, so an earlier stored value is not
            // overwritten by an empty one.
            if (!TextUtils.isEmpty(msaUtils.oaid)) {
                msaUtils.commitString(msaUtils.SP_KEY_OAID, msaUtils.oaid);
            }
            msaUtils.vaid = supplier.getVAID();
            if (!TextUtils.isEmpty(msaUtils.vaid)) {
                msaUtils.commitString(msaUtils.SP_KEY_VAID, msaUtils.vaid);
            }
            msaUtils.aaid = supplier.getAAID();
            if (!TextUtils.isEmpty(msaUtils.aaid)) {
                msaUtils.commitString(msaUtils.SP_KEY_AAID, msaUtils.aaid);
            }
            if (callback != null) {
                callback.success(msaUtils.oaid, msaUtils.vaid, msaUtils.aaid);
            }
        } else {
            if (callback != null) {
                callback.success("", "", "");
            }
        }
        // Reached on both branches after the callback returns; if the callback throws, the flag
        // stays set.
        msaUtils.queryMsaInfoInFlight = false;
    }
}
