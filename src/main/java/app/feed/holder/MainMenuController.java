/*
 * Builds the activity's sliding main menu and keeps its contents current. The constructor creates
 * the menu view and adapter, loads user and clip data, and then attaches the sliding menu, whose
 * setup schedules a background clip check. A refresh flag is kept in two copies, one local and one
 * on the application. The clip check can set it, and the next time the menu opens it rebuilds the
 * items and clears both copies. User bindings are applied at once and applied again after a user
 * query finishes, and clip items come from the model cache or from an asynchronous load.
 */
package app.feed.holder;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.widget.MenuView;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import app.analytics.EventTracker;
import app.menu.action.MenuAction;
import app.task.AppClipsTask;
import app.task.VendorQueryTask;
import app.util.AppLogger;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpException;

/**
 * 主頁菜單的控制器
 */
public class MainMenuController {
    public MenuAdapter menuAdapter;
    public MenuView menuView;
    public SlidingMenu slidingMenu;
    public Activity activity;
    public MenuAction listener;

    public ZhiyueApplication application;
    public ZhiyueModel model;

    // 菜单打开时检查是否需要刷新
    public volatile AtomicBoolean needRefreshMenu = new AtomicBoolean(false);

    /**
     * Pending clip load, kept so that a new load in loadMenuData can cancel the previous one.
     */
    public AppClipsTask clipTask;
    /**
     * User query, started only when the model has no user yet.
     */
    public VendorQueryTask userTask;

    /**
     * Held while scheduleMenuClose checks the present flag, shows the menu and resets the flag.
     */
    public Object lock = new Object();

    /**
     * Order matters: the adapter must exist and be set on the view before loadMenuData pushes
     * items into it, and setupSlidingMenu runs last so the view handed to setMenu is already
     * built. The three boolean flags are passed only to the MenuView.
     */
    public MainMenuController(Activity activity, SlidingMenu slidingMenu,
                              MenuAction listener,
                              boolean hasFindTab, boolean hasColumnTab, boolean singleLayer) {
        this.activity = activity;
        this.listener = listener;

        application = (ZhiyueApplication) activity.getApplicationContext();
        model = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel();
        this.slidingMenu = slidingMenu;
        menuView = new MenuView(activity, hasFindTab, hasColumnTab, singleLayer);
        menuAdapter = new MenuAdapter(activity, new ArrayList<>(0),
                this.menuView, listener, this);
        menuView.setMainMenuAdapter(menuAdapter);
        loadMenuData();

        setupSlidingMenu();
    }

    /**
     * Returns true when an open menu was closed, so the caller knows the menu consumed the action;
     * returns false when there is no sliding menu or it is already closed.
     */
    public boolean closeMenuIfOpen() {
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }

