/*
 * Caches one VoArticles list per user id. `loadDongtaiListNew` fetches a first page with a null
 * cursor and replaces the kept entry. `loadDongtaiListMore` extends that entry with the page after
 * `current.getNext()`, or loads a first page when none is kept. Map access and the append run
 * under the instance lock, while the network calls run outside it.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The activity (posts) of other users' profiles, page by page, kept per user.
 */
public class OtherCenterDontaiManager {

    public final ZhiyueFacade api;
    private final Map<String, VoArticles> posts = new HashMap<>();

    public OtherCenterDontaiManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized VoArticles getPosts(String userId) {
        return posts.get(userId);
    }

    public synchronized void clean(String userId) {
        posts.remove(userId);
    }

    public VoArticles loadDongtaiListNew(String userId, String size, String type) throws HttpException, DataParserException {
        VoArticles page = api.userDongtaiList(userId, size, type, null);
        synchronized (this) {
            // A null page is stored too, so `getPosts` then returns null and `loadDongtaiListMore`
            // starts again from the first page.
            posts.put(userId, page);
        }
        return page;
    }

    /** Loads the next page onto the kept one; returns how many posts it added (0: no more). */
    public int loadDongtaiListMore(String userId, String size, String type) throws HttpException, DataParserException {
        VoArticles current = getPosts(userId);
        if (current == null) {
            VoArticles first = loadDongtaiListNew(userId, size, type);
            return first == null ? 0 : first.size();
        }
        if (!current.hasMore()) {
            return 0;
        }
        // `size` and `type` are passed again on each call and are not checked against those used
        // for the kept list.
        VoArticles page = api.userDongtaiList(userId, size, type, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        return page.size();
    }
}
