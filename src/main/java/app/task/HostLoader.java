/*
 * Looks up the app's host set on a background thread and stores the hosts that pass its checks
 * into UserPrefs and the static ApiUrls fields. loadHosts reads the configured host from
 * AppParams, asks HostLookup for main, backup, image and plugins entries, verifies some of them
 * with isHostVerified, and hands each chosen host to its setter. The four setters share one
 * pattern: ignore blank input, trim, and write only when the value differs from the stored one,
 * keeping the pref and ApiUrls in step.
 */
package app.task;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HostItem;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.config.AppParams;
import app.config3.HostLookup;
import app.api.request.ApiUrls;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;

public class HostLoader {

    public final ZhiyueModel model;

    public HostLoader(ZhiyueModel model){
        this.model = model;
    }

    /**
     * Returns at once, because the work runs on a new plain Thread and nothing is reported back.
     * Missing params, a blank configured host or a null lookup result leave all stored hosts
     * unchanged.
     */
    public void loadHosts(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLogger.logWarnIfEnabled("HostLoaderTask", "loadPing run");
                AppParams appParams = ZhiyueApplication.getInstance().getAppParams();
                if (appParams != null) {
                    String host = appParams.getHost();
                    if (StringUtils.hasText(host)) {
                        HostQueryResult qr = HostLookup.lookupHosts(host);
                        if (qr != null) {
                            HostItem item = qr.getBackup();
                            // 主host不可用时使用备用host作为主host
                            if (isHostVerified(qr.getMain())) {
                                setMainHost(qr.getMain().getHost(), context);
                            } else if (isHostVerified(item)) {
                                setMainHost(item.getHost(), context);
                            }
                            // The backup host is stored whenever it has text, without
                            // verification, so when the main check fails and the backup verifies,
                            // the backup is written as both main and backup.
                            if (item != null) {
                                String backupHost = item.getHost();
                                if (StringUtils.hasText(backupHost)) {
                                    setBackupHost(backupHost, context);
                                }
                            }
                            // The image host must pass verification, whereas the plugins host is
                            // stored as soon as its entry exists; a blank plugins host is then
                            // dropped inside setPluginsHost.
                            if (isHostVerified(qr.getImage()))
                                setImageHost(qr.getImage().getHost(), context);
                            if (qr.getPlugins() != null)
                                setPluginsHost(qr.getPlugins().getHost(), context);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 校验 host 可用性
     */
    public final boolean isHostVerified(HostItem item) {
        if (item == null) {
            return false;
        }
        // Verification calls the model with the item's verify value and compares the trimmed reply
        // with the item's expected result; a blank host, a blank verify value, a mismatch or any
        // exception all yield false.
        if (StringUtils.hasText(item.getHost())) {
            if (StringUtils.hasText(item.getVerify())) {
                try {
                    String rt = model.getHostVerify(item.getVerify()).trim();
                    if (StringUtils.nullSafeEquals(rt, item.getResult())) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    public final void setMainHost(String host, Context context) {
        if (!StringUtils.hasText(host))
            return;

        host = host.trim();

        // The cast requires the application context to be a ZhiyueApplication; a null UserPrefs
        // leaves both the pref and ApiUrls untouched.
        UserPrefs userPrefs = ((ZhiyueApplication) context.getApplicationContext()).getUserPrefs();
        if (userPrefs == null)
            return;

        // Comparing with the stored value keeps repeated lookups from rewriting prefs, and
        // ApiUrls.appHost changes only together with the pref.
        if (!host.equals(userPrefs.getHost())) {
            userPrefs.setHost(host);
            ApiUrls.appHost = host;
        }
    }

    public final void setBackupHost(String backupHost, Context context) {
        if (!StringUtils.hasText(backupHost))
            return;

        backupHost = backupHost.trim();

        UserPrefs userPrefs = ((ZhiyueApplication) context.getApplicationContext()).getUserPrefs();
        if (userPrefs == null)
            return;

        if (!backupHost.equals(userPrefs.getBackupHost())) {
            userPrefs.setBackupHost(backupHost);
            ApiUrls.appHostAlt = backupHost;
        }
    }

    public final void setImageHost(String host, Context context) {
        if (!StringUtils.hasText(host))
            return;

        host = host.trim();

        UserPrefs userPrefs = ((ZhiyueApplication) context.getApplicationContext()).getUserPrefs();
        if (userPrefs == null)
            return;

        if (!host.equals(userPrefs.getImageHost())) {
            userPrefs.setImageHost(host);
            ApiUrls.qnHost = host;
        }
    }

    public final void setPluginsHost(String host, Context context) {
        if (!StringUtils.hasText(host))
            return;

        host = host.trim();

        UserPrefs userPrefs = ((ZhiyueApplication) context.getApplicationContext()).getUserPrefs();
        if (userPrefs == null)
            return;

        if (!host.equals(userPrefs.getPluginsHost())) {
            userPrefs.setPluginsHost(host);
            ApiUrls.tzHost = host;
        }
    }
}
