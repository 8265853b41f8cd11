/*
 * Keeps one card list per DataType for a user's own data, together with the scope it was first
 * fetched with. getNew records the scope and fetches a first page. getMore reads the kept list and
 * scope under the lock, then fetches the following page outside it. Neither method stores what it
 * fetched: the caller passes that result to handleCardLink, which merges it into the kept list. So
 * getMore only advances once a page has been handed back that way.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * A user's own data as card lists: the posts they wrote, liked or commented on, one list per
 * kind, with its pages kept.
 */
public class CuttUserDataManager {

    /** Which of the user's data a list holds. */
    public enum DataType {
        POST, LIKE, COMMENT, UNKOWN
    }

    public final ZhiyueFacade api;
    /**
     * Kept card lists by kind. They are written only by handleCardLink and emptied by clear; a
     * kind never merged maps to null.
     */
    private final Map<DataType, CardLink> data = new HashMap<>();
    /**
     * Scope of the last getNew for each kind. getMore reuses it so that later pages are asked for
     * with the same scope as the first.
     */
    private final Map<DataType, String> scopes = new HashMap<>();

    public CuttUserDataManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized CardLink getData(DataType type) {
        return data.get(type);
    }

    public synchronized void clear() {
        data.clear();
        scopes.clear();
    }

    /** The first page of the user's data; scope is "1013" for the viewer's own, "person" for another's. */
    public CardLink getNew(DataType type, String userId, String scope)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        synchronized (this) {
            // Recorded before the network call, so the scope stays set even when the fetch below
            // throws.
            scopes.put(type, scope);
        }
        MixFeedBvo feed = api.getUserData(type.name(), userId, scope, null);
        return api.getCardMetaBuilder().buildCardLink(type.name(), feed);
    }

    public CardLink getMore(DataType type, String userId)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        CardLink kept;
        String scope;
        synchronized (this) {
            kept = data.get(type);
            scope = scopes.get(type);
        }
        // There may be no kept list (nothing merged yet, or after clear), or the kept list may
        // have no further page. Either way the server is not called and a fresh list whose next is
        // "-1" is returned.
        if (kept == null || kept.noMore()) {
            CardLink none = new CardLink(type.name());
            none.setNext("-1");
            return none;
        }
        // scope can be null here if a list was merged for this kind without a getNew since the
        // last clear.
        MixFeedBvo feed = api.getUserData(type.name(), userId, scope, kept.getNext());
        return api.getCardMetaBuilder().buildCardLink(type.name(), feed);
    }

    public synchronized CardLink handleCardLink(boolean refresh, CardLink loaded, DataType type) {
        // Reading the kept list, merging and storing the result happen under one lock, so two
        // results for the same kind cannot interleave.
        CardLink merged = CardMetaBuilder.merge(data.get(type), loaded, refresh);
        data.put(type, merged);
        return merged;
    }
}
