package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

/**
 * Fetches login UI info during splash startup.
 */
class LoginUiInfoQuery extends AsyncQuery<LoginUiInfo> {

    final ZhiyueModel model;
    final SplashInitTask splashTask;

    LoginUiInfoQuery(SplashInitTask splashTask, ZhiyueModel model) {
        this.splashTask = splashTask;
        this.model = model;
    }

    @Override
    protected void query(Result queryResult) throws Exception {
        // An HttpException reaches the handler through queryResult.e. An ApiException is only
        // printed, leaving result and e null, so the handler changes nothing.
        try {
            queryResult.result = this.model.getLoginUiInfo();
        } catch (HttpException e) {
            queryResult.e = e;
            e.printStackTrace();
        } catch (ApiException e2) {
            e2.printStackTrace();
        }
    }
}
