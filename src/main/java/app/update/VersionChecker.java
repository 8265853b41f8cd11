/*
 * Compares the running app's version name with the version returned by the model's query on a
 * background task. It reports a newer version, no update or an error to the listener. Both
 * versions are reduced to a double by parseVersion, so they compare as numbers. checkNewVersion
 * starts the task only when the current version parsed to a positive value. A newer result raises
 * currentVersion, so the same checker does not report that version twice.
 */
package app.update;

import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.device.DeviceInfo;
import app.image.cache.BaseAsyncTask;
import app.util.AppLogger;
import app.util.StringUtils;

public class VersionChecker {

    /**
     * -1 when the installed version name cannot be parsed. It is raised by the task when a newer
     * version is found.
     */
    public double currentVersion;
    public final ZhiyueModel model;

    public VersionCheckListener listener;

    public VersionChecker(ZhiyueModel model, Context context) {
        this.model = model;
        String version = DeviceInfo.getAppVersionName(context);
        currentVersion = parseVersion(version);
    }

    // 只保留主版本号和次版本号，例如 "1.2.3" -> "1.2"
    public static String trimToMajorMinor(String version) {
        int first = version.indexOf(".");
        if (first == -1) {
            return version;
        }
        int second = version.indexOf(".", first + 1);
        if (second == -1) {
            return version;
        }
        return version.substring(0, second);
    }

    /**
     * "1.2.3" gives a value ordered by major 1, then minor 2. A null or unparsable string gives -1.
     */
    public static double parseVersion(String version) {

        double number = -1;
        try {
            if (version != null) {
                String trimmed = trimToMajorMinor(version);
                int dot = trimmed.indexOf(".");
                if (dot == -1) {
                    // A version with no dot, such as "3", parses as 3.0.
                    number = Double.parseDouble(trimmed);
                } else {
                    double major = Integer.parseInt(trimmed.substring(0, dot));
                    double minor = Integer.parseInt(trimmed.substring(dot + 1));
                    // minor / (minor + 1) grows with minor and stays below 1, so versions order by
                    // major first and then minor. For example 1.2 gives 1.667 and 1.10 gives
                    // 1.909, so 1.10 ranks above 1.2. 2.0 gives 2.0.
                    number = major + minor / (minor + 1);
                }
                return number;
            }
        } catch (Exception ex) {
        }
        // A parse exception leaves number at -1.
        return number;
    }

    public void checkNewVersion() {
        AppLogger.logVerbose("VersionChecker","check new version, old version = " + currentVersion);

        // Skips the query when the version is -1 or 0.
        if (currentVersion > 0) {
            new VersionCheckTask(model).execute();
        }
    }

    public VersionChecker setListener(VersionCheckListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Inner class, so it reads and writes the outer currentVersion and listener.
     */
    public class VersionCheckTask extends
            BaseAsyncTask<Void, Void, VersionCheckResult> {
        public final ZhiyueModel model;

        public VersionCheckTask(ZhiyueModel model) {
            this.model = model;
        }

        @Override
        public VersionCheckResult doInBackground(Void... params) {
            AppVersion version = null;
            Exception ex = null;
            try {
                version = model.appVerion();
                AppLogger.logVerbose("VersionChecker","query app version");
                if (version != null
                        && StringUtils.hasText(version.getVersion())) {
                    double newVersion = parseVersion(version.getVersion());
                    AppLogger.logVerbose("VersionChecker","query app version, newVersion = " + newVersion);
                    // The old value is kept, so the result still reports "newer" after
                    // currentVersion has been raised.
                    double _currentVersion = currentVersion;
                    if (_currentVersion < newVersion) {
                        currentVersion = newVersion;
                    }
                    return new VersionCheckResult(_currentVersion < newVersion,
                            version, null);
                } else {
                    AppLogger.logVerbose("VersionChecker", "no new version");
                }
            } catch (Exception e) {
                ex = e;
                AppLogger.logVerbose("VersionChecker","query app version " + ex);
            }
            // Reached on an exception and when the reply has no version text. Both give isNewer
            // false.
            return new VersionCheckResult(false, version, ex);
        }

        @Override
        public void onPostExecute(VersionCheckResult result) {
            super.onPostExecute(result);
            if (result.isNewer && result.version != null
                    && listener != null && !isCancelled()) {
                AppLogger.logVerbose("VersionChecker","got new version");


                listener.onNewVersion(result.version.getMinVer(), result.version.getUrl(), result.version.getVersion(), result.version.getChanges());
            } else {
                AppLogger.logVerbose("VersionChecker","no new version");
                if (listener != null) {
                    // The listener gets onError when an exception was caught. Otherwise it gets
                    // onNoUpdate, which also covers equal or older remote versions.
                    if (result.error != null) {
                        listener.onError(result.error);
                    } else {
                        listener.onNoUpdate();
                    }
                }
            }
        }

    }

    public interface VersionCheckListener {

        void onNewVersion(String lowestVersion, String url, String versionNo, String desc);

        void onError(Exception ex);

        void onNoUpdate();
    }

    public class VersionCheckResult {
        public final Boolean isNewer;
        public final AppVersion version;
        public final Exception error;

        public VersionCheckResult(Boolean isNewer, AppVersion version,
                                  Exception error) {
            this.isNewer = isNewer;
            this.version = version;
            this.error = error;
        }
    }

}
