/*
 * Keeps two independent paged lists of grab articles, one map by user id and one by clip id. It
 * also forwards single calls for subscribing, winners and the comment stream. Both lists follow
 * the same shape. The New loader fetches with a null cursor and replaces the entry. The More
 * loader appends the next page to the kept object, or loads the first page when nothing is kept.
 * Network calls run outside the lock; only map access and appends hold it.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * Grabs (prize draws on posts): the ones the user took part in and the ones of a clip, page by
 * page, and a grab's winners and comment stream.
 */
public class MyGrabManager {

    public final ZhiyueFacade api;
    /**
     * Entries are replaced by loadMyGrabNew, grown by loadMyGrabMore and dropped by clearMyGrab.
     */
    private final Map<String, GrabArticleMetas> myGrabs = new HashMap<>();
    private final Map<String, GrabArticleMetas> clipGrabs = new HashMap<>();

    public MyGrabManager(ZhiyueFacade api) {
        this.api = api;
    }

    public VoActionResult grabSubscribe(String grabId) throws HttpException, DataParserException {
        // Forwarded as is; subscribing does not touch either kept list.
        return api.grabSubscribe(grabId);
    }

    public GrabWinnerMetas getGrabWinners(String grabId) throws HttpException, DataParserException {
        return api.grabWinners(grabId);
    }

    /**
     * Fetched fresh on every call and not kept.
     */
    public GrabBarrageMeta getGrabBarrageData(String userId) throws HttpException, DataParserException {
        return api.grabBarrage(userId);
    }

    public synchronized GrabArticleMetas getMyGrabMetas(String userId) {
        return myGrabs.get(userId);
    }

    public synchronized void clearMyGrab(String userId) {
        myGrabs.remove(userId);
    }

    public GrabArticleMetas loadMyGrabNew(String userId, String size) throws HttpException, DataParserException {
        // size goes to the server unchanged. The result, even null, replaces the kept entry for
        // the user.
        GrabArticleMetas page = api.myGrabs(userId, null, size);
        synchronized (this) {
            myGrabs.put(userId, page);
        }
        return page;
    }

    /** Loads the next page onto the kept one; returns how many grabs it added (0: no more). */
    public int loadMyGrabMore(String userId, String size) throws HttpException, DataParserException {
        GrabArticleMetas current = getMyGrabMetas(userId);
        // An empty slot loads the first page and returns its size. This makes the first call after
        // clearMyGrab act as a refresh.
        if (current == null) {
            GrabArticleMetas first = loadMyGrabNew(userId, size);
            return first == null ? 0 : first.size();
        }
        // A kept list with no further page returns 0 without a server call.
        if (!current.hasMore()) {
            return 0;
        }
        GrabArticleMetas page = api.myGrabs(userId, current.getNext(), size);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            // Appended onto the object already in the map, so callers holding it see the new
            // grabs.
            current.append(page);
        }
        return page.size();
    }

    public synchronized GrabArticleMetas getGrabClipMetas(String clipId) {
        return clipGrabs.get(clipId);
    }

    public synchronized void clearGrabClip(String clipId) {
        clipGrabs.remove(clipId);
    }

    public GrabArticleMetas loadGrabClipNew(String clipId) throws HttpException, DataParserException {
        // Clip pages are requested with no size argument, unlike the user's grabs.
        GrabArticleMetas page = api.clipGrabs(clipId, null);
        synchronized (this) {
            clipGrabs.put(clipId, page);
        }
        return page;
    }

    public int loadGrabClipMore(String clipId) throws HttpException, DataParserException {
        GrabArticleMetas current = getGrabClipMetas(clipId);
        // Same fallback as loadMyGrabMore: with nothing kept, the first page is fetched and its
        // count returned.
        if (current == null) {
            GrabArticleMetas first = loadGrabClipNew(clipId);
            return first == null ? 0 : first.size();
        }
        if (!current.hasMore()) {
            return 0;
        }
        GrabArticleMetas page = api.clipGrabs(clipId, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        return page.size();
    }
}
