/*
 * Callback for LoginUiInfoQuery that sets the model's only-WX login UI flag from the server's
 * reply.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.task.QueryTask;

class LoginUiInfoHandler implements QueryTask.QueryCallback {

    final ZhiyueModel model;
    final SplashInitTask splashTask;

    LoginUiInfoHandler(SplashInitTask splashTask, ZhiyueModel model) {
        this.splashTask = splashTask;
        this.model = model;
    }

    @Override
    public void onBegin() {
    }

    /**
     * Only a reply with code 0 changes the flag: showState 1 sets it true, and any other state or
     * missing data sets it false. Errors, null or non-LoginUiInfo results and non-zero codes leave
     * it as it was.
     */
    @Override
    public void handle(Exception e, Object result, int count) {
        if (e == null) {
            if (result != null && result instanceof LoginUiInfo) {
                LoginUiInfo loginUiInfo = (LoginUiInfo) result;
                if (loginUiInfo.getCode() == 0) {
                    if (loginUiInfo.getData() != null
                            && loginUiInfo.getData().getShowState() == 1) {
                        this.model.setUseOnlyWXLoginUI(Boolean.valueOf(true));
                    } else {
                        this.model.setUseOnlyWXLoginUI(Boolean.valueOf(false));
                    }
                }
            }
        }
    }
}
