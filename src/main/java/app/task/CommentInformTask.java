/*
 * Sends a report on a comment, with a type and a reason, through the model as a BaseAsyncTask and
 * hands the server's ActionMessage to a Callback. Only a reply with code 0 is passed on; any other
 * code, a null reply or an exception reaches the callback as null.
 */
package app.task;

import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.util.AppLogger;
import app.image.cache.BaseAsyncTask;

public class CommentInformTask extends BaseAsyncTask<Void, Void, ActionMessage> {

    public ZhiyueModel model;
    public String commentId;
    public Callback callback;
    public int type;
    public String reason;

    public interface Callback {
        void handle(ActionMessage result);
    }

    /**
     * The context argument is not stored, and reason defaults to an empty string.
     */
    public CommentInformTask(Context context, String commentId, int type, ZhiyueModel model) {
        this.model = model;
        this.type = type;
        this.commentId = commentId;
        this.reason = "";
    }

    public CommentInformTask(Context context, String commentId, int type, String reason, ZhiyueModel model) {
        this.model = model;
        this.type = type;
        this.commentId = commentId;
        this.reason = reason;
    }

    @Override
    public ActionMessage doInBackground(Void... params) {
        ActionMessage actionMessage = null;
        try {
            actionMessage = model.infoComment(commentId, type, reason);
            if (actionMessage != null && actionMessage.getCode() == 0) {
                return actionMessage;
            }
        } catch (Exception e) {
            // Exceptions are logged and then end in the same null result as a reply with a
            // non-zero code.
            AppLogger.logWarning("InformCommentTask", "doInBackground error ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(ActionMessage actionMessage) {
        super.onPostExecute(actionMessage);
        if (callback != null)
            callback.handle(actionMessage);
    }

    public CommentInformTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
