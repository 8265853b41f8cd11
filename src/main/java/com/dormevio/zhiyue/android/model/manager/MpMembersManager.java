package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;

import org.apache.http.HttpException;

/**
 * The members of a public account (mp), page by page.
 */
public class MpMembersManager {

    public final ZhiyueFacade api;

    public MpMembersManager(ZhiyueFacade api) {
        this.api = api;
    }

    /** The page of members after current (the first page for null); current is extended with it. */
    public DiscoverUsers load(String mpId, DiscoverUsers current, String size) throws HttpException, DataParserException {
        String next = current == null ? null : current.getNext();
        DiscoverUsers page = api.mpMembers(mpId, next, size);
        if (current == null || page == null) {
            return page;
        }
        current.append(page);
        return current;
    }
}
