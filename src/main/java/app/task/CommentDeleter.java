/*
 * Deletes one comment through the model on an AsyncTask and reports the returned action message or
 * error to a callback. A deleter is bound to one comment id. Each delete call cancels any
 * unfinished earlier task before starting a new one, and the task clears the deleter's reference
 * once it has reported.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class CommentDeleter {

    public final ZhiyueModel model;
    public final String commentId;

    /**
     * Current task, or null once it has reported.
     */
    public DeleteCommentTask task;

    public CommentDeleter(ZhiyueModel model, String commentId) {
        this.model = model;
        this.commentId = commentId;
    }

    public interface DeleteCommentCallback {

        void handle(Exception e, ActionMessage am);

    }

    public void delete(DeleteCommentCallback callback) {
        // A cancelled AsyncTask is routed to onCancelled instead of onPostExecute, so an earlier
        // delete that is still running does not call the callback.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        // A new task is needed each time because an AsyncTask cannot be executed twice.
        task = new DeleteCommentTask(commentId).setCallback(callback);
        task.execute();
    }

    public static class DeleteCommentResult {

        public ActionMessage message;
        public Exception error;

    }

    public class DeleteCommentTask extends AsyncTask<Void, Void, DeleteCommentResult> {

        public final String commentId;
        public DeleteCommentCallback callback;

        public DeleteCommentTask(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public DeleteCommentResult doInBackground(Void... params) {
            DeleteCommentResult result = new DeleteCommentResult();
            try {
                // Runs on the worker thread; any exception is caught and kept in the result, so
                // message stays null.
                result.message = model.userRemoveComment(commentId);
            } catch (Exception e) {
                result.error = e;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(DeleteCommentResult result) {
            super.onPostExecute(result);

            if (callback != null && !isCancelled()) {
                callback.handle(result.error, result.message);
            }

            // Cleared even when no callback is set, so the next delete call starts with no task to
            // cancel.
            task = null;
        }

        public DeleteCommentTask setCallback(DeleteCommentCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
