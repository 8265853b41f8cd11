/*
 * Declares the menu entry points callers use: opening the member centre, settings, search, login,
 * chat and publish screens, and handling a clicked column.
 */
package app.menu.action;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;

/**
 * 菜单动作接口。
 */
public interface MenuActionHandler {
    void openVipCenter(VipCenterActivity.BlockType block);

    void onClipClicked(ClipMeta clip, boolean startGuest);

    void openChatting(String taskId);

    void openSettings();

    void openPublish();

    void openSearch();

    void publishArticle();

    void openLogin();
}
