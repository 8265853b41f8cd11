package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * Who a user follows and who follows them, page by page, kept per user and direction; and
 * following or unfollowing someone.
 */
public class UserFollowManager {

    public final ZhiyueFacade api;
    private final Map<String, UserFollowMetaList> metas = new HashMap<>();

    public UserFollowManager(ZhiyueFacade api) {
        this.api = api;
    }

    private static String key(String userId, String followMe) {
        return userId + "_" + followMe;
    }

    public synchronized UserFollowMetaList getMetas(String userId, String followMe) {
        return metas.get(key(userId, followMe));
    }

    public synchronized void clear(String userId, String followMe) {
        metas.remove(key(userId, followMe));
    }

    /** followMe "1" lists the followers, anything else the followed; needContact asks for phones too. */
    public UserFollowMetaList loadNew(String userId, String followMe, boolean needContact) throws HttpException, DataParserException {
        UserFollowMetaList page = api.userFollowList(userId, followMe, null, needContact);
        synchronized (this) {
            metas.put(key(userId, followMe), page);
        }
        return page;
    }

    /** Loads the next page onto the kept one; returns how many users it added (0: no more). */
    public int loadMore(String userId, String followMe) throws HttpException, DataParserException {
        UserFollowMetaList current = getMetas(userId, followMe);
        if (current == null) {
            UserFollowMetaList first = loadNew(userId, followMe, false);
            return first == null ? 0 : first.size();
        }
        if (!current.hasMore()) {
            return 0;
        }
        UserFollowMetaList page = api.userFollowList(userId, followMe, current.getNext(), false);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        return page.size();
    }

    /** type says what is followed (a user, a shop, ...). */
    public ActionMessage follow(int type, String targetId) throws HttpException, DataParserException {
        return api.follow(type, targetId);
    }

    public ActionMessage unFollow(int type, String targetId) throws HttpException, DataParserException {
        return api.unFollow(type, targetId);
    }
}
