/*
 * Serves as the shared base for managers that page through one clip's items, keeping the
 * accumulated CardLink and the clip for a fixed clip id. getMore, getNew and getNewRemote each
 * take the locker monitor and forward to the abstract getMoreImpl or getNewImpl, so subclasses do
 * the fetching one call at a time per instance. handleCardLink merges a fetched page into the
 * stored CardLink, creating or resetting it first when needed.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.link.LinkNode;

import app.config3.ZhiyueFacade;

import java.io.IOException;

import org.apache.http.HttpException;

public abstract class AbstractClipItemManager implements ClipItemManagerHandle {

    public static final String TAG = "ClipItemManager";

    public final ZhiyueFacade api;
    public final CardMetaBuilder cardMetaBuilder;
    public final UserManager userManager;
    public final ArticleManager articleManager;
    public final AppCountsManager appCountsManager;
    public final String clipId;

    /**
     * Null until handleCardLink or resetCardLink first creates it.
     */
    public CardLink cardLink;
    public Clip clip;

    public boolean full;

    /**
     * One monitor shared by the three fetch methods; handleCardLink and the getters do not take
     * it.
     */
    public Object locker = new Object();

    public AbstractClipItemManager(ZhiyueFacade api,
                                   ArticleManager articleManager,
                                   UserManager userManager,
                                   AppCountsManager appCountsManager,
                                   CardMetaBuilder cardMetaBuilder,
                                   String clipId,
                                   boolean full) {
        this.api = api;
        this.articleManager = articleManager;
        this.userManager = userManager;
        this.appCountsManager = appCountsManager;
        this.cardMetaBuilder = cardMetaBuilder;
        this.clipId = clipId;
        this.full = full;
    }

    @Override
    public CardLink getCardLink() {
        return cardLink;
    }

    @Override
    public Clip getClip() {
        return clip;
    }

    @Override
    public String getClipId() {
        return clipId;
    }

    @Override
    public CardLink getMore(int diff,
                            ContentProviderTemplateMethod.ExcuteResult excuteCallback,
                            String next,
                            String inform,
                            IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        synchronized (locker) {
            return getMoreImpl(diff, excuteCallback, next, inform, filer);
        }
    }

    /**
     * Passes LOCAL_FIRST, while getNewRemote passes REMOTE_FIRST; every other argument goes
     * through unchanged.
     */
    @Override
    public CardLink getNew(String areaId, int size, ContentProviderTemplateMethod.ExcuteResult excuteCallback, String postTime, String idx, IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        synchronized (locker) {
            return getNewImpl(areaId, size, ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, excuteCallback, postTime, idx, filer);
        }
    }

    @Override
    public CardLink getNewRemote(String areaId, int size, ContentProviderTemplateMethod.ExcuteResult excuteCallback, String postTime, String idx, IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        synchronized (locker) {
            return getNewImpl(areaId, size, ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, excuteCallback, postTime, idx, filer);
        }
    }

    /**
     * A null page returns the stored link untouched, which is null if nothing was loaded yet. A
     * new page resets or creates the link and takes the page's headlines and tag infos. A
     * follow-on page keeps the existing atoms and headlines, creating the link only if it is
     * missing. In both cases next, subject, cache article and search tip are overwritten, and the
     * page's atoms are appended after the existing ones.
     */
    @Override
    public CardLink handleCardLink(CardLink tempCardLink, boolean isNewCardLink) {
        if (tempCardLink == null)
            return cardLink;

        if (isNewCardLink) {
            resetCardLink();
            cardLink.setHeadLines(tempCardLink.getHeadLines());
            cardLink.setTagInfos(tempCardLink.getTagInfos());
        } else if (cardLink == null) {
            resetCardLink();
        }
        // Records the size of this page alone, taken before appending, not the accumulated total.
        cardLink.setLastLoadSize(tempCardLink.atomSize());

        cardLink.setNext(tempCardLink.getNext());
        cardLink.setSubject(tempCardLink.getSubject());

        cardLink.setCacheArticle(tempCardLink.getCacheArticle());

        // Walks the page's nodes from first to last so atoms keep their order; an empty page
        // appends nothing but still updates the other fields.
        LinkNode linkNode = tempCardLink.first();
        if (linkNode != null) {
            cardLink.append(linkNode.getData());
            while (linkNode.hasNext()) {
                linkNode = linkNode.getNext();
                cardLink.append(linkNode.getData());
            }
        }

        cardLink.setSearchTip(tempCardLink.getSearchTip());

        return cardLink;
    }

    /**
     * 4 and 5 give GRID, 3 gives SPTOPIC and 16 gives CORPORATE; any other value, such as 0 or 7,
     * falls back to NORMAL.
     */
    public ClipItemPage.ClipType map(int topicTemplate) {
        switch (topicTemplate) {
            case 4:
            case 5:
                return ClipItemPage.ClipType.GRID;
            case 3:
                return ClipItemPage.ClipType.SPTOPIC;
            case 16:
                return ClipItemPage.ClipType.CORPORATE;
        }
        return ClipItemPage.ClipType.NORMAL;
    }

    /**
     * Rewraps the facade's HttpException or DataParserException as an IOException with the
     * original as its cause.
     */
    @Override
    public void removeStoredClip(String op2, String op3, String newImage, String titleLable) throws IOException {
        try {
            api.removeStoredClip(op2, op3, newImage, titleLable);
        } catch (org.apache.http.HttpException | DataParserException e) {
            throw new IOException(e);
        }
    }

    public abstract CardLink getMoreImpl(
            int diff,
            ContentProviderTemplateMethod.ExcuteResult excuteCallback,
            String next,
            String inform,
            IClipItemFiler filer)
            throws GetClipFailedException, HttpException, DataParserException, NetworkUnusableException, IOException;

    /**
     * excuteType is LOCAL_FIRST when reached from getNew and REMOTE_FIRST when reached from
     * getNewRemote.
     */
    public abstract CardLink getNewImpl(
            String areaId,
            int size, ContentProviderTemplateMethod.ExcuteType excuteType,
            ContentProviderTemplateMethod.ExcuteResult excuteCallback,
            String postTime, String idx,
            IClipItemFiler filer)
            throws GetClipFailedException, HttpException, DataParserException, NetworkUnusableException, IOException;

    /**
     * Reuses an existing CardLink through reset() instead of replacing it, so a link returned
     * earlier by getCardLink stays the same object.
     */
    public void resetCardLink() {
        if (cardLink == null)
            cardLink = new CardLink(clipId);
        else
            cardLink.reset();
    }

    /**
     * Supplies the tag-info filter string that the fetch methods pass through to the subclass
     * hooks.
     */
    public interface IClipItemFiler {

        public String getTagInfoFilters();
    }

}
