/*
 * Downloads an update package, shows its progress and starts the system installer once the file is
 * complete and signed with the same certificates as the running app. update() first checks the
 * install permission and then claims the static downloading flag. It then builds a DownloadTask
 * and attaches an InstallCallback that holds the dialog view and the current flags. The task
 * streams the file on a background thread and publishes progress in steps of at least 10 percent.
 * onPostExecute clears the flag and passes the file to the callback, which installs at once or
 * asks first. While the download runs, the dialog buttons change the callback's own copies of the
 * flags.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.http.HttpUtils;
import com.guanquan.R;

import app.image.cache.BaseAsyncTask;
import app.danmaku.ActivityStack;
import app.util.AppLogger;
import app.util.FileUtils2;
import app.util.ToastUtils2;
import app.analytics.EventTracker;
import app.ui.widget.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppUpdater {
    public final Activity activity;

    public final String downloadUrl;
    public final String appVersion;
    public final ZhiyueApplication app;
    /**
     * When true, no progress dialog is shown and the callback asks before installing. The dialog's
     * hide button also sets it.
     */
    public boolean backgroundDownload;
    /**
     * Always the opposite of backgroundDownload at construction. The task receives it as
     * showErrorToast, so background downloads fail without a toast.
     */
    public boolean notifyOnError;
    /**
     * Passed to InstallCallback as exitOnCancel. The post-download prompt then offers install or
     * exit instead of a single install button.
     */
    public boolean forceInstall;
    /**
     * Set by the cancel button and reset by update(). The callback gets only a copy of its value,
     * so the button also writes the callback's own field.
     */
    public boolean cancelled;


    /**
     * Stays null unless showDownloadDialog ran. In background mode the task and callback therefore
     * receive null for both the dialog and dialogView.
     */
    public Dialog progressDialog;
    public DownloadTask downloadTask;
    public View dialogView;

    public AppUpdater(String url, String appVersion, boolean backgroundDownload, boolean forceInstall, Activity activity) {
        this.downloadUrl = url;
        this.appVersion = appVersion;
        app = (ZhiyueApplication) activity.getApplication();
        app.getZhiyueModel();
        this.backgroundDownload = backgroundDownload;
        this.notifyOnError = !backgroundDownload;
        this.forceInstall = forceInstall;
        this.cancelled = false;
        this.activity = activity;
        new RemoteViews(
                app.getApplicationContext().getPackageName(),
                R.layout.remote_view);
    }

    public static void openInstallSettings(Activity activity) {
        openUnknownSourceSettings(activity);
    }


    // targetSdk 低于 26 时直接视为有权限；否则在没有权限时弹窗引导用户开启
    public static Boolean checkInstallPermission(final Activity activity) {
        try {
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O ) {
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //先获取是否有安装未知来源应用的权限
                    boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {//没有权限
                        DialogHelper.showJsApiDialog(activity,  "更新授权", "更新软件版本需开启应用内安装程序权限，为了不影响正常使用，请您立即开启", "去开启 >", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                openInstallSettings(activity);
                            }
                        });
                    }
                    // Returns false right after the guide dialog is shown, so update() stops here.
                    // The user has to trigger update() again after granting the permission.
                    return haveInstallPermission;
                }

            }
        } catch (Exception e) {
            AppLogger.logWarning("AppUpdater", "AppUpdater installProcess error", e);
        }
        return true;
    }

    // 开启安装未知来源权限
    public static void openUnknownSourceSettings(Activity activity) {
        try {
            // The "package:" URI opens the unknown-sources page for this app only, not the global
            // list. Any failure to start it is only logged.
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            activity.startActivity(
                    new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI));

        } catch (Exception e) {
            AppLogger.logWarning("AppUpdater", "AppUpdater startInstallPermissionSettingActivity error", e);
        }
    }

    /**
     * Does nothing when no task exists yet. It does not touch the static downloading flag itself.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Must run before the DownloadTask is built, because the task and callback capture
     * progressDialog and dialogView when they are constructed.
     */
    public void showDownloadDialog() {
        progressDialog = new Dialog(activity,
                R.style.common_dialog);
        progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        dialogView = activity.getLayoutInflater().inflate(
                R.layout.downloading_update, null);
        dialogView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks both this object and the callback as cancelled. The callback holds
                        // its own boolean copy, so setting only this field would not stop progress
                        // updates or the install.
                        cancelled = true;
                        if (downloadTask != null && downloadTask.listener instanceof InstallCallback) {
                            ((InstallCallback) downloadTask.listener).cancelled = true;
                        }
                        cancelDownload();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
        dialogView.findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Moves the download to the background. With needPrompt true the callback
                        // stops drawing progress into the hidden view and asks before installing.
                        backgroundDownload = true;
                        if (downloadTask != null && downloadTask.listener instanceof InstallCallback) {
                            ((InstallCallback) downloadTask.listener).needPrompt = true;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils2.showResource(activity,
                                R.string.background_downloading_notice);

                    }
                });

        if (activity instanceof Activity) {
            // Gives the preview layout the display's full width and height, so the dialog content
            // fills the screen together with the MATCH_PARENT window size.
            Display display = ((Activity) activity).getWindowManager()
                    .getDefaultDisplay();
            ((LinearLayout) dialogView.findViewById(R.id.lay_preview))
                    .setMinimumHeight(display.getHeight());

            ((LinearLayout) dialogView.findViewById(R.id.lay_preview))
                    .setMinimumWidth(display.getWidth());
        }

        progressDialog.setContentView(dialogView);
        // Outside touches are ignored, so only the cancel and hide buttons close the dialog while
        // downloading.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Static, so it is shared by every AppUpdater instance and at most one download runs in the
     * process. It is set by tryAcquireDownload and cleared by setDownloading(false) in
     * onPostExecute.
     */
    public static AtomicBoolean downloading = new AtomicBoolean(false);

    // 当前没有下载任务时置为下载中并返回 true
    public boolean tryAcquireDownload() {
        // compareAndSet is atomic. When two callers race, exactly one sees false-to-true and gets
        // true.
        return downloading.compareAndSet(false, true);
    }

    public void update(String apkPath) {
        AppLogger.logWarn("AppUpdater", "AppUpdater update");
        // The permission check comes before claiming the flag, so a refused permission never
        // leaves the downloading flag set.
        Boolean checkHaveInstallPermission = checkInstallPermission(activity);
        if (!checkHaveInstallPermission) {
            AppLogger.logWarn("AppUpdater", "AppUpdater update checkHaveInstallPermission return");
            return;
        }
        boolean ifNotDownloadingThenSetDownloading = tryAcquireDownload();
        if (ifNotDownloadingThenSetDownloading) {
            AppLogger.logWarn("AppUpdater", "AppUpdater update ifNotDownloadingThenSetDownloading true");
            // Clears any earlier cancel, so the new callback does not start out cancelled.
            cancelled = false;
            if (!backgroundDownload) {
                showDownloadDialog();
            }
            // Cancels the task object still referenced by the field before it is replaced.
            cancelDownload();
            AppLogger.logWarn("AppUpdater", "AppUpdater update downloadPath:" + apkPath);
            downloadTask = new DownloadTask(apkPath, downloadUrl, progressDialog, notifyOnError, activity);
            // The callback receives the flag values as they are at this moment. The dialog buttons
            // later write the callback's fields directly.
            downloadTask
                    .setCallback(new InstallCallback(cancelled,
                            backgroundDownload,
                            dialogView,
                            activity,
                            progressDialog, forceInstall ));
            downloadTask.execute();
        } else {
            AppLogger.logWarn("AppUpdater", "AppUpdater update ifNotDownloadingThenSetDownloading false");
        }
    }

    /**
     * Its methods are called from the task's onProgressUpdate and onPostExecute.
     */
    public interface DownloadCallback {
        void onSuccess(File target);

        void onProgress(int percent);
    }

    /**
     * success is true only when the stream call returns true. file is set once the output file is
     * opened, and error holds any caught exception.
     */
    public static class DownloadResult {
        public boolean success;
        public File file;
        public Exception error;
    }

    public static class DownloadTask extends
            BaseAsyncTask<Void, Integer, DownloadResult> {

        public final String savePath;
        public DownloadCallback listener;
        public Dialog progressDialog;
        public String downloadUrl;
        /**
         * Held weakly so the task does not keep the activity alive. It is used only for logging
         * and event tracking.
         */
        public WeakReference<Activity> activityRef;

        public DownloadTask(String savePath, String downloadUrl,
                            Dialog progressDialog, boolean needToast, Activity activity) {
            this.savePath = savePath;
            this.downloadUrl = downloadUrl;
            this.progressDialog = progressDialog;
            this.showErrorToast = needToast;
            activityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Starts at 0, so the first publish happens at 10 percent or more.
         */
        public int lastPercent = 0;
        /**
         * The last total reported by the stream. It stays 0 if no progress was ever reported, and
         * the size check in onPostExecute then never flags the file.
         */
        public int totalSize = 0;
        // 进度每增长 10% 才发布一次
        public HttpUtils.Progress progressListener = new HttpUtils.Progress() {

            @Override
            public void onProgress(int total, int progress) {
                totalSize = total;
                // The long multiply keeps progress * 100 from overflowing int for files over about
                // 21 MB. With total 50,000,000, progress 15,000,000 and lastPercent 20, the result
                // is 30, which is at least 30, so 30 is published. After 93 is published, 100 is
                // below 103 and is never published.
                int percentage = total > 0 ? (int) (progress * 100L / total) : 0;
                if (percentage >= lastPercent + 10) {
                    lastPercent = percentage;
                    DownloadTask.this.publishProgress(percentage);
                }

            }
        };

        public boolean showErrorToast;
        public ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();

        @Override
        public void onProgressUpdate(Integer... progress) {
            // setCallback must come before execute, as update() does. Otherwise listener is null
            // on the first progress update.
            listener.onProgress(progress[0]);
        }

        @Override
        public DownloadResult doInBackground(Void... params) {
            AppLogger.logWarn("AppUpdater"," AppUpdater downloadPath : " + savePath);
            File targetDir = new File(savePath);
            // mkdir creates only the last directory level, and its result is ignored. If the
            // parent is missing, createNewFile below fails and the IOException branch reports the
            // error.
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }

            // Uses one fixed file name. Deleting it first means a package from an earlier download
            // is never handed on as this one.
            File target = new File(savePath + File.separator + "newest.apk");
            target.delete();
            FileOutputStream foutput = null;
            DownloadResult result = new DownloadResult();
            result.success = false;
            try {
                // A task cancelled before it starts returns success false with no file, which
                // leads to the error branch of onPostExecute.
                if (!isCancelled()) {
                    target.createNewFile();
                    foutput = new FileOutputStream(target);
                    // file is recorded before the download, so even a partial file is checked by
                    // size in onPostExecute.
                    result.file = target;
                    result.success = model.getStream(downloadUrl, foutput, progressListener);
                }

                return result;
            } catch (IOException e) {
                AppLogger.logWarning("AppUpdater", " AppUpdater download IOException ", e);
                result.error = e;
                return result;
            } catch (Exception e) {
                AppLogger.logWarning("AppUpdater", " AppUpdater download Exception ", e);
                result.error = e;
                return result;
            } finally {
                if (foutput != null) {
                    try {
                        foutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onPostExecute(DownloadResult result) {
            super.onPostExecute(result);
            AppLogger.logWarn("AppUpdater","AppUpdater onPostExecute start");
            // The flag is cleared before any UI work or callback, so a failure in onSuccess cannot
            // block later downloads.
            setDownloading(false);
            if (result.success && listener != null && result.file != null
                    && !isCancelled()) {

                // 当下载的包小于totalSize - 1024的时候，认为下载失败了
                long fileLength = FileUtils2.sizeOf(result.file);
                // A file more than 1 KB short of the reported total counts as incomplete. With
                // totalSize 20,000,000, a file of 19,000,000 is below 19,998,976 and is rejected,
                // while 19,999,500 passes to onSuccess.
                if (fileLength > 0 && fileLength < totalSize - 1024) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Toasts go to the top activity from the stack, because the starting activity
                    // may be gone by now.
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    if (showErrorToast && topActivity != null) {
                        ToastUtils2.showLong(topActivity,
                                "下载的安装包不完整，建议您重新下载");
                    }

                } else {
                    AppLogger.logWarn("AppUpdater","AppUpdater onPostExecute callback.onSuccess");
                    listener.onSuccess(result.file);
                }
            } else {
                // msg is empty or starts with ":" so it can be appended straight to the tracked
                // message.
                String msg = result.error != null ? ":"
                        + result.error.getMessage() : "";
                Activity activity = activityRef.get();
                if (activity != null) {
                    AppLogger.logWarn("AppUpdater","AppUpdater onPostExecute updateApp message:" + msg);
                }
                // Runs even when the weak reference was cleared, so the activity passed here may
                // be null.
                EventTracker.trackUpdateApp(activity,"download apk failed" + msg);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (showErrorToast && topActivity != null) {
                    ToastUtils2.showLong(topActivity,
                            "下载出现错误，请您重新下载");
                }

            }
        }

        public DownloadTask setCallback(DownloadCallback listener) {
            this.listener = listener;

            return this;
        }

        /**
         * Writes the outer class's static flag, shared by all instances.
         */
        public void setDownloading(boolean b) {
            downloading.set(b);

        }

    }

    public static class InstallCallback implements DownloadCallback {

        /**
         * Starts as a copy of AppUpdater.cancelled and is later set by the cancel button. Once
         * true, progress drawing stops and install is skipped.
         */
        public boolean cancelled;
        /**
         * Starts equal to backgroundDownload and is set by the hide button. It chooses between
         * installing straight away and showing a prompt.
         */
        public boolean needPrompt;
        public View progressView;
        public Dialog progressDialog;
        public boolean exitOnCancel;

        public InstallCallback(boolean cancelled, boolean needPrompt,
                               View progressView, Activity activity,
                               Dialog progressDialog, boolean exitOnCancel) {
            this.cancelled = cancelled;
            this.needPrompt = needPrompt;
            this.progressView = progressView;
            new WeakReference<>(activity);
            this.progressDialog = progressDialog;
            this.exitOnCancel = exitOnCancel;
        }

        @Override
        public void onSuccess(File target) {
            AppLogger.logWarn("AppUpdater"," AppUpdater onSuccess");
            // Uses the top activity rather than the starting one, which may have finished during
            // the download. With no activity at all, nothing is installed.
            Activity act = ActivityStack.getInstance().getTopActivity();
            if (null == act) {
                AppLogger.logWarn("AppUpdater"," AppUpdater onSuccess activity == null");
                return;
            }

            try {
                EventTracker.trackUpdateApp(act,"download success");

                // Success is tracked first, so a download cancelled after finishing is still
                // counted as a success but never installed.
                if (cancelled) {
                    AppLogger.logWarn("AppUpdater"," AppUpdater onSuccess canceled");
                    return;
                }

                if (!needPrompt) {
                    if (progressDialog != null) {
                        // The field is nulled after dismiss, so a later call on this callback does
                        // not dismiss the same dialog again.
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    installApk(target, act);
                } else {
                    // With exitOnCancel the prompt offers install or exit app. Otherwise it shows
                    // a single install button.
                    if (exitOnCancel) {
                        DialogHelper.showToggleDialog(
                                act,
                                act.getLayoutInflater(),
                                act.getString(R.string.btn_update),
                                act.getString(R.string.perform_update_after_download_force),
                                act.getString(R.string.perform_update_btn),
                                act.getString(R.string.perform_exit_btn),
                                false,
                                new DialogHelper.ClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        installFromCallback(InstallCallback.this, target, act);
                                    }
                                }, new DialogHelper.ClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ZhiyueApplication.getInstance().exitApp(
                                                act);
                                    }

                                });
                    } else {
                        DialogHelper.showOneButtonDialog(
                                act,
                                act.getLayoutInflater(),
                                act.getString(R.string.btn_update),
                                act.getString(R.string.perform_update_after_download),
                                act.getString(R.string.perform_update_btn),
                                false,
                                new DialogHelper.ClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        installFromCallback(InstallCallback.this, target, act);
                                    }

                                });
                    }
                }
            } catch (Exception e) {
                AppLogger.logWarning("AppUpdater"," AppUpdater onSuccess error : ", e);
                EventTracker.trackUpdateApp(act,"install fail");
            }

        }

        public static void installFromCallback(InstallCallback callback, File target, Activity act) {
            callback.installApk(target, act);
        }


        /**
         * Does nothing when the file is missing or signed differently. Every exception is caught
         * and logged, so callers never see a failure.
         */
        public final void installApk(File target, Activity act) {
            AppLogger.logWarn("AppUpdater"," AppUpdater installApk" );
            try {
                if (!target.exists()) {
                    return;
               }
                if (!hasInstalledSignatures(target, act)) {
                    AppLogger.logWarn("AppUpdater", "AppUpdater installApk signature mismatch");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android 7.0 on, a file URI cannot be handed to another app. A FileProvider
                // content URI with a read grant is used instead, and its authority must match a
                // provider the app declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                    AppLogger.logWarn("AppUpdater", "FileProvider.getUriForFile apkfile：" + target.toString());
                    //参数二:fileprovider 的值(任意自定义唯一值),参数三:需要共享的文件
                    Uri apkUri = FileProvider.getUriForFile(act,
                            act.getResources().getString(R.string.pkgName) + ".cuttFileProvider", target);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    AppLogger.logWarn("AppUpdater", "Uri.fromFile");
                    Uri uri = Uri.fromFile(target);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
                act.startActivity(intent);
            } catch (Exception e) {
                AppLogger.logWarning("AppUpdater","AppUpdater installApk error", e);
            }
        }

        /**
         * Compares signer sets, so order and duplicates do not matter. An archive that cannot be
         * parsed or has no signatures gives false. A missing own package propagates as
         * NameNotFoundException to installApk's catch.
         */
        private static boolean hasInstalledSignatures(File apk, Activity act) throws PackageManager.NameNotFoundException {
            PackageManager pm = act.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }


        /**
         * The percent is shown as a bare number in the text view. Nothing is drawn once cancelled
         * or in prompt mode, where the view may be null.
         */
        @Override
        public void onProgress(int progress) {
            try {
                if (cancelled) {
                    return;
                }
                if (!needPrompt) {
                    ((TextView) progressView
                            .findViewById(R.id.text_percentage))
                            .setText("" + progress);

                    ((ProgressBar) progressView.findViewById(R.id.progressBar1))
                            .setProgress(progress);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
