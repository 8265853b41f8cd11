package app.view.task;

import android.os.AsyncTask;

/**
 * Runs query() off the main thread and hands its outcome to the callback on the main thread:
 * onBegin() before, handle(error, data, count) after. An exception thrown by query() arrives
 * as the error.
 */
public abstract class UserTask<T> extends AsyncTask<Void, Void, UserTask<T>.Result> {

    public class Result {
        public T data;
        public Exception error;
        public int count;
    }

    public interface Callback<T> {
        default void onBegin() {
        }

        void handle(Exception error, T data, int count);
    }

    public Callback<T> callback;

    public abstract void query(Result result) throws Exception;

    public UserTask<T> setCallback(Callback<T> callback) {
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
    protected Result doInBackground(Void... params) {
        Result result = new Result();
        try {
            query(result);
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callback != null) {
            callback.handle(result.error, result.data, result.count);
        }
    }
}
