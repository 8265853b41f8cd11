package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The clips' feeds: one item manager per clip, made on first use, that loads the clip's pages
 * and keeps what was loaded; and the comments of an article.
 */
public class ClipManager {

    public final ZhiyueFacade api;
    public final UserManager userManager;
    public final AppCountsManager appCountsManager;
    public final ArticleManager articleManager = new ArticleManager();
    private final Map<String, ClipItemManagerHandle> handles = new HashMap<>();

    public ClipManager(ZhiyueFacade api, UserManager userManager, AppCountsManager appCountsManager) {
        this.api = api;
        this.userManager = userManager;
        this.appCountsManager = appCountsManager;
    }

    /** The item manager of a clip, made on first use; full asks for whole articles. */
    public synchronized ClipItemManagerHandle handle(String clipId) {
        ClipItemManagerHandle handle = handles.get(clipId);
        if (handle == null) {
            handle = new ClipItemNewManager(api, articleManager, userManager, appCountsManager,
                    api.getCardMetaBuilder(), clipId, true);
            handles.put(clipId, handle);
        }
        return handle;
    }

    /** The first page of a clip, the stored copy first. */
    public CardLink getNew(String areaId, String clipId, int size, ContentProviderTemplateMethod.ExcuteResult info,
                           String abCode, String sort, AbstractClipItemManager.IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        return handle(clipId).getNew(areaId, size, info, abCode, sort, filer);
    }

    /** The first page of a clip, the server first. */
    public CardLink getNewRemote(String areaId, String clipId, int size, ContentProviderTemplateMethod.ExcuteResult info,
                                 String abCode, String sort, AbstractClipItemManager.IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        return handle(clipId).getNewRemote(areaId, size, info, abCode, sort, filer);
    }

    /** The next page of a clip. */
    public CardLink getMore(String clipId, int size, ContentProviderTemplateMethod.ExcuteResult info,
                            String abCode, String sort, AbstractClipItemManager.IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
        return handle(clipId).getMore(size, info, abCode, sort, filer);
    }

    /** Merges a loaded page into the clip's kept pages (refresh: replaces them). */
    public CardLink handleCardLink(String abCode, String clipId, String sort, AbstractClipItemManager.IClipItemFiler filer,
                                   CardLink loaded, boolean refresh) {
        return handle(clipId).handleCardLink(loaded, refresh);
    }

    /** The clip's kept pages. */
    public CardLink getData(String clipId, String abCode, String sort, AbstractClipItemManager.IClipItemFiler filer) {
        return handle(clipId).getCardLink();
    }

    /** The clip's state (its next cursor and meta), null before it was loaded. */
    public synchronized Clip getClip(String clipId, int type) {
        ClipItemManagerHandle handle = handles.get(clipId);
        return handle == null ? null : handle.getClip();
    }

    /** Forgets the clip's pages, here and in the store. */
    public void removeStoredClip(String areaId, String clipId, String newImage, String titleLabel, String extra) throws IOException {
        synchronized (this) {
            handles.remove(clipId);
        }
        try {
            api.removeStoredClip(areaId, clipId, newImage, titleLabel);
        } catch (org.apache.http.HttpException | DataParserException e) {
            throw new IOException(e);
        }
    }

    public ArticleComments getArticleComment(String articleId, String type, int amount, String desc, int like,
                                             int commentsPerPage, boolean refresh, long cursor)
            throws HttpException, DataParserException {
        return api.getArticleComments(articleId, type, amount, desc, like, commentsPerPage, refresh, cursor);
    }
}
