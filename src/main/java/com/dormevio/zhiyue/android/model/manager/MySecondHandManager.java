/*
 * Keeps one paged list of the user's second-hand posts for each trade type. loadNew fetches with a
 * null cursor and replaces the entry. loadMore appends the following page onto the kept object, or
 * loads the first page when none is kept. The map is keyed by trade type alone, so calls with
 * different user ids share a slot.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The user's own second-hand posts, page by page, kept per trade type.
 */
public class MySecondHandManager {

    public final ZhiyueFacade api;
    /**
     * Keyed only by trade type; the userId passed to the loaders is not part of the key.
     */
    private final Map<String, ArticleMetas> metas = new HashMap<>();

    public MySecondHandManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized ArticleMetas getMetas(String tradeType) {
        return metas.get(tradeType);
    }

    public synchronized void clear(String tradeType) {
        metas.remove(tradeType);
    }

    public ArticleMetas loadNew(String userId, String tradeType) throws HttpException, DataParserException {
        // The result replaces the kept list for tradeType even when it is null.
        ArticleMetas page = api.mySecondHands(userId, tradeType, null);
        synchronized (this) {
            metas.put(tradeType, page);
        }
        return page;
    }

    /** Loads the next page onto the kept one; returns how many posts it added (0: no more). */
    public int loadMore(String userId, String tradeType) throws HttpException, DataParserException {
        ArticleMetas current = getMetas(tradeType);
        // With nothing kept, the first page is loaded and its size returned. A cleared list
        // therefore refills on the next loadMore.
        if (current == null) {
            ArticleMetas first = loadNew(userId, tradeType);
            return first == null ? 0 : first.size();
        }
        if (!current.hasMore()) {
            return 0;
        }
        ArticleMetas page = api.mySecondHands(userId, tradeType, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            // Mutates the same object that getMetas handed out earlier, so existing references see
            // the added posts.
            current.append(page);
        }
        return page.size();
    }
}
