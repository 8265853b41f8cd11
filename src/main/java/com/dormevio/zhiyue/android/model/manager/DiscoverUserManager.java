package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;

import org.apache.http.HttpException;

/**
 * The users of one kind on the discover screen, page by page.
 */
public class DiscoverUserManager {

    public final ZhiyueFacade api;
    public final String typeId;
    public final String showType;
    public final String userType;
    public DiscoverUsers users;

    public DiscoverUserManager(ZhiyueFacade api, String typeId, String showType, String userType) {
        this.api = api;
        this.typeId = typeId;
        this.showType = showType;
        this.userType = userType;
    }

    public synchronized DiscoverUsers getUsers() {
        return users;
    }

    public synchronized void clear() {
        users = null;
    }

    /**
     * Loads the first page, or with more the page after the kept ones; returns how many users
     * are kept afterwards.
     */
    public int queryMore(boolean more) throws HttpException, DataParserException {
        DiscoverUsers current = getUsers();
        if (current != null && (!more || !current.hasMore())) {
            return current.size();
        }
        DiscoverUsers page = api.discoverUsers(typeId, showType, userType, current == null ? null : current.getNext());
        synchronized (this) {
            if (users == null) {
                users = page;
            } else {
                users.append(page);
            }
            return users == null ? 0 : users.size();
        }
    }
}
