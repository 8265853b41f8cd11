/*
 * Routes a chosen contribution filter either to another screen or to a list load, then pushes the
 * loaded list into a ContribView. Selecting a filter calls loadContrib. That method shows the list
 * held by the app's contrib managers at once, unless a refresh is forced or nothing is held for
 * that type. In those cases ContribListLoader fetches remote-first and a ContribLoadCallback
 * reports back. Both paths end with showCachedLabel and then showList, so the title and finished
 * state are set before the list and the refresh time.
 */
package app.community.contrib;

import android.content.Intent;

import app.task.ContribListLoader;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.blocklist.BlockListActivity;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageActivity;

public class ContribActionHandler implements ContribFilterController.FilterListener {

    public final String userKey;
    public final CommunityItemView.ItemHost itemCallback;

    public final ContribView presenter;

    public final ContribListLoader loader;

    public ContribActionHandler(String userKey, ContribView presenter, CommunityItemView.ItemHost itemCallback, ContribListLoader loader) {
        this.presenter = presenter;
        this.itemCallback = itemCallback;
        this.loader = loader;
        this.userKey = userKey;
    }

    @Override
    public void onFilterSelected(ContribProvider.ContribType type, boolean forceRefresh) {
        // ALL_MESSAGE and BLACK_LIST each open their own activity and load nothing; every other
        // type goes to loadContrib with the caller's forceRefresh flag.
        switch (type) {
            case ALL_MESSAGE:
                ContribMessageActivity.start(itemCallback.activity);
                break;
            case BLACK_LIST:
                // 点击进入黑名单页面
                Intent intent = new Intent(itemCallback.activity, BlockListActivity.class);
                itemCallback.activity.startActivity(intent);
                break;
            default:
                loadContrib(type, forceRefresh);
        }
    }

    /**
     * Takes the title from ContribFilterController.labelFor using the user key from itemCallback,
     * not the userKey field, then ends the view's loading state.
     */
    public final void showCachedLabel(ContribProvider.ContribType type) {
        presenter.setMessage(ContribFilterController.labelFor(type, itemCallback.getUserKey()));
        presenter.onLoadFinish();
    }

    /**
     * excuteType is accepted but not passed on; the view receives only the type and the list.
     */
    public final void showList(ContentProviderTemplateMethod.ExcuteType excuteType, ContribProvider.ContribType type, ContribList list) {
        presenter.onContribLoaded(type, list);
        presenter.onRefreshDone();
    }

    public final void loadContrib(ContribProvider.ContribType type, boolean forceRefresh) {
        ContribList cachedList = itemCallback.getApp().getContribManagers().getContribList(type);
        // A null list means nothing is held for this type, so it is fetched even when forceRefresh
        // is false; the view's loading state then starts from the loader's onBeginLoad callback
        // rather than here.
        if (forceRefresh || cachedList == null)
            loader.loadNew(userKey, ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, type, new ContribLoadCallback(type));
        else {
            // The held-list path calls onLoadStart itself, so the view goes through the same
            // start, finish and list steps as a remote load.
            presenter.onLoadStart();
            showCachedLabel(type);
            showList(ContentProviderTemplateMethod.ExcuteType.MEMORY, type, cachedList);
        }
    }

    public static void runLoad(ContribActionHandler presenter, ContribProvider.ContribType arg) {
        presenter.showCachedLabel(arg);
    }

    public static void runList(ContribActionHandler presenter, ContentProviderTemplateMethod.ExcuteType arg0, ContribProvider.ContribType arg1, ContribList arg2) {
        presenter.showList(arg0, arg1, arg2);
    }

    public class ContribLoadCallback implements ContribListLoader.ContribCallback {

        public final ContribProvider.ContribType contribType;

        public ContribLoadCallback(ContribProvider.ContribType type) {
            this.contribType = type;
        }

        @Override
        public void onBeginLoad() {
            presenter.onLoadStart();
        }

        @Override
        public void onLoadFinished(ContentProviderTemplateMethod.ExcuteType excuteType, ContribListLoader.ContribResult result) {
            // The label and finished state are applied before the error check, so the view leaves
            // its loading state on failure too; on error the list stays as onLoadStart cleared it,
            // and a toast shows the error.
            runLoad(ContribActionHandler.this, contribType);

            if (result.error != null) {
                ToastUtils2.showError(itemCallback.activity, result.error);
            } else {
                runList(ContribActionHandler.this, excuteType, contribType, result.contribList);
            }
        }
    }

}
