/*
 * Caches two kinds of paged user lists: one keyed by post id, the other keyed by subject id. Both
 * are loaded through the facade. A New call fetches the first page with a null cursor and replaces
 * the cached entry. A More call appends the next page, or loads the first page when nothing is
 * cached. Requests run outside the lock; only map access and the append are synchronized on this
 * manager.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The users who agreed with (liked) a post, and the users who joined a subject, page by page,
 * kept per post or subject.
 */
public class AgreeUsersManager {

    public final ZhiyueFacade api;
    private final Map<String, AgreeUsersMeta> agreeUsers = new HashMap<>();
    private final Map<String, AgreeUsersMeta> subjectJoinUsers = new HashMap<>();

    public AgreeUsersManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized AgreeUsersMeta getAgreeUsersMeta(String itemId) {
        return agreeUsers.get(itemId);
    }

    public synchronized void clear(String itemId) {
        agreeUsers.remove(itemId);
    }

    /**
     * Stores whatever the facade returned, null included. A null first page leaves nothing cached,
     * so a later More call fetches the first page again.
     */
    public AgreeUsersMeta loadAgreeUsersNew(String itemId, String size) throws HttpException, DataParserException {
        AgreeUsersMeta meta = api.agreeUsers(itemId, null, size);
        synchronized (this) {
            agreeUsers.put(itemId, meta);
        }
        return meta;
    }

    /** Loads the next page onto the kept one; returns how many users it added (0: no more). */
    public int loadAgreeUsersMore(String itemId, String size) throws HttpException, DataParserException {
        AgreeUsersMeta current = getAgreeUsersMeta(itemId);
        if (current == null) {
            AgreeUsersMeta first = loadAgreeUsersNew(itemId, size);
            return first == null ? 0 : first.size();
        }
        // When the cached list reports no more pages, this returns 0 without making a request.
        if (!current.hasMore()) {
            return 0;
        }
        // The cursor is noted before the request so that it can be compared once the page arrives.
        Object next = current.getNext();
        AgreeUsersMeta page = api.agreeUsers(itemId, current.getNext(), size);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            Object now = current.getNext();
            // If the cursor read now differs from the one the request used, the fetched page is
            // discarded and 0 is returned. This keeps a page from being appended after a different
            // one, for example when two callers fetched from the same cursor at once.
            if (next == null ? now != null : !next.equals(now)) {
                return 0;
            }
            current.append(page);
        }
        return page.size();
    }

    public synchronized AgreeUsersMeta getSubjectJoinUsersMeta(String subjectId) {
        return subjectJoinUsers.get(subjectId);
    }

    public synchronized void clearSubjectJoinUsers(String subjectId) {
        subjectJoinUsers.remove(subjectId);
    }

    public AgreeUsersMeta loadSubjectJoinUsersNew(String subjectId, String size) throws HttpException, DataParserException {
        AgreeUsersMeta meta = api.subjectJoinUsers(subjectId, null, size);
        synchronized (this) {
            subjectJoinUsers.put(subjectId, meta);
        }
        return meta;
    }

    /**
     * Follows the same steps as loadAgreeUsersMore, using the subject map and the subject-join
     * request.
     */
    public int loadSubjectJoinUsersMore(String subjectId, String size) throws HttpException, DataParserException {
        AgreeUsersMeta current = getSubjectJoinUsersMeta(subjectId);
        if (current == null) {
            AgreeUsersMeta first = loadSubjectJoinUsersNew(subjectId, size);
            return first == null ? 0 : first.size();
        }
        if (!current.hasMore()) {
            return 0;
        }
        Object next = current.getNext();
        AgreeUsersMeta page = api.subjectJoinUsers(subjectId, current.getNext(), size);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            Object now = current.getNext();
            if (next == null ? now != null : !next.equals(now)) {
                return 0;
            }
            current.append(page);
        }
        return page.size();
    }
}
