/*
 * Checks for a newer app version and acts on the result, either silently or with dialogs.
 * checkUpdate runs a VersionChecker whose listener either starts a silent update or, when asked to
 * show progress, shows a progress dialog and then one of three dialogs: error, no update, or
 * update offer. Accepting an offer calls doUpdate. doUpdate first tries to hand off to an
 * installed app-store package and falls back to AppUpdater. The activity is kept only as a weak
 * reference, and every callback returns early if it has been collected.
 */
package app.update2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;

import app.analytics.EventTracker;
import app.ui.widget.DialogHelper;
import app.update.AppUpdater;
import app.update.VersionChecker;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.lang.ref.WeakReference;

public class UpdateController {

    public final ZhiyueApplication app;
    public final String source;
    /**
     * Set anew on each checkUpdate call, and listeners read it when they fire, so a pending check
     * uses whatever activity the latest call stored.
     */
    public WeakReference<Activity> activityRef;

    public UpdateController(ZhiyueApplication app, String source) {
        this.app = app;
        this.source = source;
    }

    /**
     * showProgress picks the path. When false, a check runs only if the prefs flag asks for one,
     * and no dialog is shown. When true, a check always runs and its result is shown to the user.
     */
    public void checkUpdate(final UserPrefs prefs, boolean showProgress, Activity activity) {
        final ZhiyueModel zhiyueModel = app.getZhiyueModel();
        activityRef = new WeakReference<>(activity);

        if (!showProgress) {
            if (prefs.isNeedCheckUpdate()) {
                VersionChecker checker = new VersionChecker(zhiyueModel, ZhiyueApplication.getInstance());
                checker.setListener(new VersionChecker.VersionCheckListener() {

                    @Override
                    public void onError(Exception e) {
                        AppLogger.logVerbose("UpdateController", "on error");
                        // Keeping the flag set makes the next silent call try again.
                        prefs.setNeedCheckUpdate(true);
                    }

                    @Override
                    public void onNewVersion(String forceUpdate, String updateUrl, String versionName, String updateMessage) {
                        AppLogger.logVerbose("UpdateController", "get new version " + versionName + ", url = " + updateUrl
                                + ", desc = " + updateMessage);
                        // With prompts turned off, the flag is left as it was and nothing happens.
                        if (!app.getAppSettings().isUpdatePromptEnabled()) {
                            // do nothing
                        } else {
                            // Cleared before the activity check, so a new version found after the
                            // activity is gone is not checked again silently.
                            prefs.setNeedCheckUpdate(false);
                            Activity a = activityRef.get();
                            if (a == null) return;

                            // Goes straight to the update with silent set to true; any non-empty
                            // forceUpdate value makes it forced.
                            startUpdate(UpdateController.this, updateUrl, updateMessage, true, StringUtils.hasText(forceUpdate), a);
                        }
                    }

                    @Override
                    public void onNoUpdate() {
                        AppLogger.logVerbose("UpdateController", "no new version");
                        // Clearing the flag stops silent checks until something sets it again.
                        prefs.setNeedCheckUpdate(false);
                    }
                });
                checker.checkNewVersion();
            }
        } else {
            // The dialog cannot be cancelled, so each of the three callbacks below dismisses it
            // before doing anything else.
            final ProgressDialog dialog = createProgressDialog(activity);
            dialog.show();

            VersionChecker checker = new VersionChecker(zhiyueModel, ZhiyueApplication.getInstance());
            checker.setListener(new VersionChecker.VersionCheckListener() {

                @Override
                public void onError(Exception e) {
                    // Dismissed even when the activity is gone, so the dialog never stays open.
                    dialog.dismiss();

                    Activity a = activityRef.get();
                    if (a == null) return;

                    showUpdateError(UpdateController.this, a);
                }

                @Override
                public void onNewVersion(String forceUpdate, String updateUrl, String versionName, String updateMessage) {
                    AppLogger.logVerbose("UpdateController", "get new version, url = " + updateUrl + ", desc = " + updateMessage);

                    dialog.dismiss();

                    Activity a = activityRef.get();
                    if (a == null) return;

                    // Lets showUpdateDialog choose between the forced and the optional dialog.
                    promptUpdate(UpdateController.this, forceUpdate, updateUrl, versionName, updateMessage, a);
                }

                @Override
                public void onNoUpdate() {
                    dialog.dismiss();

                    Activity a = activityRef.get();
                    if (a == null) return;

                    showNoUpdate(UpdateController.this, a);
                }
            });
            checker.checkNewVersion();
        }
    }

    /**
     * The static helpers here only forward to the matching instance method on the given
     * controller.
     */
    public static void showUpdateError(UpdateController self, Activity a) {
        self.showErrorDialog(a);
    }

