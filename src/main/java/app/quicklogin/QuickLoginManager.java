package app.quicklogin;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The one-tap (carrier number) login page while it is shown: the login flow shows or hides its
 * loading view and closes the page when the login is done. The page registers itself with
 * attach(); without a page these calls do nothing.
 */
public class QuickLoginManager {

    private static final QuickLoginManager INSTANCE = new QuickLoginManager();

    private WeakReference<Activity> authPage;
    private WeakReference<View> loadingView;

    public static QuickLoginManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity page, View loading) {
        authPage = new WeakReference<>(page);
        loadingView = new WeakReference<>(loading);
    }

    public void setLoadingVisible(boolean visible) {
        View loading = loadingView == null ? null : loadingView.get();
        if (loading != null) {
            loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void finishAuthPage() {
        Activity page = authPage == null ? null : authPage.get();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
        authPage = null;
        loadingView = null;
    }
}
