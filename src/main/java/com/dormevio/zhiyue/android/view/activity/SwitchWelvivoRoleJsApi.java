/*
 * JS API named "switchWelvivoRole" that asks the user to confirm a role change and, on confirm,
 * sends it to the server. doJsApi reads the current occupation and shows a popup whose text
 * depends on it. ConfirmClickListener then calls switchRole with the other role, and
 * RoleSwitchCallback writes occupation back once the server accepts.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;

public class SwitchWelvivoRoleJsApi extends BaseJsApi {

    static int apiVersion = 0;
    Activity activity;
    protected ZhiyueModel zhiyueModel;
    /**
     * Shared with the listeners and the callback: it is read in doJsApi, used by
     * ConfirmClickListener to pick the target role and updated on success.
     */
    int occupation = 0;

    public SwitchWelvivoRoleJsApi(Activity activity) {
        super("switchWelvivoRole", apiVersion);
        this.activity = activity;
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        try {
            // 1：人才, 2：商家
            occupation = zhiyueModel.getUser().getOccupation();
            String title;
            String info;
            if (occupation == 2) {
                title = "确认要切换角色吗";
                info = "切换角色后，将无法及时收到牛人的最新信息";
            } else {
                title = "确认要去招聘吗";
                info = "切换角色后，将无法及时收到职位的最新信息";
            }
            ConfirmPopup.show(activity, LayoutInflater.from(activity), title,
                    info, "确认", "取消",
                    false, new ConfirmClickListener(this), new CancelClickListener(this));
        } catch (Exception e) {
            LogUtils2.d("SwitchWelvivoRoleJsapi", "doJsApi error ", e);
        }
    }

    final void switchRole(final int type) {
        // The query and its callback get the same type, so the role applied on success is the one
        // that was requested.
        new RoleSwitchQuery(this, type).setCallback(new RoleSwitchCallback(this, type)).execute();
    }
}
