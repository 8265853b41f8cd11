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
 * The articles the user liked, as a card list: loads its pages and keeps them.
 */
public class MyLikedManager {

    public static final String CLIP_ID = "my_liked_clip_id";

    public final ZhiyueFacade api;
    public CardLink data;

    public MyLikedManager(ZhiyueFacade api) {
        this.api = api;
    }

    /** Liked articles are listed without their abstracts. */
    public static boolean getNeedSummary() {
        return false;
    }

    public synchronized CardLink getData() {
        return data;
    }

    private CardLink load(ContentProviderTemplateMethod.ExcuteType type, String next)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        MixFeedBvo feed = api.getMyLikedFeed(type, next);
        return api.getCardMetaBuilder().buildCardLink(CLIP_ID, feed);
    }

    /** The first page, the stored copy first. */
    public CardLink getNew() throws HttpException, DataParserException, NetworkUnusableException, IOException {
        return load(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, null);
    }

    /** The first page, from the server. */
    public CardLink getNewRemote() throws HttpException, DataParserException, NetworkUnusableException, IOException {
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, null);
    }

    /** The page after the kept ones; an empty last page when there is none. */
    public CardLink getMore() throws HttpException, DataParserException, NetworkUnusableException, IOException {
        CardLink kept = getData();
        if (kept == null || kept.noMore()) {
            CardLink none = new CardLink(CLIP_ID);
            none.setNext("-1");
            return none;
        }
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, kept.getNext());
    }

    public synchronized CardLink handleCardLink(boolean refresh, CardLink loaded) {
        data = CardMetaBuilder.merge(data, loaded, refresh);
        return data;
    }
}
