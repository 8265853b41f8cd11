package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Runs one action request (query()) off the main thread and hands the server's ActionMessage,
 * or the exception it threw, to the callback on the main thread.
 */
public abstract class ActionTask extends AsyncTask<Void, Void, ActionMessage> {

    public interface Callback {
        default void onBegin() {
        }

        void handle(Exception error, ActionMessage result);
    }

    public Callback callback;
    private Exception error;

    public abstract ActionMessage query() throws Exception;

    public ActionTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected ActionMessage doInBackground(Void... params) {
        try {
            return query();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ActionMessage result) {
        if (callback != null) {
            callback.handle(error, result);
        }
    }
}
