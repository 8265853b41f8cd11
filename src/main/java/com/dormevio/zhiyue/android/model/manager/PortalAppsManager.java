package com.dormevio.zhiyue.android.model.manager;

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
    public AppInfos portalApps;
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
        if (current == null || !current.hasMore()) {
            return 0;
        }
        AppInfos page = api.portalApps(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, keyword, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        return page.size();
    }

    /** Loads the bookmarked apps. */
    public void grabBookMarks() throws HttpException, DataParserException {
        AppInfos bookmarks = api.bookmarkApps();
        synchronized (this) {
            bookmarkApps = bookmarks == null ? new AppInfos() : bookmarks;
        }
    }

    public void bookmark(AppInfo app) throws HttpException, DataParserException {
        api.bookmarkApp(app.getId());
        synchronized (this) {
            if (bookmarkApps.getItems() == null) {
                bookmarkApps.setItems(new ArrayList<AppInfo>());
            }
            bookmarkApps.getItems().add(app);
        }
    }

    public void unBookmark(AppInfo app) throws HttpException, DataParserException {
        api.unBookmarkApp(app.getId());
        synchronized (this) {
            if (bookmarkApps.getItems() != null) {
                bookmarkApps.getItems().remove(app);
            }
        }
    }
}
