/*
 * Holds the user's list of posts under review and a queue of post ids to report back to the
 * server. resetArticleReverse removes a post from the kept list and queues its id.
 * saveMyArticleReverse takes the whole queue, sends it in one call, and puts the ids back if that
 * call throws. As a result, a failed send is retried by the next save.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;

import java.util.HashSet;
import java.util.Set;
import org.apache.http.HttpException;

/**
 * The user's posts waiting for review ("reverse"), and which of them the user has seen reset.
 */
public class MyArticleReverseManager {

    public final ZhiyueFacade api;
    public ArticleMetas myArticleReverse;
    private final Set<String> reset = new HashSet<>();

    public MyArticleReverseManager(ZhiyueFacade api) {
        this.api = api;
    }

    public ArticleMetas grabMyArticleReverse() throws HttpException, DataParserException {
        ArticleMetas metas = api.myArticleReverse();
        synchronized (this) {
            myArticleReverse = metas;
        }
        return metas;
    }

    /** The post is back to normal; it is dropped from the kept list. */
    public synchronized void resetArticleReverse(String articleId) {
        // Queued even when the post is not in the kept list, or when no list is loaded.
        reset.add(articleId);
        if (myArticleReverse != null && myArticleReverse.getItems() != null) {
            // Walking from the end keeps the remaining indices valid while removing, and drops
            // every copy of the id.
            for (int i = myArticleReverse.getItems().size() - 1; i >= 0; i--) {
                if (articleId != null && articleId.equals(myArticleReverse.getItems().get(i).getId())) {
                    myArticleReverse.getItems().remove(i);
                }
            }
        }
    }

    /** Sends the posts seen reset to the server. */
    public void saveMyArticleReverse() throws HttpException, DataParserException {
        Set<String> ids;
        synchronized (this) {
            // Copying and clearing under one lock means ids queued while the send runs wait for
            // the next save. They are neither lost nor sent twice.
            ids = new HashSet<>(reset);
            reset.clear();
        }
        if (!ids.isEmpty()) {
            boolean sent = false;
            try {
                api.resetArticleReverse(ids);
                sent = true;
            } finally {
                // Only when the call threw. The ids are restored and the exception still
                // propagates to the caller.
                if (!sent) {
                    synchronized (this) {
                        reset.addAll(ids);
                    }
                }
            }
        }
    }
}
