/*
 * Loads and accumulates a mixed feed of portal items into a single AppPortalItems. Each received
 * MixFeedItemBvo becomes a CardMetaAtom through cardMetaBuilder and is kept with the paging
 * cursor, the inform value and a pinned count. getNew returns what is already held or does a
 * local-first first load; getMore does that first load remote-first or fetches the next page
 * remote-only. setAppPortalItems replaces the content with a given feed, and all three hold locker
 * while touching the items. The areaId set beforehand goes into every request.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.AppPortalItems;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.config3.ZhiyueFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class AppPortalItemsNewManager {
    public static final String TAG = "AppPortalItemsNewManager";
    public final AppClipManager appClipManager;
    public AppPortalItems appPortalItems;
    public Object locker = new Object();
    public ZhiyueFacade zhiyueApi;
    public CardMetaBuilder cardMetaBuilder;
    public FixLink fixLink;
    public String fixImage;
    public String popLink;
    public int pinCount;

    public String areaId;

    public AppPortalItemsNewManager(AppClipManager appClipManager, CardMetaBuilder cardMetaBuilder, ZhiyueFacade zhiyueApi) {
        this.appClipManager = appClipManager;
        this.cardMetaBuilder = cardMetaBuilder;
        this.zhiyueApi = zhiyueApi;
    }

    /**
     * A null response or null article list leaves everything as it was, including a still-null
     * appPortalItems.
     */
    private void appendAppPortalItems(MixFeedBvo mixFeedBvo) {
        if (mixFeedBvo == null || mixFeedBvo.getArticles() == null) {
            return;
        }
        if (appPortalItems == null) {
            appPortalItems = new AppPortalItems();
        }
        List<CardMetaAtom> cardMetaAtomList = new ArrayList<>();
        int pinCount = 0;
        // Atoms the builder returns as null are skipped, and an atom counts as pinned when its
        // article pin is above 0. Example: three articles, one building to null and one with pin
        // 2, add two atoms and raise the pin count by 1.
        for (MixFeedItemBvo bvo : mixFeedBvo.getArticles()) {
            CardMetaAtom atom = cardMetaBuilder.buildCardMeta(bvo);
            if (atom != null) {
                cardMetaAtomList.add(atom);

                if (null != atom.getMixFeedItemBvo() && null != atom.getMixFeedItemBvo().getArticle()
                        && atom.getMixFeedItemBvo().getArticle().getPin() > 0) {
                    pinCount++;
                }
            }
        }
        appPortalItems.getAppPortalItems().addAll(cardMetaAtomList);
        // The cursor and inform are replaced, not merged, so the next getMore continues from this
        // response.
        appPortalItems.setNext(mixFeedBvo.getNext());
        appPortalItems.setInform(mixFeedBvo.getInform());
        appPortalItems.setPinCount(appPortalItems.getPinCount() + pinCount);

        // Fix image, fix link and pop link are overwritten only when clip info is present, so
        // earlier values survive a response without it.
        if (mixFeedBvo.getClip() != null) {
            ClipInfo clipInfo = mixFeedBvo.getClip();
            setFixImage(clipInfo.getFixImage());
            setFixLink(clipInfo.getFixLink());
            setPopLink(clipInfo.getPopLink());
        }
    }

    public AppPortalItems getAppPortalItemsNew() {
        return appPortalItems;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getFixImage() {
        return fixImage;
    }

    public FixLink getFixLink() {
        return fixLink;
    }

    /**
     * Returns the number of articles received, 0 when the response has none, or -1 when the held
     * cursor is "-1".
     */
    public int getMore(boolean excuteCache, boolean isRecommend)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        synchronized (locker) {
            if (null != appPortalItems && null != appPortalItems.getAppPortalItems() && appPortalItems.getAppPortalItems().size() > 0) {
                if ("-1".equals(appPortalItems.getNext())) {
                    return -1;
                }

                // With items already held, this fetches remote-only from the saved cursor and
                // inform. The count returned is the size of the received list, which can exceed
                // the atoms added if the builder dropped some.
                MixFeedBvo mixFeedBvo = zhiyueApi.loadMixFeed(
                        ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY,
                        appPortalItems.getNext(),
                        excuteCache,
                        isRecommend, appPortalItems.getInform(), areaId);
                if (null != mixFeedBvo && null != mixFeedBvo.getArticles()) {
                    appendAppPortalItems(mixFeedBvo);
                    return mixFeedBvo.getArticles().size();
                }
                return 0;
            }
            // Nothing is held yet, so the first page starts from cursor "0" with an empty inform
            // and prefers remote.
            MixFeedBvo mixFeedBvo = zhiyueApi.loadMixFeed(
                    ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST,
                    "0",
                    excuteCache,
                    isRecommend, "", areaId);
            appendAppPortalItems(mixFeedBvo);

            return mixFeedBvo != null && mixFeedBvo.getArticles() != null ? mixFeedBvo.getArticles().size() : 0;
        }
    }

    /**
     * Returns the held items without a request when any exist; otherwise it loads page "0"
     * local-first. The result may be null if nothing was held and the response had no articles.
     */
    public AppPortalItems getNew(boolean excuteCache, boolean isRecommend)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        synchronized (locker) {
            if (null != appPortalItems && null != appPortalItems.getAppPortalItems() && appPortalItems.getAppPortalItems().size() > 0) {
                return appPortalItems;
            }
            MixFeedBvo mixFeedBvo = zhiyueApi.loadMixFeed(
                    ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                    "0",
                    excuteCache,
                    isRecommend, "", areaId);
            appendAppPortalItems(mixFeedBvo);
            return appPortalItems;
        }
    }

    public String getPopLink() {
        return popLink;
    }

    /**
     * Existing items are cleared first, so a null or article-less response leaves an emptied
     * container rather than the old content.
     */
    public void setAppPortalItems(MixFeedBvo mixFeedBvo) {
        synchronized (locker) {
            if (appPortalItems != null) {
                appPortalItems.clear();
            }
            appendAppPortalItems(mixFeedBvo);
        }
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setFixImage(String fixImage) {
        this.fixImage = fixImage;
    }

    public void setFixLink(FixLink fixLink) {
        this.fixLink = fixLink;
    }

    public void setPopLink(String popLink) {
        this.popLink = popLink;
    }
}
