/*
 * Handles a tap on the account entry of the right-hand menu. It reads the current user from the
 * application's model and opens login for a missing or anonymous user, otherwise the VIP center,
 * through the handler inherited from BaseClickListener.
 */
package app.account.click;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.menu.action.MenuActionHandler;

/**
 * 右侧主菜单控件：已登录时点击跳转到会员中心，未登录时跳转到登录界面
 */

@NBSInstrumented
public class AccountClickListener extends BaseClickListener implements View.OnClickListener {

    public ZhiyueApplication app;

    public AccountClickListener(MenuActionHandler menuHandler, ZhiyueApplication app) {
        super(menuHandler);
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        User user = app.getZhiyueModel().getUser();
        // A null user is treated the same as an anonymous one.
        if (user == null || user.isAnonymous()) {
            target.openLogin();
        }else {
            target.openVipCenter(null);
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
