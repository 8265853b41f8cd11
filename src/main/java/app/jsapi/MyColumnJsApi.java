/*
 * Opens one of the user's function columns by matching the type and item id sent from the page
 * against the function list held by the user manager. If a match is found and its column type is
 * not 100, it is dispatched through a MenuAction as though the user had clicked it. A blank item
 * id, a missing manager, an empty list or no match leaves the screen as it is.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.UserManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.util.StringUtils;

import java.util.List;

/**
 * itemID方式点击h5专栏
 */
public class MyColumnJsApi extends JsApi {
    public Activity activity;
    public ZhiyueModel model;
    public static int version = 2;

    public MyColumnJsApi(Activity activity) {
        super("myColumn", version);
        this.activity = activity;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        String type = getMetaType();
        String itemId = getItemId();
        if (StringUtils.isBlank(itemId)) {
            return;
        }

        UserManager userManager = model.getUserManager();
        if (userManager == null) {
            return;
        }
        List<ClipMeta> clipMetaList = userManager.getFunctions();
        if (clipMetaList == null || clipMetaList.size() == 0) {
            return;
        }
        ClipMeta clipMeta = null;
        for (int i = 0; i < clipMetaList.size(); i++) {
            ClipMeta tempMeta = clipMetaList.get(i);
            if (tempMeta == null) {
                continue;
            }
            // Both values are compared as strings, so the numeric type is turned into text first.
            // The first entry that matches both wins, and null entries are skipped.
            if (StringUtils.nullSafeEquals(tempMeta.getItemId(), itemId) && StringUtils.nullSafeEquals(String.valueOf(tempMeta.getType()), type)) {
                clipMeta = tempMeta;
                break;
            }
        }
        // Only the fourth request-code slot gets DEFAULT_REQUEST_CODE; every other slot uses the
        // fallback.
        MenuAction action = new MenuAction(activity, new NavLauncher(activity), MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.DEFAULT_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE);
        // Column type 100 is never opened from here, and the login and bind request codes are set
        // to the fallback before the click is dispatched.
        if (clipMeta != null && clipMeta.getColumnType() != 100) {
            action.setLoginRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
            action.setBindRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
            action.onClipClicked(clipMeta, true);
        }
    }

    //item id
    public String getItemId() {
        return getApiParam2(1);
    }

    //专栏类型
    public String getMetaType() {
        return getApiParam2(0);
    }
}
