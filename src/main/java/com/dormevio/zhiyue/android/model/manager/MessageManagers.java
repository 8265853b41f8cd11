/*
 * Hands out one GrabMessageManager per user id, made lazily and kept for the life of this object.
 * Each one keeps that user's message pages in a map by a caller-chosen key. queryNewUserMessages
 * replaces an entry with a first page, and queryMoreUserMessage appends the next page to it.
 * setOrderStatus edits order messages inside every kept list in place. Network calls run outside
 * the locks; only map access and appends hold the per-user monitor.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.dormevio.zhiyue.android.model.meta.message.Messages;
import com.dormevio.zhiyue.android.model.meta.order.OrderMessageMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The user's messages, one message list per user.
 */
public class MessageManagers {

    public final ZhiyueFacade api;
    /**
     * Keyed by user id. A null id is a valid HashMap key, so it gets a manager of its own like any
     * other id.
     */
    private final Map<String, GrabMessageManager> managers = new HashMap<>();

    public MessageManagers(ZhiyueFacade api) {
        this.api = api;
    }

    /** The message list of a user, made on first use. */
    public synchronized GrabMessageManager grabManager(String userId) {
        // Lookup and insert happen under the outer lock, so two callers asking for the same user
        // always receive the same manager.
        GrabMessageManager manager = managers.get(userId);
        if (manager == null) {
            manager = new GrabMessageManager(userId);
            managers.put(userId, manager);
        }
        return manager;
    }

    /** One user's messages, page by page, kept per message cursor kind. */
    public class GrabMessageManager {

        public final String userId;
        /**
         * Keyed by the caller's key, not by the ExcuteType used to load. The same key names one
         * list, whatever type fetched it.
         */
        private final Map<String, Messages> messages = new HashMap<>();

        GrabMessageManager(String userId) {
            this.userId = userId;
        }

        public synchronized Messages getUserMessages(String key) {
            return messages.get(key);
        }

        public Messages queryNewUserMessages(ContentProviderTemplateMethod.ExcuteType type, String key, String size)
                throws HttpException, DataParserException {
            // The null cursor asks for the first page. The result, even null, replaces whatever
            // was kept under key.
            Messages page = api.userMessages(type, userId, null, size);
            synchronized (this) {
                messages.put(key, page);
            }
            return page;
        }

        /** Loads the next page onto the kept one; returns how many messages it added (0: no more). */
        public int queryMoreUserMessage(String key, String size) throws HttpException, DataParserException {
            Messages current = getUserMessages(key);
            if (current == null || !current.hasMore()) {
                return 0;
            }
            // Follow-up pages always use REMOTE_ONLY, whatever type loaded the first one. The
            // cursor comes from the kept list.
            Messages page = api.userMessages(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, userId, current.getNext(), size);
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                // Appends onto the same object that getUserMessages handed out, so callers holding
                // that reference see the new messages.
                current.append(page);
            }
            return page.size();
        }

        /** Marks the kept order messages of an order with its new status. */
        public synchronized void setOrderStatus(String orderId, OrderMessageMeta.OrderStatus status) {
            // Every kept list is searched, since one order can appear under several keys. A null
            // orderId matches nothing, and lists or items that are null are skipped.
            for (Messages list : messages.values()) {
                if (list == null || list.getItems() == null) {
                    continue;
                }
                for (Message message : list.getItems()) {
                    if (message != null && message.getOrder() != null && orderId != null
                            && orderId.equals(message.getOrder().getId())) {
                        message.getOrder().setEnumStatus(status);
                    }
                }
            }
        }
    }
}
