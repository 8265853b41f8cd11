package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;
import app.task.QueryTask;

/**
 * Fetches login UI info during splash startup.
 */
class LoginUiInfoQuery extends QueryTask<LoginUiInfo> {

    final ZhiyueModel model;
    final SplashInitTask splashTask;

    LoginUiInfoQuery(SplashInitTask splashTask, ZhiyueModel model) {
        this.splashTask = splashTask;
        this.model = model;
    }

    @Override
    public void query(Result queryResult) throws Exception {
        // An HttpException reaches the handler through queryResult.error. An ApiException is only
        // printed, leaving result and e null, so the handler changes nothing.
        try {
            queryResult.result = this.model.getLoginUiInfo();
        } catch (HttpException e) {
            queryResult.error = e;
            e.printStackTrace();
        } catch (ApiException e2) {
            e2.printStackTrace();
        }
    }
}
