/*
 * Starts TransactionDetailsActivity for its route, forwarding any route parameters as one extra.
 */
package com.wellatro.shenghuoquan.bmanagercenter.app;

import android.content.Intent;

import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.shenghuoquan.bmanagercenter.wallet.ui.TransactionDetailsActivity;

import lib.core.router.route.NativeRouteHandler;

import java.util.HashMap;
import java.util.Map;

public final class TransactionDetailsRoute implements NativeRouteHandler {
    @Override
    public void open(Map<String, ?> paramsMap) {
        Intent intent = new Intent();

        if (paramsMap != null) {
            // Only a HashMap passes this cast; any other Map type throws ClassCastException.
            intent.putExtra("ParamsMap", (HashMap<String, ?>) paramsMap);
        }

        intent.setClass(
                YdBaseApplication.Companion.getContext(), TransactionDetailsActivity.class);
        // NEW_TASK is needed because the start uses the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YdBaseApplication.Companion.getContext().startActivity(intent);
    }
}
