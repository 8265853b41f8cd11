package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * The "WeChat login" button of the login screen: asks WeChat to authorize the app; the answer
 * comes back to the app's WeChat entry screen.
 */
class WxLoginClickListener implements View.OnClickListener {
    final VipLoginActivity activity;

    WxLoginClickListener(VipLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String appId = ZhiyueApplication.getInstance().getWxAppId();
        if (!StringUtils.hasText(appId)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showResource(activity, R.string.login_weixin_not_install);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
