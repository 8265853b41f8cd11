/*
 * Indexes apps by id and keeps a set of display names for them, so callers can look an app up by
 * id or by a typed name. putApp is the single write path: addApp and addBookmarks both go through
 * it. Each app gets two entries in the set that getNames returns, "id(name)" and the plain name.
 * findApp accepts either form: extractId decides whether the text is an "id(...)" label; otherwise
 * the name is matched case-insensitively.
 */
package app.portal.apps;

import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.BookmarkApps;

import app.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppIndex {

    /**
     * Keyed by app id; a later app with the same id replaces the earlier one.
     */
    public HashMap<String, AppInfo> apps;

    /**
     * This class never removes names, so a replaced app's old name stays listed.
     */
    public HashSet<String> names;

    public AppIndex() {
        apps = new HashMap<>();
        names = new HashSet<>(100);
    }

    public AppInfo getApp(String appId) {
        return apps.get(appId);
    }

    public AppInfo findApp(String name) {
        if (StringUtils.isBlank(name)) {
            return null;
        }

        String id = null;
        // For example, "123(Mail)" yields id "123" and is looked up directly. A plain "mail"
        // yields null and falls to the name scan, which returns the first match in map order.
        if ((id = extractId(name)) != null) {
            AppInfo app = apps.get(id);
            if (app != null) {
                return app;
            }
        } else {
            for (AppInfo app : apps.values()) {
                if (app.getName().equalsIgnoreCase(name)) {
                    return app;
                }
            }
        }
        return apps.get(id);
    }

    public String[] getNames() {
        // Array order follows the set's iteration order, which is not insertion order.
        String[] appNames = new String[names.size()];

        int idx = 0;
        for (Iterator<String> it = names.iterator(); it.hasNext();) {
            appNames[idx++] = it.next();
        }

        return appNames;
    }

    public AppInfo addApp(AppInfo app) {
        return putApp(app);
    }

    // Returns the leading digits of a name such as "123(Name)", or null if it has no such form.
    public static String extractId(String name) {
        int i = 0;
        for (; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
        }

        // For "123(Mail)" the loop stops at i=3 on '(' and a ')' exists, so "123" is returned.
        // "123" (i equals length), "(Mail)" (i is 0) and "123Mail" (char 3 is not '(') all give
        // null. The ')' may sit anywhere in the name.
        if (i <= 0 || i >= name.length() || name.charAt(i) != '(' || name.indexOf(')') == -1) {
            return null;
        }

        return name.substring(0, i);
    }

    public void addBookmarks(BookmarkApps bookmarkApps) {
        if (bookmarkApps != null) {
            List<AppInfo> items = bookmarkApps.getItems();
            if (items != null) {
                for (AppInfo app : items) {
                    // Each bookmarked app is flagged as marked before indexing, which makes the
                    // adapter draw it with the active star.
                    app.setMarked(true);
                    putApp(app);
                }
            }
        }
    }

    public final AppInfo putApp(AppInfo app) {
        names.add(app.getId() + "(" + app.getName() + ")");
        names.add(app.getName());
        // Returns the app previously stored under this id, or null.
        return apps.put(app.getId(), app);
    }
}
