package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;

import java.util.List;
import app.task.QueryTask;

/**
 * Loads an article's comments a page at a time (after the cursor, the id of the last comment
 * shown; null for the first page), filtered by author and entity type, in the given sort. With a
 * comment to jump to (setAtCommentId) the first page starts at that comment.
 */
public class CommentLoader {
    private static final String PAGE_SIZE = "20";
    private static final String NO_MORE = "-1";

    public interface Callback {
        void showLoadingMore();

        /**
         * The page: its comments, the next cursor and whether more follow, the winners of a grab,
         * the number of hot comments and the hot comments; exception is set when loading failed.
         */
        void onCommentsLoaded(List<ArticleComment> result, String next, boolean hasMore, List<GrabWinnerMeta> winners,
                              int hot, List<ArticleComment> definedHot, Exception exception);
    }

    private final ZhiyueModel zhiyueModel;
    private final String articleId;
    private String atCommentId = "";

    public CommentLoader(ZhiyueModel zhiyueModel, String articleId) {
        this.zhiyueModel = zhiyueModel;
        this.articleId = articleId;
    }

    public void setAtCommentId(String commentId) {
        atCommentId = commentId == null ? "" : commentId;
    }

    public void loadComments(final String cursor, final int page, final String author, final int sort,
                             final int entityType, final Callback callback) {
        new QueryTask<ArticleComments>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = zhiyueModel.getCmtNoFloorList(articleId, cursor == null ? atCommentId : cursor,
                        String.valueOf(sort), author == null ? "" : author, String.valueOf(page), PAGE_SIZE,
                        String.valueOf(entityType), String.valueOf(System.currentTimeMillis()));
            }
        }.setCallback(callback == null ? null : new QueryTask.QueryCallback<ArticleComments>() {
            @Override
            public void onBegin() {
                callback.showLoadingMore();
            }

            @Override
            public void handle(Exception e, ArticleComments comments, int count) {
                if (comments == null) {
                    callback.onCommentsLoaded(null, null, false, null, 0, null, e);
                    return;
                }
                String next = comments.getNext();
                List<ArticleComment> hot = comments.getHot();
                callback.onCommentsLoaded(comments.getItems(), next, next != null && !NO_MORE.equals(next),
                        comments.getWinners(), hot == null ? 0 : hot.size(), hot, e);
            }
        }).execute();
    }
}
