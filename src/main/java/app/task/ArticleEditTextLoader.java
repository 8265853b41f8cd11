/*
 * Fetches an article's editable text from the model and reports the start and outcome to a
 * callback, using BaseAsyncTask's pre-execute, background and post-execute steps. load creates an
 * anonymous task whose query reads the text for the given id, attaches the callback and starts it.
 * An exception from query is stored in the result, not thrown, and is passed to the callback.
 * Tasks are neither stored nor cancelled, so repeated loads run independently.
 */
package app.task;

import app.image.cache.BaseAsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;

/**
 * 文章加载器。
 *
 */
public class ArticleEditTextLoader {

    public final ZhiyueModel model;

    public ArticleEditTextLoader(ZhiyueModel model) {
        this.model = model;
    }

    public void load(final String id, ArticleEditTextCallback callback) {
        ArticleEditTextTask task = new ArticleEditTextTask() {
            @Override
            public ArticleEditText query() throws Exception {
                return model.getEditTextArticle(id);
            }
        };
        task.setCallback(callback);
        task.execute();
    }

    public interface ArticleEditTextCallback {

        void onBegin();

        /**
         * e is non-null when query threw, and result is then null.
         */
        void onResult(Exception e, ArticleEditText result);

    }

    public class ArticleEditTextResult {

        public ArticleEditText article;
        public Exception error;

    }

    /**
     * Subclasses supply only query; wrapping its outcome and calling the callback are done here.
     */
    public abstract class ArticleEditTextTask extends BaseAsyncTask<Void, Void, ArticleEditTextResult> {

        public ArticleEditTextCallback callback;

        @Override
        public void onPreExecute(){
            super.onPreExecute();

            if (callback != null) {
                callback.onBegin();
            }
        }

        @Override
        public ArticleEditTextResult doInBackground(Void... params) {
            ArticleEditTextResult result = new ArticleEditTextResult();
            try {
                // The exception is stored without logging and is reported through onResult.
                result.article = query();
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        public abstract ArticleEditText query() throws Exception;

        @Override
        public void onPostExecute(ArticleEditTextResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                // The error comes first in the call, matching the callback's parameter order.
                callback.onResult(result.error, result.article);
            }
        }

        public ArticleEditTextTask setCallback(ArticleEditTextCallback callback) {
            this.callback = callback;
            return this;
        }

    }

}
