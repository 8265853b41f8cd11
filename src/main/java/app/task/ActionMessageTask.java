/*
 * Runs a subclass-supplied query that yields an ActionMessage as a BaseAsyncTask and hands the
 * outcome to a Callback. onPreExecute calls onBegin, doInBackground runs query and catches any
 * Exception into Result.error, and onPostExecute passes the error and the message to handle. The
 * callback must be set before execute for onBegin to fire.
 */
package app.task;

import app.image.cache.BaseAsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

public abstract class ActionMessageTask extends BaseAsyncTask<Void, Void, ActionMessageTask.Result> {

    /**
     * error is set only when query throws, and result then stays null; a query that returns null
     * also leaves result null.
     */
    public class Result {
        public Exception error;
        public ActionMessage result;
    }

    public interface Callback {
        void handle(Exception e, ActionMessage result);

        void onBegin();
    }

    public Callback callback;

    /**
     * 任务
     *
     * @throws Exception
     */
    public abstract ActionMessage query() throws Exception;

    @Override
    public Result doInBackground(Void... params) {
        Result result = new Result();
        try {
            result.result = query();
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.handle(result.error, result.result);
        }
    }

    /**
     * 设置回调
     */
    public ActionMessageTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onBegin();
        }
    }
}
