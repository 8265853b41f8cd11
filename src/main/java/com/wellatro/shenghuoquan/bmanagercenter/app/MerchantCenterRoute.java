package com.wellatro.shenghuoquan.bmanagercenter.app;

import android.content.Intent;

import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.bcommon.sdk.ClientType;
import com.wellatro.shenghuoquan.bmanagercenter.ui.center.MerchantCenterActivity;

import app.core.common.client.AppTypeResolver;
import lib.core.router.route.NativeRouteHandler;

import java.util.HashMap;
import java.util.Map;

public final class MerchantCenterRoute implements NativeRouteHandler {
    @Override
    public void open(Map<String, ?> map) {
        Intent intent = new Intent();
        // A null map adds no ParamsMap extra, and a non-HashMap map throws on the cast.
        if (map != null) {
            intent.putExtra("ParamsMap", (HashMap< ?, ? >) map);
        }
        intent.setClass(YdBaseApplication.Companion.getContext(), MerchantCenterActivity.class);
        // The merchant client starts the center as a fresh task; other clients reuse the existing one
        if (AppTypeResolver.INSTANCE.resolve(YdBaseApplication.Companion.getContext().getPackageName()) == ClientType.MERCHANT_B) {
            // With NEW_TASK and CLEAR_TASK this center becomes the root of
            // an emptied task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // NEW_TASK, CLEAR_TOP and SINGLE_TOP combined, so screens above a running
            // center are dropped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        YdBaseApplication.Companion.getContext().startActivity(intent);
    }
}
