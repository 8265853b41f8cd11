package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMetas;

import org.apache.http.HttpException;

/**
 * The groups of one kind on the discover screen, page by page.
 */
public class DiscoverGroupManager {

    public final ZhiyueFacade api;
    public final DiscoverType type;
    public GroupMetas groups;

    public DiscoverGroupManager(ZhiyueFacade api, DiscoverType type) {
        this.api = api;
        this.type = type;
    }

    public synchronized GroupMetas getGroups() {
        return groups;
    }

    /** Loads the page after the kept ones (the first page at the start); returns how many it added. */
    public int queryMore() throws HttpException, DataParserException {
        GroupMetas current = getGroups();
        if (current != null && !current.hasMore()) {
            return 0;
        }
        GroupMetas page = api.discoverGroups(String.valueOf(type.getId()), current == null ? null : current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            if (groups == null) {
                groups = page;
            } else {
                groups.append(page);
            }
        }
        return page.size();
    }
}
