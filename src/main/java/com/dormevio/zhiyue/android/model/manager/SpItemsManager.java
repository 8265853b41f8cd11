/*
 * Pages through one service-point list, named by listKey, through ZhiyueFacade. getNew and
 * getNewRemote load the first page with LOCAL_FIRST or REMOTE_FIRST and replace the kept list, and
 * getMore appends later pages with REMOTE_ONLY. An optional ExcuteResult is passed to the fetches,
 * and the first-page loads also tell it which execute type they use. The kept list is read and
 * written under the instance monitor.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * One list of service points, page by page, with the states of its points.
 */
public class SpItemsManager {

    public final ZhiyueFacade api;
    /**
     * Fixed per instance and sent with every request, so each list needs its own manager.
     */
    public final String listKey;
    public SpItemList list;

    public SpItemsManager(ZhiyueFacade api, String listKey) {
        this.api = api;
        this.listKey = listKey;
    }

    public synchronized SpItemList getList() {
        return list;
    }

    private SpItemList load(ContentProviderTemplateMethod.ExcuteType type, ContentProviderTemplateMethod.ExcuteResult state)
            throws HttpException, DataParserException {
        // state may be null; when given, it hears the execute type before the fetch starts.
        if (state != null) {
            state.onExecute(type);
        }
        // A null cursor asks for the first page.
        SpItemList page = api.spItems(listKey, type, null, state);
        synchronized (this) {
            list = page;
        }
        return page;
    }

    public SpItemList getNew(ContentProviderTemplateMethod.ExcuteResult state) throws HttpException, DataParserException {
        return load(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, state);
    }

    public SpItemList getNewRemote(ContentProviderTemplateMethod.ExcuteResult state) throws HttpException, DataParserException {
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, state);
    }

    /** Loads the next page onto the kept list; returns how many points it added (0: no more). */
    public int getMore(ContentProviderTemplateMethod.ExcuteResult state) throws HttpException, DataParserException {
        SpItemList current = getList();
        if (current == null || !current.hasMore()) {
            return 0;
        }
        // Later pages always use REMOTE_ONLY, whichever type loaded the first page.
        SpItemList page = api.spItems(listKey, ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, current.getNext(), state);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        // Returns the new page's size, so a full 20-point page gives 20, and 0 is only returned by
        // the checks above.
        return page.size();
    }

    /** The states of a point (liked, open, ...), by name. */
    public Map<String, String> getStatusMap(String itemId) throws HttpException, DataParserException {
        // Fetched fresh each time and not kept.
        return api.spItemStatus(itemId);
    }
}
