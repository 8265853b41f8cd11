/*
 * Keeps in memory the community post lists by kind, the messages about the user's posts and the
 * blocked users, all loaded through api. Each "new" query replaces the kept data with a first page
 * and stores its next cursor. Each "more" query reads that cursor, loads from the server only and
 * appends the page. Server calls run outside the lock, and this object's monitor guards only the
 * kept collections and cursors, so a slow request does not hold up readers. A cursor that is null,
 * empty, "0" or "-1" means there are no more pages.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The community's posts: one list per kind (all, essence, the user's own, ...), the messages
 * about the user's posts and the users the user blocked, each page by page.
 */
public class ContribManagers {

    public final ZhiyueFacade api;
    /**
     * One list per kind; a new query replaces the whole entry for its kind.
     */
    private final Map<ContribProvider.ContribType, ContribList> lists = new HashMap<>();
    private final List<ContribMessageBvo> messages = new ArrayList<>();
    /**
     * Cursor of the next message page, read through hasMore.
     */
    private String messagesNext;
    private final List<BlockedUser> blockedUsers = new ArrayList<>();
    /**
     * Cursor of the next blocked-user page, read through hasMore.
     */
    private String blockedNext;

    public ContribManagers(ZhiyueFacade api) {
        this.api = api;
    }

    /**
     * Returns the kept list itself, not a copy, so callers see later appends.
     */
    public synchronized ContribList getContribList(ContribProvider.ContribType type) {
        return lists.get(type);
    }

    public ContribList queryNewContribList(String userKey, ContentProviderTemplateMethod.ExcuteType excuteType,
                                           ContribProvider.ContribType type, String size, String flag)
            throws HttpException, DataParserException {
        // A null cursor asks for the first page. The result replaces the kept list even when null,
        // and then queryMoreContribList returns 0 for this kind.
        ContribList list = api.contribList(userKey, excuteType, type, null, size, flag);
        synchronized (this) {
            lists.put(type, list);
        }
        return list;
    }

    /** Loads the next page onto the kept list; returns how many posts it added (0: no more). */
    public int queryMoreContribList(String userKey, ContribProvider.ContribType type, String size, String flag)
            throws HttpException, DataParserException {
        ContribList current = getContribList(type);
        // With no list yet, or one that reports no more, nothing is requested.
        if (current == null || current.noMore()) {
            return 0;
        }
        // The next page always comes from the server, starting at the kept list's cursor.
        ContribList page = api.contribList(userKey, ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, type,
                current.getNext(), size, flag);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            // Appends under the lock and moves the cursor on, so the next call continues after
            // this page.
            current.getItems().addAll(page.getItems());
            current.next = page.getNext();
        }
        return page.size();
    }

    /** Drops the posts of a user (blocked) from every kept list. */
    public synchronized void removeContribByUser(String userId) {
        if (userId == null) {
            return;
        }
        // Walks every kind's list with an iterator so matching posts can be removed while
        // iterating; posts are matched on their creator.
        for (ContribList list : lists.values()) {
            if (list == null || list.getItems() == null) {
                continue;
            }
            Iterator<CommunityItem> it = list.getItems().iterator();
            while (it.hasNext()) {
                CommunityItem item = it.next();
                if (item != null && userId.equals(item.getCreater())) {
                    it.remove();
                }
            }
        }
    }

    public List<ContribMessageBvo> queryNewContribMessage(ContentProviderTemplateMethod.ExcuteType excuteType,
                                                         String size, String cursor) throws HttpException, DataParserException {
        // The server is asked before the lock is taken; the kept messages are then replaced, and a
        // copy is returned.
        ContribMessageListPage page = load(excuteType, size, cursor);
        synchronized (this) {
            messages.clear();
            messages.addAll(page.items);
            messagesNext = page.next;
            return new ArrayList<>(messages);
        }
    }

    /** Loads the next page of messages; returns how many it added (0: no more). */
    public int queryMoreContribMessage(String size, String cursor) throws HttpException, DataParserException {
        String next;
        synchronized (this) {
            // Only the cursor is read under the lock; the request below runs without it.
            next = messagesNext;
        }
        if (!hasMore(next)) {
            return 0;
        }
        ContribMessageListPage page = load(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, size, next);
        synchronized (this) {
            messages.addAll(page.items);
            messagesNext = page.next;
        }
        return page.items.size();
    }

    private ContribMessageListPage load(ContentProviderTemplateMethod.ExcuteType type, String size, String cursor)
            throws HttpException, DataParserException {
        ContribMessageListPage page = new ContribMessageListPage();
        // A null answer gives an empty page with a null cursor, which ends paging; null items add
        // nothing but still take the cursor.
        com.dormevio.zhiyue.android.api.model.meta.ContribMessageListBvo bvo = api.contribMessages(type, size, cursor);
        if (bvo != null) {
            if (bvo.getItems() != null) {
                page.items.addAll(bvo.getItems());
            }
            page.next = bvo.getNext();
        }
        return page;
    }

    private static class ContribMessageListPage {
        final List<ContribMessageBvo> items = new ArrayList<>();
        String next;
    }

    /**
     * Returns a copy, so callers cannot change the kept messages.
     */
    public synchronized List<ContribMessageBvo> getContribMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized boolean hasMoreContribMessage() {
        return hasMore(messagesNext);
    }

    /**
     * Clearing the cursor too makes hasMoreContribMessage false until a new query.
     */
    public synchronized void clearContribMessage() {
        messages.clear();
        messagesNext = null;
    }

    public List<BlockedUser> queryNewBlockedUsers(ContentProviderTemplateMethod.ExcuteType excuteType, String tag)
            throws HttpException, DataParserException {
        // A null cursor asks for the first page. A null answer empties the kept users and clears
        // the cursor.
        com.dormevio.zhiyue.android.api.model.meta.BlockedUserList page = api.blockedUsers(excuteType, tag, null);
        synchronized (this) {
            blockedUsers.clear();
            if (page != null && page.getItems() != null) {
                blockedUsers.addAll(page.getItems());
            }
            blockedNext = page == null ? null : page.getNext();
            return new ArrayList<>(blockedUsers);
        }
    }

    /** Loads the next page of blocked users; returns how many it added (0: no more). */
    public int queryMoreBlockedUsers(String tag) throws HttpException, DataParserException {
        String next;
        synchronized (this) {
            next = blockedNext;
        }
        if (!hasMore(next)) {
            return 0;
        }
        com.dormevio.zhiyue.android.api.model.meta.BlockedUserList page =
                api.blockedUsers(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, tag, next);
        // A missing page returns 0 and leaves the cursor as it was, so a later call asks for the
        // same page again.
        if (page == null || page.getItems() == null) {
            return 0;
        }
        synchronized (this) {
            blockedUsers.addAll(page.getItems());
            blockedNext = page.getNext();
        }
        return page.getItems().size();
    }

    public synchronized List<BlockedUser> getBlockedUser() {
        return new ArrayList<>(blockedUsers);
    }

    public synchronized boolean hasMoreBlockedUser() {
        return hasMore(blockedNext);
    }

    /**
     * Only calls the server; the kept lists are not changed here.
     */
    public ActionMessage contribBlock(String contribId) throws HttpException, DataParserException {
        return api.contribBlock(contribId);
    }

    public ActionMessage contribRemoveBlock(String contribId) throws HttpException, DataParserException {
        return api.contribRemoveBlock(contribId);
    }

    /**
     * For example "abc" counts as more, while null, "", "0" and "-1" do not.
     */
    private static boolean hasMore(String next) {
        return next != null && next.length() > 0 && !"0".equals(next) && !"-1".equals(next);
    }
}
