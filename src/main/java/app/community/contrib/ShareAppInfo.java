/*
 * Finds the activities that can handle a given intent and whose package name contains a given
 * text. Each match is wrapped with its label, its package name and an intent aimed at exactly that
 * activity. findShareApps queries the PackageManager, and the constructor copies the intent's
 * filter and sets the target component.
 */
package app.community.contrib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAppInfo {

    public String label;

    public Intent intent;

    public String packageName;

    public ShareAppInfo(ResolveInfo resolveInfo, PackageManager pm, Intent mIntent) {
        ActivityInfo info = resolveInfo.activityInfo;
        String name = info.name;
        String packageName = info.packageName;
        String label = (String) resolveInfo.loadLabel(pm);

        // cloneFilter copies only the parts used for intent matching, such as action, data, type
        // and categories, not extras, so extras on the passed intent do not reach the targeted
        // one.
        Intent targetIntent = mIntent.cloneFilter();
        ComponentName component = new ComponentName(packageName, name);
        targetIntent.setComponent(component);

        setLabel(label);
        setPackageName(packageName);
        setIntent(targetIntent);
    }

    public ShareAppInfo() {}

    public String getLabel() {
        return label;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 查询系统中是否contain appName参数
     */
    public static List<ShareAppInfo> findShareApps(Context context, Intent mIntent, String appName) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can launch.
        List<ResolveInfo> mApps = pm.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ShareAppInfo> apps;

        // A null query result gives an empty list, so callers always receive a list.
        if(mApps == null) {
            apps = new ArrayList<>(0);
        } else {
            apps = new ArrayList<>(mApps.size());
            for (ResolveInfo resolveInfo : mApps) {
                // Only the package name is lowercased, so appName has to be lowercase to match;
                // for example "share" matches "com.example.share". Packages with no text in their
                // name are skipped.
                if (StringUtils.hasText(resolveInfo.activityInfo.packageName) && resolveInfo.activityInfo.packageName.toLowerCase().contains(appName)) {
                    ShareAppInfo app = new ShareAppInfo(resolveInfo, pm, mIntent);
                    apps.add(app);
                    AppLogger.logVerbose("ShareAppInfo", app.getPackageName());
                }
            }
        }
        return apps;
    }
}
