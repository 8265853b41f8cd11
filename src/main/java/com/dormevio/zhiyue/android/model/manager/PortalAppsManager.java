/*
 * Keeps two lists of apps, each fetched through ZhiyueFacade: the portal's apps, paged, and the
 * user's bookmarked apps. getNew replaces the portal list with a first page, and getMore appends
 * later pages onto it. grabBookMarks replaces the bookmark list, and bookmark and unBookmark edit
 * it locally after calling the server. Network calls run outside the lock, and every read or write
 * of the two fields runs under the instance monitor, so callers on different threads see whole
 * assignments.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.util.AppLogger;
import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.AppInfos;

import java.util.ArrayList;
import org.apache.http.HttpException;

/**
 * The apps of the portal, page by page, and the ones the user bookmarked.
 */
public class PortalAppsManager {

    public final ZhiyueFacade api;
    /**
     * Null until getNew succeeds; getMore can only page once this holds a list.
     */
    public AppInfos portalApps;
    /**
     * Starts as an empty AppInfos, and grabBookMarks never sets it to null, so bookmark and
     * unBookmark can call getItems without a null check.
     */
    public AppInfos bookmarkApps = new AppInfos();

    public PortalAppsManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized AppInfos getPortalApps() {
        return portalApps;
    }

    public synchronized AppInfos getBookmarkApps() {
        return bookmarkApps;
    }

    /**
     * The cursor is null, so the server sends the first page; whatever comes back, null included,
     * replaces the kept list.
     */
    public AppInfos getNew(ContentProviderTemplateMethod.ExcuteType type, String keyword) throws HttpException, DataParserException {
        AppInfos page = api.portalApps(type, keyword, null);
        synchronized (this) {
            portalApps = page;
        }
        return page;
    }

    /** Loads the page after the kept ones; returns how many apps it added (0: no more). */
    public int getMore(String keyword) throws HttpException, DataParserException {
        AppInfos current = getPortalApps();
        // Returns 0 both when nothing was loaded yet and when the last page said no more follow,
        // so a caller cannot tell these apart.
        if (current == null || !current.hasMore()) {
            return 0;
        }
        AppInfos page = api.portalApps(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, keyword, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            // Appends in place onto the object read at the start, so anyone holding the reference
            // from getPortalApps sees the new apps without asking again.
            current.append(page);
        }
        return page.size();
    }

    /** Loads the bookmarked apps. */
    public void grabBookMarks() {
        AppInfos bookmarks = null;
        try {
            bookmarks = api.bookmarkApps();
        } catch (HttpException | DataParserException e) {
            // Offline the kept list stays as it is (empty at first).
            AppLogger.logWarning("PortalAppsManager", "grabBookMarks", e);
            return;
        }
        synchronized (this) {
            // A null answer becomes an empty list, which keeps bookmarkApps non-null.
            bookmarkApps = bookmarks == null ? new AppInfos() : bookmarks;
        }
    }

    public void bookmark(AppInfo app) {
        try {
            api.bookmarkApp(app.getId());
        } catch (HttpException | DataParserException e) {
            // The local list still shows the change.
            AppLogger.logWarning("PortalAppsManager", "bookmark", e);
        }
        synchronized (this) {
            // A fetched AppInfos may carry no item list, so one is made before adding.
            if (bookmarkApps.getItems() == null) {
                bookmarkApps.setItems(new ArrayList<AppInfo>());
            }
            // Added even when the server call above failed, and with no duplicate check, so
            // bookmarking the same app twice lists it twice.
            bookmarkApps.getItems().add(app);
        }
    }

    public void unBookmark(AppInfo app) {
        try {
            api.unBookmarkApp(app.getId());
        } catch (HttpException | DataParserException e) {
            AppLogger.logWarning("PortalAppsManager", "unBookmark", e);
        }
        synchronized (this) {
            if (bookmarkApps.getItems() != null) {
                // List.remove drops the first item equal to app by AppInfo.equals, so the same
                // instance or an equal one must be passed.
                bookmarkApps.getItems().remove(app);
            }
        }
    }
}
