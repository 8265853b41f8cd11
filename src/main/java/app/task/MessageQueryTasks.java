/*
 * Loads a user's messages page by page, keeping at most one query task active at a time. loadMore
 * and loadNew build a task with a page size of 20 and attach the callback. startTask cancels
 * whatever task is still running before it executes the new one. Each task calls onBeginLoad, then
 * runs its query in the background and stores any exception in a MessageQueryResult. It passes
 * that result with its execution type to onResult, unless it has been cancelled.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.Messages;

public class MessageQueryTasks {
    public final ZhiyueModel model;
    /**
     * The most recently started task. cancelTask and getStatus report on it, and startTask
     * replaces it.
     */
    public MessageQueryTaskBase currentTask;

    public MessageQueryTasks(ZhiyueModel model) {
        this.model = model;
    }

    public boolean cancelTask(Boolean mayInterruptThreadIfRunning) {
        // Returns true when no task was ever started. Otherwise it returns whatever
        // AsyncTask.cancel reports.
        return currentTask == null || currentTask.cancel(mayInterruptThreadIfRunning);
    }

    public final void startTask(MessageQueryTaskBase task) {
        // The previous task is cancelled with interruption, so its cancelled state suppresses its
        // callback and a stale page cannot reach the caller.
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }
        currentTask = task;
        task.execute();
    }

    public AsyncTask.Status getStatus() {
        // When no task has been started, the status reads as FINISHED, so callers can treat "never
        // started" like "done".
        return currentTask != null ? currentTask.getStatus() : AsyncTask.Status.FINISHED;
    }

    public void loadMore(String userId, String cursor, MessageQueryCallback callback) {
        // Loading older messages always goes to the remote source. loadNew lets the caller choose
        // the execution type.
        MessageQueryTaskBase task = new MoreMessagesTask(userId, ExcuteType.REMOTE_ONLY, cursor, defaultPageSize());
        task.setCallback(callback);
        startTask(task);
    }

    public void loadNew(String userId, ExcuteType excuteType, String cursor, MessageQueryCallback callback) {
        MessageQueryTaskBase task = new NewMessagesTask(userId, excuteType, cursor, defaultPageSize());
        task.setCallback(callback);
        startTask(task);
    }

    public static String defaultPageSize() {
        // Returned as a string because the manager query methods take the page size as a String.
        return "20";
    }

    public class MoreMessagesTask extends MessageQueryTaskBase {

        public MoreMessagesTask(String userId, ExcuteType execType, String cursor, String pageSize) {
            super(userId, execType, cursor, pageSize);
        }

        @Override
        public void query(MessageQueryResult result) throws Exception {
            // count is the value returned by the remote fetch, and messages is then read back from
            // the manager for the same cursor, so the fetch must come first.
            result.count = model.getMessageManagers().grabManager(userId).queryMoreUserMessage(cursor, pageSize);
            result.messages = model.getMessageManagers().grabManager(userId).getUserMessages(cursor);
        }
    }

    public class NewMessagesTask extends MessageQueryTaskBase {

        public NewMessagesTask(String userId, ExcuteType execType, String cursor, String pageSize) {
            super(userId, execType, cursor, pageSize);
        }

        @Override
        public void query(MessageQueryResult result) throws Exception {
            result.messages = model.getMessageManagers().grabManager(userId).queryNewUserMessages(execType, cursor, pageSize);
            // count is the number of items returned. If messages is null, the exception is caught
            // in doInBackground and reported as error.
            result.count = result.messages.getItems().size();
        }
    }

    public abstract class MessageQueryTaskBase extends AsyncTask<Void, Void, MessageQueryResult> {

        public final String userId;
        public final String cursor;
        public final ExcuteType execType;
        public final String pageSize;
        public MessageQueryCallback callback;

        public MessageQueryTaskBase(String userId, ExcuteType execType, String cursor, String pageSize) {
            this.userId = userId;
            this.execType = execType;
            this.cursor = cursor;
            this.pageSize = pageSize;
            this.callback = null;
        }

        @Override
        public MessageQueryResult doInBackground(Void... params) {
            MessageQueryResult result = new MessageQueryResult();
            try {
                // A task cancelled before it starts skips the query and returns an empty result.
                if (!isCancelled()) {
                    query(result);
                }
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        public abstract void query(MessageQueryResult result) throws Exception;

        @Override
        public void onPostExecute(MessageQueryResult result) {
            super.onPostExecute(result);
            // onResult passes execType so one callback can tell a remote-only page from another
            // kind of load.
            if (!isCancelled() && callback != null) {
                callback.onResult(execType, result);
            }
        }

        public MessageQueryTaskBase setCallback(MessageQueryCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onBeginLoad();
            }
        }
    }

    public static class MessageQueryResult {

        public Exception error;
        public Messages messages;
        public int count;

        public MessageQueryResult() {
        }
    }

    public interface MessageQueryCallback {

        void onBeginLoad();

        void onResult(ExcuteType execType, MessageQueryResult result);
    }
}
