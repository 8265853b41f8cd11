/*
 * Starts LifeAccountEnterpriseAuthCompleteActivity when its route is opened, forwarding any route
 * parameters and launching from the application context.
 */
package com.wellatro.shenghuoquan.bmanagercenter.app;

import android.content.Intent;

import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountEnterpriseAuthCompleteActivity;

import lib.core.router.route.NativeRouteHandler;

import java.util.HashMap;
import java.util.Map;

public final class LifeAccountEnterpriseAuthCompleteRoute implements NativeRouteHandler {
    @Override
    public void open(Map<String, ?> map) {
        Intent intent = new Intent();
        // A null map leaves the intent without extras.
        if (map != null) {
            // The cast requires a HashMap at runtime; another Map implementation throws
            // ClassCastException and nothing is started.
            intent.putExtra("ParamsMap", (HashMap< ?, ? >) map);
        }
        intent.setClass(YdBaseApplication.Companion.getContext(), LifeAccountEnterpriseAuthCompleteActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YdBaseApplication.Companion.getContext().startActivity(intent);
    }
}
