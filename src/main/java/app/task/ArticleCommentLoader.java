/*
 * Loads one page of an article's comments off the main thread and hands the result to a caller's
 * callback. A loader is bound to one article and model, and holds a cursor set from outside. Each
 * load call cancels any unfinished earlier task and starts a new CommentLoadTask, which queries
 * the model's clip manager in the background. Back on the main thread the task stores the
 * next-page token, derives a has-more flag from it, reports everything to the listener and clears
 * the loader's task reference. The loader keeps a reference only to its latest task.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;

import app.util.StringUtils;

import java.util.List;

/**
 * 文章评论加载器。
 *
 */
public class ArticleCommentLoader {

    public final ZhiyueModel model;
    public final String articleId;

    /**
     * Read by the task inside doInBackground rather than copied at construction, so a setCursor
     * call made before the background query starts changes that request.
     */
    public long cursor;
    /**
     * Stays null until a load completes with a listener attached and is not cancelled; after that
     * it holds the raw next value, including "-1".
     */
    public String nextToken = null;
    public String getNextToken() {
        return nextToken;
    }
    /**
     * Latest task started by loadWithRefresh; reset to null when that task delivers its result.
     */
    public CommentLoadTask loadTask;

    public interface CommentLoadCallback {

        void onLoadStart();

        /**
         * When ex is non-null, the list and string arguments that were not copied before the
         * exception are null and likes is 0.
         */
        void onLoadComplete(List<ArticleComment> items, String total, boolean has_next, List<GrabWinnerMeta> winners, int likes,List<ArticleComment> hot, Exception ex);

    }

    /**
     * Filled field by field in doInBackground; if the query throws, error holds the exception and
     * the remaining fields keep their defaults.
     */
    public static class CommentLoadResult {

        public List<ArticleComment> items;

        public String total;

        public String next;

        public int likes;

        public List<ArticleComment> hot ;

        public List<GrabWinnerMeta> winners;

        public Exception error;

    }

    public ArticleCommentLoader(ZhiyueModel model, String articleId) {
        this.model = model;
        this.articleId = articleId;
    }

    public void load(String type, int amount, String desc, int like, int commentsPerPage, CommentLoadCallback callback) {
        loadWithRefresh(type, amount, desc, like, commentsPerPage, false, callback);
    }

    /**
     * Every call builds a fresh task because an AsyncTask can execute only once.
     */
    public void loadWithRefresh(String type, int amount, String desc,int like, int commentsPerPage, boolean refresh, CommentLoadCallback callback) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the replaced task
        // never reaches the callback or clears loadTask.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        // The listener is attached before execute so that onPreExecute can already fire
        // onLoadStart.
        loadTask = new CommentLoadTask(type, amount, desc, like, commentsPerPage, refresh).setListener(callback);
        loadTask.execute();
    }

    public class CommentLoadTask extends AsyncTask<Void, Void, CommentLoadResult> {

        public final String type;
        public final String desc;
        public final int like;
        public final int amount;
        public final int commentsPerPage;
        public final boolean refresh;
        public CommentLoadCallback listener;

        public CommentLoadTask(String type, int amount, String desc, int like, int commentsPerPage, boolean refresh) {
            this.type = type;
            this.amount = amount;
            this.desc = desc;
            this.like = like;
            this.commentsPerPage = commentsPerPage;
            this.refresh = refresh;
        }

        @Override
        public CommentLoadResult doInBackground(Void... params) {
            CommentLoadResult result = new CommentLoadResult();
            try {

                // cursor comes from the enclosing loader at this moment, not from the task's own
                // fields.
                ArticleComments comments = model.getClipManager().getArticleComment(articleId, type, amount, desc, like, commentsPerPage, refresh, cursor);
                result.items = comments.getItems();
                result.total = comments.getTotal();
                result.next = comments.getNext();
                result.likes = comments.getLikes();
                result.winners = comments.getWinners();
                result.hot = comments.getHot();

            } catch (Exception e) {
                // Catching here sends the failure to the callback through result.error instead of
                // letting it escape the worker thread.
                result.error = e;
                e.printStackTrace();
            }
            return result;
        }

        public void onPostExecute(CommentLoadResult result) {
            super.onPostExecute(result);

            if (listener != null && !isCancelled()) {
                // Example: next "-1" gives hasMore false; any other token such as "p2" gives true.
                // nextToken is updated only on this path, so it stays unchanged when no listener
                // is set.
                boolean hasMore = !StringUtils.nullSafeEquals("-1", result.next);
                nextToken = result.next;

                listener.onLoadComplete(result.items, result.total, hasMore, result.winners, result.likes,result.hot,result.error);
            }

            // Leaving this null lets the next load skip the cancel step.
            loadTask = null;
        }

        public void onPreExecute() {
            super.onPreExecute();

            if (listener != null) {
                listener.onLoadStart();
            }
        }

        public CommentLoadTask setListener(CommentLoadCallback listener) {
            this.listener = listener;
            return this;
        }

    }

    public void setCursor(long cursor){
        this.cursor = cursor;
    }
}
