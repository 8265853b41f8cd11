/*
 * Loads pages of the user-feed card list through ZhiyueFacade and keeps the merged list in data.
 * getNew and getNewRemote fetch a first page, store-first or server-first, and getMore fetches the
 * page after the kept cursor; all three go through load, which turns the MixFeedBvo answer into a
 * CardLink under CLIP_ID. None of the loaders change data. The caller hands what they return to
 * handleCardLink, which merges it under the object's lock, so getMore only sees a cursor once such
 * a merge has happened.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import java.io.IOException;
import org.apache.http.HttpException;

/**
 * The feed of the people the user follows, as a card list: loads its pages and keeps them.
 */
public class UserFeedManager {

    /**
     * Clip id given to every CardLink built here, including the empty one getMore returns when
     * there is nothing left.
     */
    public static final String CLIP_ID = "user_feed";

    public final ZhiyueFacade api;
    public CardLink data;

    public UserFeedManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized CardLink getData() {
        return data;
    }

    private CardLink load(ContentProviderTemplateMethod.ExcuteType type, String next, ContentProviderTemplateMethod.ExcuteResult info)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        // info may be null; when present it is told the execution type before the request is sent.
        if (info != null) {
            info.onExecute(type);
        }
        MixFeedBvo feed = api.getUserFeed(type, next, info);
        return api.getCardMetaBuilder().buildCardLink(CLIP_ID, feed);
    }

    public CardLink getNew(ContentProviderTemplateMethod.ExcuteResult info)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        return load(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, null, info);
    }

    public CardLink getNewRemote(ContentProviderTemplateMethod.ExcuteResult info)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, null, info);
    }

    public CardLink getMore(ContentProviderTemplateMethod.ExcuteResult info)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        CardLink kept = getData();
        // With no kept list, or one that says it has no more, no request is made: an empty
        // CardLink with cursor "-1" is returned instead.
        if (kept == null || kept.noMore()) {
            CardLink none = new CardLink(CLIP_ID);
            none.setNext("-1");
            return none;
        }
        // Later pages come only from the server, starting at the cursor of the kept list.
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, kept.getNext(), info);
    }

    public synchronized CardLink handleCardLink(boolean refresh, CardLink loaded) {
        // The kept list and the loaded page are merged by CardMetaBuilder.merge with refresh
        // passed through; the result is both kept and returned.
        data = CardMetaBuilder.merge(data, loaded, refresh);
        return data;
    }
}
