/*
 * Asks the server, off the UI thread, to remove the stored article. It then reports the outcome
 * with a toast and, on success, tells ArticleViewHolder that the article was deleted.
 */
package app.feed.ui;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import app.util.ToastUtils2;

public class DeleteTask extends AsyncTask<Void, Void, ActionMessage> {

    public final DeleteClickListener clickListener;
    public Exception exception;

    public DeleteTask(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public ActionMessage doInBackground(Void... params) {
        // Created up front so the catch block has an object to fill with the error text and code
        // -1.
        ActionMessage message = new ActionMessage();
        try {
            message = AppRuntime.AppHolder.userRemoveItem(clickListener.article.getItemId());

        } catch (Exception e) {
            message.setMessage(e.getMessage());
            message.setCode(-1);
            e.printStackTrace();
            exception = e;
        }
        return message;
    }


    @Override
    public void onPostExecute(ActionMessage message) {
        super.onPostExecute(message);

        // Order matters: an exception or null message shows an error, any non-zero code shows the
        // server's message, and only code 0 counts as success.
        if (exception != null || message == null) {
            ToastUtils2.showError(clickListener.activity, exception);
        } else if (message.getCode() != 0) {
            ToastUtils2.showLong(clickListener.activity, message.getMessage());
        } else {
            ToastUtils2.showLong(clickListener.activity, "删除成功");
            ArticleViewHolder.onArticleDeleted(clickListener.holder, clickListener.activity);
        }
    }
}
