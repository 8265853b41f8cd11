/*
 * Loads the blocked-user list and blocks or unblocks a contributor, each as an AsyncTask that
 * calls the model's ContribManagers on a worker thread. List loads go through query, which cancels
 * any list query still running before starting the new one, so a replaced load does not deliver
 * its result. Block and unblock tasks are not tracked and may overlap. List results come back as
 * QueryResult2, with any exception held in its error field. Actions come back as ActionResult,
 * which holds an ActionMessage plus the exception, if any.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;

import app.util.StringUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

public class BlockedUsersLoader {

    public final ZhiyueModel model;
    /**
     * The most recent list query started through query; block and unblock tasks never go here.
     */
    public BlockedUsersQuery currentTask;

    public BlockedUsersLoader(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Replaces the tracked list query. cancel(true) may interrupt the running request, and a
     * cancelled AsyncTask skips onPostExecute, so the replaced query's listener got onStart but
     * gets no onResult. Calling cancel on a task that already finished has no effect.
     */
    private void query(BlockedUsersQuery task) {
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }

        currentTask = task;
        // An AsyncTask instance can run only once, which is why every load builds a fresh task;
        // execute is meant to be called from the main thread.
        task.execute();
    }

    /**
     * Builds a throwaway loader just to run one BlockTask; that loader's currentTask is never used
     * on this path.
     */
    public static void blockUser(ZhiyueModel model, String contribId, ActionListener callback) {
        BlockedUsersLoader loader = new BlockedUsersLoader(model);
        loader.executeBlock(contribId, callback);
    }

    /**
     * Cancels nothing, so several block or unblock requests can be in flight at the same time.
     */
    public void executeBlock(String contribId, ActionListener callback) {
        BlockTask task = new BlockTask(contribId, callback);
        task.execute();
    }

    /**
     * Same as loadMoreBlockedUsers("20", listener).
     */
    public void loadBlockedUsers(QueryListener listener) {
        loadMoreBlockedUsers("20", listener);
    }

    public void loadMoreBlockedUsers(String tag, QueryListener listener) {
        query(new MoreBlockedUsersQuery(tag, listener));
    }

    public void loadNewBlockedUsers(ContentProviderTemplateMethod.ExcuteType type, QueryListener listener) {
        // Same as loadNewBlockedUsersPage(type, "20", listener).
        loadNewBlockedUsersPage(type, "20", listener);
    }

    public void loadNewBlockedUsersPage(ContentProviderTemplateMethod.ExcuteType type, String tag, QueryListener listener) {
        query(new NewBlockedUsersQuery(type, tag, listener));
    }

    public void executeUnblock(String contribId, ActionListener callback) {
        // The unblock counterpart of executeBlock, also untracked.
        new RemoveBlockTask(contribId, callback).execute();
    }

    /**
     * On success the subclass sets blockedUsers and totalCount. On failure error holds the
     * exception, and the other fields keep whatever was assigned before the throw.
     */
    public static class QueryResult2 {
        public List<BlockedUser> blockedUsers;
        public int totalCount;
        public Exception error;
    }

    /**
     * onStart comes from onPreExecute and onResult from onPostExecute, both on the main thread;
     * onResult is skipped when the query was cancelled.
     */
    public static interface QueryListener {
        void onStart();

        void onResult(QueryResult2 result);
    }

    /**
     * An inner, non-static class, so subclasses can reach the loader's model. Subclasses only
     * implement query and fill in the result.
     */
    public abstract class BlockedUsersQuery extends AsyncTask<Void, Void, QueryResult2> {
        public final String tag;
        public final QueryListener listener;

        public BlockedUsersQuery(String tag, QueryListener listener) {
            this.tag = tag;
            this.listener = listener;
        }

        /**
         * Catches any Exception, runtime ones included, so a failure reaches the listener through
         * result.error instead of escaping the worker thread.
         */
        @Override
        public QueryResult2 doInBackground(Void... voids) {
            QueryResult2 result = new QueryResult2();
            try {
                query(result);
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        /**
         * Runs on the worker thread. Throwing is how an implementation reports failure, because
         * doInBackground stores the exception in result.error.
         */
        public abstract void query(QueryResult2 result) throws NetworkUnusableException, IOException, DataParserException, HttpException;

        @Override
        public void onPostExecute(QueryResult2 result) {
            super.onPostExecute(result);

            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public class MoreBlockedUsersQuery extends BlockedUsersQuery {

        public MoreBlockedUsersQuery(String tag, QueryListener listener) {
            super(tag, listener);
        }

        /**
         * totalCount is the number queryMoreBlockedUsers returns, while the list is whatever the
         * manager holds after that call.
         */
        @Override
        public void query(QueryResult2 result) throws NetworkUnusableException, IOException, DataParserException, HttpException {
            ContribManagers contribManagers = model.getContribManagers();
            result.totalCount = contribManagers.queryMoreBlockedUsers(tag);
            result.blockedUsers = contribManagers.getBlockedUser();
        }
    }

    public class NewBlockedUsersQuery extends BlockedUsersQuery {
        public final ContentProviderTemplateMethod.ExcuteType type;

        public NewBlockedUsersQuery(ContentProviderTemplateMethod.ExcuteType type, String tag, QueryListener listener) {
            super(tag, listener);
            this.type = type;
        }

        /**
         * The reverse of MoreBlockedUsersQuery: the list is the query's return value, and
         * totalCount is the size of the manager's list, read after the query so it reflects the
         * manager's state at that point.
         */
        @Override
        public void query(QueryResult2 result) throws NetworkUnusableException, IOException, DataParserException, HttpException {
            ContribManagers managers = model.getContribManagers();
            result.blockedUsers = managers.queryNewBlockedUsers(type, tag);
            result.totalCount = managers.getBlockedUser().size();
        }
    }


    /**
     * message is the server reply or, for the two caught exceptions, a local message with code -1
     * or -2. error is set only in those catch cases.
     */
    public static class ActionResult {
        public Exception error;
        public ActionMessage message;

        /**
         * Prefers the exception's text, then the reply's text when its code is nonzero, and
         * otherwise returns an empty string. Example: an HttpException without a message has code
         * -1, so the local -1 text is returned.
         */
        public String getErrorMessage() {
            if (error != null && StringUtils.hasText(error.getMessage())) {
                return error.getMessage();
            } else if (message.getCode() != 0 && StringUtils.hasText(message.getMessage())) {
                return message.getMessage();
            } else {
                return "";
            }
        }
    }

    public static interface ActionListener {
        void onResult(ActionResult result);
    }

    public abstract class ActionTask extends AsyncTask<Void, Void, ActionResult> {
        public final String contribId;
        public final ActionListener callback;

        public ActionTask(String contribId, ActionListener callback) {
            this.contribId = contribId;
            this.callback = callback;
        }

        /**
         * Catches only HttpException, mapped to code -1, and DataParserException, mapped to code
         * -2, keeping the exception in error. Other exceptions are not caught here.
         */
        @Override
        public ActionResult doInBackground(Void... voids) {
            ActionResult result = new ActionResult();
            try {
                result.message = request();
            } catch (HttpException e) {
                result.error = e;
                result.message = new ActionMessage(-1, "网络错误");
            } catch (DataParserException e) {
                result.error = e;
                result.message = new ActionMessage(-2, "数据错误");
            }
            return result;
        }

        /**
         * Runs on the worker thread and returns the server's reply for contribId.
         */
        public abstract ActionMessage request() throws HttpException, DataParserException;

        @Override
        public void onPostExecute(ActionResult result) {
            super.onPostExecute(result);

            // callback is optional; when it is null the result is simply dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public class BlockTask extends ActionTask {

        public BlockTask(String contribId, ActionListener callback) {
            super(contribId, callback);
        }

        @Override
        public ActionMessage request() throws HttpException, DataParserException {
            return model.getContribManagers().contribBlock(contribId);
        }
    }

    public class RemoveBlockTask extends ActionTask {

        public RemoveBlockTask(String contribId, ActionListener callback) {
            super(contribId, callback);
        }

        @Override
        public ActionMessage request() throws HttpException, DataParserException {
            return model.getContribManagers().contribRemoveBlock(contribId);
        }
    }
}