    public final void showErrorDialog(Activity activity) {
        DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(),
                activity.getString(R.string.has_error),
                activity.getString(R.string.has_error_msg),
                activity.getString(R.string.btn_ok), true,
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    public static void showNoUpdate(UpdateController self, Activity a) {
        self.showNoNewVersionDialog(a);
    }

    public final void showNoNewVersionDialog(Activity activity) {
        DialogHelper.showTextDialog(activity, activity.getLayoutInflater(),
                activity.getString(R.string.has_no_new_version),
                activity.getString(R.string.has_no_new_version_msg),
                activity.getString(R.string.btn_ok),
                false, true, null);
    }

    public static void promptUpdate(UpdateController self, String forceUpdate, String updateUrl, String versionName, String updateMessage, Activity a) {
        self.showUpdateDialog(forceUpdate, updateUrl, versionName, updateMessage, a);
    }

    public static void startUpdate(UpdateController self, String updateUrl, String updateMessage, boolean silent, boolean force, Activity a) {
        self.doUpdate(updateUrl, updateMessage, silent, force, a);
    }

    /**
     * Not cancellable, so the user waits for the check result.
     */
    public final ProgressDialog createProgressDialog(Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.checking_update));
        progressDialog.setCancelable(false);
        progressDialog.setInverseBackgroundForced(false);
        return progressDialog;
    }

    /**
     * The second button exits the app instead of postponing the update, so the user can only
     * update or leave.
     */
    public final void showForceUpdateDialog(String forceUpdate, final String updateUrl, String versionName, final String updateMessage, final Activity activity) {
        DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(),
                activity.getString(R.string.perform_update_before_download_force),
                updateMessage,
                activity.getString(R.string.perform_update_btn),
                activity.getString(R.string.perform_exit_btn),
                false, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackUpdateApp(activity, "try update");
                        // Starts a forced, non-silent update.
                        startUpdate(UpdateController.this, updateUrl, updateMessage, false, true, activity);
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackUpdateApp(activity, "later");
                        app.exitApp(activity);
                    }
                });
    }

    public final void showUpdateDialog(String forceUpdate, String updateUrl, String versionName, String updateMessage, Activity activity) {
        // A blank forceUpdate means optional and any other value means forced; the silent path
        // uses hasText, the same rule in reverse.
        if (StringUtils.isBlank(forceUpdate)) {
            showOptionalUpdateDialog(updateUrl, versionName, updateMessage, activity);
        } else {
            showForceUpdateDialog(forceUpdate, updateUrl, versionName, updateMessage, activity);
        }
    }

    public final void showOptionalUpdateDialog(final String updateUrl, final String versionName, final String updateMessage, final Activity activity) {
        DialogHelper.showMultiLineDialog(activity, activity.getLayoutInflater(),
                "检测到新版本 （版本号 " + versionName + "）",
                updateMessage,
                activity.getString(R.string.perform_update_btn),
                activity.getString(R.string.btn_later),
                false, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackUpdateApp(activity, "try update");
                        // Non-silent and not forced, unlike the forced dialog's call.
                        startUpdate(UpdateController.this, updateUrl, updateMessage, false, false, activity);
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing later is only recorded; no flag is changed, so the next check
                        // offers the update again.
                        EventTracker.trackUpdateApp(activity, "later");
                    }
                });
    }

    /**
     * The store handoff comes first; AppUpdater runs, tagged with this controller's source, only
     * when that handoff does not happen.
     */
    public final void doUpdate(String updateUrl, String updateMessage, boolean silent, boolean force, Activity activity) {
        if (!tryVivoAppUpdate(activity)) {
            AppUpdater updater = new AppUpdater(updateUrl, updateMessage, silent, force, activity);
            updater.update(source);
        }
    }

    // Hands the update over to the vivo app store when a recent enough version of it is installed
    public final boolean tryVivoAppUpdate(Activity a) {
        try {
            AppLogger.logVerbose("UpdateController", "vivoAppUpdate start ");
            // getPackageInfo throws when the package is not installed; the catch below then turns
            // that into a false result.
            PackageInfo packageInfo = a.getPackageManager().getPackageInfo("com.bbk.appstore",
                    16384);
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                AppLogger.logVerbose("UpdateController", "vivoAppUpdate versionCode : " + versionCode);
                // Only versions above 3100 take the handoff; older ones fall back to AppUpdater.
                if (versionCode > 3100) {
                    final Intent intent = new Intent();
                    // The link names this app's own package, so the store opens the page for this
                    // app.
                    intent.setData(Uri.parse("vivomarket://details?id=" + a.getPackageName() + "&th_name=self_update"));
                    intent.setPackage("com.bbk.appstore");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Returning true right after launching means AppUpdater is skipped, even
                    // though the store has only been opened and has not yet updated anything.
                    a.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure here, including the package being absent, means falling back to
            // AppUpdater.
            AppLogger.logWarning("UpdateController", "vivoAppUpdate error ", e);
        }
        return false;
    }

}