        return false;
    }

    /**
     * Waits 1000 ms, then asks the model on a background thread whether the app clips changed, and
     * writes the result into both refresh flags on the UI thread. A false result also clears any
     * refresh request set earlier. new Handler() binds to the calling thread's looper, so this
     * must be called on a looper thread.
     */
    public final void scheduleClipsCheck() {
        if (!application.isAppClipsCheckDisabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            AppLogger.logVerbose("MainMenuController", "doInBackground THREAD ID = " + Thread.currentThread().getId());
                            return model.checkAndUpdateAppClips(application.isNeedRefresh(),
                                    application.isAllowLocal());
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            AppLogger.logVerbose("MainMenuController", "onPostExecute THREAD ID = " + Thread.currentThread().getId());
                            setNeedRefresh(result);
                        }
                    }.execute();
                }
            }, 1000);
        }
    }

    /**
     * Must run after menuView is built, because that view is handed to setMenu; it ends by
     * scheduling the clip check.
     */
    public final void setupSlidingMenu() {
        // 左： 模式
        slidingMenu.setMode(0);

        // 设置是边缘滑动还是全屏滑动
        slidingMenu.setTouchModeAbove(1);

        // 设置滑动菜单阴影的宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow_sliding);

        // 设置滑动菜单视图的宽度
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐变程度
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(activity, 1);

        // 设置滑动菜单的View
        slidingMenu.setMenu(menuView);

        slidingMenu
                .setOnOpenListener(new SlidingMenu.OnOpenListener() {
                    @Override
                    public void onOpen() {
                        // Rebuilding is deferred until the menu opens: clips and user bindings are
                        // reapplied only when either flag is set, and then both flags are cleared,
                        // so later opens do nothing until a new request arrives.
                        if (menuView != null
                                && isNeedRefreshMenu2()) {
                            AppLogger.logVerbose("MainMenuController", "isNeedRefreshMenu() = " + isNeedRefreshMenu2());

                            refreshMenu();
                            setNeedRefresh(false);
                        }
                    }
                });

        // clips是否更新了
        scheduleClipsCheck();

    }

    /**
     * True when either the local flag or the application flag is set; the application copy lets a
     * request made elsewhere reach this menu.
     */
    public boolean isNeedRefreshMenu2() {
        AppLogger.logVerbose("MainMenuController", "needRefreshMenu.get() = " + needRefreshMenu.get());
        AppLogger.logVerbose("MainMenuController", "application.needRefreshMainMenu() = " + application.needRefreshMainMenu());
        return needRefreshMenu.get() || application.needRefreshMainMenu();
    }

    public final boolean isUserAnonymous() {
        return model.isUserAnonymous();
    }

    /**
     * 初始化 Menu 的 Item
     */
    public final void loadMenuData() {
        // Load basic items, that is, menu without clip items
        bindMenuItems();



        // Without a user, the menu was just bound with a null user and is bound again only if the
        // query succeeds and the model then holds a user; otherwise the null binding stays.
        if (model.getUser() == null) {
            userTask = new VendorQueryTask(activity);
            userTask.setCallback(new VendorQueryTask.QueryCallback() {
                @Override
                public void success() {
                    if (model.getUser() != null)
                        bindMenuItems();
                }
            });
            userTask.execute();
        }

        // Load dynamic items, that is, clip items in menu
        if (model.getAppClips() != null) {
            setDynamicMenuItems2();
        } else {
            // Stops an earlier clip load that is still pending so it does not run alongside the
            // new one.
            if (clipTask != null) {
                clipTask.cancel(true);
            }

            // Prefers local data; the refresh and allow-local settings are read from the
            // application at this moment.
            clipTask = new AppClipsTask(
                    model,
                    ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                    application.isNeedRefresh(),
                    application.isAllowLocal(),
                    false
            );
            clipTask.setCallback(new AppClipsTask.Callback() {
                @Override
                public void handle(Exception e, ClipMetaList appClipsMetaList) {
                    // On success the menu is filled by reading model.getAppClips(), not from the
                    // list passed in; if both the error and the list are null, nothing happens.
                    if (e == null && appClipsMetaList != null) {
                        setDynamicMenuItems2();
                    } else {
                        if (e != null)
                            if (e instanceof NetworkUnusableException
                                    || e instanceof HttpException) {
                                EventTracker.trackStartException(activity, "Menu getAppClips - " + e.getMessage());
                                ToastUtils2.showNetworkError(activity);
                            } else {
                                EventTracker.trackStartException(activity, "Menu getAppClips - " + e.getMessage());
                                ToastUtils2.showTagLoadError(activity);
                            }
                    }
                }
            });
            clipTask.execute();
        }
    }

    /**
     * Delays are in seconds. For (2, 5), the menu is shown at 2 s and closeMenuIfOpen runs at 7 s. The
     * present flag is checked when scheduling and again when the runnable fires, so clearing it in
     * between skips the run.
     */
    public void scheduleMenuClose(final int delayToPresent, final int durationToPresent) {
        if (application.needPresentMainMenu()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (application.needPresentMainMenu()) {
                            // The flag is checked again here because it may have been cleared
                            // during the delay.
                            slidingMenu.showMenu();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeMenuIfOpen();
                                }
                            }, durationToPresent * 1000);
                            // Reset right after the close is scheduled, so later calls do nothing
                            // until the application asks to present the menu again.
                            application.resetPresentMainMenu();
                        }
                    }
                }
            }, delayToPresent * 1000);
        }
    }

    /**
     * Clips first, then user bindings; called from the open listener when a refresh is pending.
     */
    public void refreshMenu() {
        setDynamicMenuItems2();
        bindMenuItems();
    }

    /**
     * 设置菜单中的动态数据项
     */
    public final void setDynamicMenuItems2() {
        AppLogger.logVerbose("MainMenuController", "setDynamicMenuItems()");
        // 设置客户端定义Clip
        menuAdapter.setClips(model.getAppClips());
    }

    /**
     * Writes the same value to both copies, so passing false also cancels a request carried by the
     * application flag.
     */
    public final void setNeedRefresh(boolean needRefresh) {
        AppLogger.logVerbose("MainMenuController", "setNeedRefreshMenu = " + needRefresh);
        needRefreshMenu.set(needRefresh);
        application.setNeedRefreshMainMenu(needRefresh);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Unlike closeMenuIfOpen, calls showContent whatever the menu's state and returns nothing.
        if (slidingMenu != null) {
            slidingMenu.showContent();
        }
    }

    /**
     * 初始化 Menu 的 Item
     */
    public void bindMenuItems() {
        // The user may be null here before the user query completes; the click handler checks
        // isUserAnonymous at click time rather than using this snapshot.
        final User user = model.getUser();


        // Personal info
        menuView.setUserInfo(user);
        menuView.setUserItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未登陆则跳转登陆
                if (isUserAnonymous()) {
                    listener.openLogin();
                } else {
                    // 已登陆，跳转到个人中心
                    listener.openVipCenter(null);
                }
            }
        });

        // Settings
        menuView.setSettingsClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.openSettings();
            }
        });

        menuView.setNewPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openPublish();
            }
        });

        // Publishing is shown only to a signed-in admin. The null and anonymous checks come first,
        // so isAdmin is never called on a null user: a null user gives false, an anonymous user
        // gives false, and a signed-in non-admin gives false.
        menuView.setPublishVisible(!(user == null || user.isAnonymous()) && user.isAdmin());
    }
}
