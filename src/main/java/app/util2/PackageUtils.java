/*
 * Checks through a shared helper instance whether an app with a given package name is installed.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

    public static final class Helper {
        public Helper() {
        }

        /**
         * 判断包名对应的APP有没有安装
         *
         * @param context     上下文
         * @param packageName 包名
         */
        public boolean isInstalled(Context context, String packageName) {
            // An empty name returns false without querying the PackageManager.
            if (packageName.length() == 0) return false;
            ApplicationInfo info = null;
            // A NameNotFoundException leaves info null, so an unknown package gives false.
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            try {
                info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return info != null;
        }
    }

    public static final PackageUtils.Helper helper = new Helper();
}
