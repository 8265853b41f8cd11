/*
 * Navigation entry points a menu calls to reach the VIP, login, settings, search, chat, promotion
 * and column screens; ClipMenuAction implements each of them.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;

public interface MenuAction {

    public void openVipCenter(VipCenterActivity.EntryType kind);

    public void openLogin();

    public void openSettings();

    public void openSearch();

    public void openChatHome();

    public void openPromotion();

    public void openChatting(String taskid);

    /**
     * 浏览栏目
     */
    public void openClip(ClipMeta clipMeta, boolean fromNotify);
}
