/*
 * Pages through the portal regions the user can choose from and remembers the region the server
 * confirmed as chosen. loadNew replaces the kept page list; loadMore appends the next page onto
 * either the kept list or a list the caller passes. search and portalStartup pass straight to
 * ZhiyueFacade and keep nothing. Fields are read and written under the instance monitor, while
 * network calls run outside it.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;

import org.apache.http.HttpException;

/**
 * The regions of the portal the user can choose from, page by page, and the region chosen.
 */
public class PortalRegionListManager {

    public final ZhiyueFacade api;
    /**
     * Null before loadNew and after clear; loadMore then returns 0 unless the caller passes its
     * own list.
     */
    public PortalRegions items;
    public PortalRegion selectedRegion;

    public PortalRegionListManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized PortalRegions getItems() {
        return items;
    }

    public synchronized void clear() {
        items = null;
    }

    public PortalRegions loadNew(String keyword, String appId, String cityCode, String size) throws HttpException, DataParserException {
        PortalRegions page = api.portalRegions(keyword, appId, cityCode, null, size);
        synchronized (this) {
            items = page;
        }
        return page;
    }

    /** Loads the page after last; returns how many regions it added (0: no more). */
    public int loadMore(String keyword, String appId, String cityCode, PortalRegions last, String size)
            throws HttpException, DataParserException {
        // A list the caller passes wins over the kept one, so a screen can page results it holds,
        // such as search results.
        PortalRegions current = last != null ? last : getItems();
        if (current == null || !current.hasMore()) {
            return 0;
        }
        PortalRegions page = api.portalRegions(keyword, appId, cityCode, current.getNext(), size);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
            // Whichever list was paged becomes the kept one, so paging a passed list replaces what
            // getItems returns.
            items = current;
        }
        return page.size();
    }

    public PortalRegions search(String keyword, String cityCode, String appId, String tag, String size)
            throws HttpException, DataParserException {
        // Results are not kept, and the argument order differs from loadNew: cityCode comes before
        // appId.
        return api.searchPortalRegions(keyword, cityCode, appId, tag, size);
    }

    /** Chooses a region; the server's answer is kept as the selected region. */
    public PortalRegion portalSetRegion(String regionId) throws HttpException, DataParserException {
        PortalRegion region = api.portalSetRegion(regionId);
        synchronized (this) {
            // A null answer leaves the earlier selection in place, while the null is still
            // returned to the caller.
            if (region != null) {
                selectedRegion = region;
            }
        }
        return region;
    }

    /**
     * Reads only the remembered value and makes no network call; null until portalSetRegion gets
     * an answer.
     */
    public synchronized PortalRegion getSelectedRegionLocal() {
        return selectedRegion;
    }

    public PortalStartup portalStartup(String regionId) throws HttpException, DataParserException {
        return api.portalStartup(regionId);
    }
}
