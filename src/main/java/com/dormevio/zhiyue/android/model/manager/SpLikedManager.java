/*
 * Keeps the paged list of service points the user liked and mirrors like and unlike in it after
 * the server call. Loading and paging mirror SpItemsManager, with no list key and no ExcuteResult,
 * while the list key is instead given per like or unlike. If a server call throws, the kept list
 * is not changed. Access to the kept list holds the instance monitor.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import org.apache.http.HttpException;

/**
 * The service points the user liked, page by page; liking and unliking one.
 */
public class SpLikedManager {

    public final ZhiyueFacade api;
    public SpItemList list;

    public SpLikedManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized SpItemList getList() {
        return list;
    }

    /**
     * The cursor is null, so this always fetches the first page and replaces the kept list.
     */
    private SpItemList load(ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        SpItemList page = api.likedSpItems(type, null);
        synchronized (this) {
            list = page;
        }
        return page;
    }

    public SpItemList getNew() throws HttpException, DataParserException {
        return load(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST);
    }

    public SpItemList getNewRemote() throws HttpException, DataParserException {
        return load(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
    }

    public int getMore() throws HttpException, DataParserException {
        SpItemList current = getList();
        if (current == null || !current.hasMore()) {
            return 0;
        }
        // Later pages always use REMOTE_ONLY.
        SpItemList page = api.likedSpItems(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, current.getNext());
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            current.append(page);
        }
        return page.size();
    }

    /** Likes a point of the list listKey; it joins the kept liked list. */
    public ActionMessage like(String listKey, SpItem item) throws HttpException, DataParserException {
        ActionMessage message = api.likeSpItem(listKey, item.getId());
        synchronized (this) {
            // Only changes a list already loaded; contains compares with SpItem.equals, so an
            // equal point is not added twice.
            if (list != null && list.getItems() != null && !list.getItems().contains(item)) {
                // Inserted at the front, so a freshly liked point shows first.
                list.getItems().add(0, item);
            }
        }
        return message;
    }

    /** Unlikes a point; it leaves the kept liked list. */
    public ActionMessage unlike(String listKey, SpItem item) throws HttpException, DataParserException {
        ActionMessage message = api.unlikeSpItem(listKey, item.getId());
        synchronized (this) {
            if (list != null && list.getItems() != null) {
                // Walks backward and matches by id rather than equals, so every copy of the point
                // is removed even when the instances differ.
                for (int i = list.getItems().size() - 1; i >= 0; i--) {
                    SpItem kept = list.getItems().get(i);
                    // Null entries are skipped, and an item with a null id removes nothing.
                    if (kept != null && item.getId() != null && item.getId().equals(kept.getId())) {
                        list.getItems().remove(i);
                    }
                }
            }
        }
        return message;
    }
}
