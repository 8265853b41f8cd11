package app.task;

import android.os.AsyncTask;

/**
 * Runs query() off the main thread and hands its outcome to the callback on the main thread:
 * onBegin() before the query, then handle(error, value, count) after it. An exception thrown
 * by query() arrives as the error.
 */
public abstract class QueryTask<T> extends AsyncTask<Void, Void, QueryTask<T>.Result> {

    /** What the query fills: result goes to the callback with error and count. */
    public class Result {
        public T result;
        public T moreResult;
        public Exception error;
        public int count;
        public int status;
    }

    /** onBegin runs on the main thread before the query; handle after it. */
    public interface QueryCallback<T> {
        default void onBegin() {
        }

        default void handle(Exception error, T value) {
        }

        default void handle(Exception error, T value, int count) {
            handle(error, value);
        }
    }

    public QueryCallback<T> callback;

    public QueryTask<T> setCallback(QueryCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public abstract void query(Result result) throws Exception;

    /**
     * Starts the task. Callers with a raw callback get a raw QueryTask back from setCallback; this
     * overload keeps their execute() from passing an Object[] where the task takes Void[].
     */
    public QueryTask<T> execute() {
        super.execute(new Void[0]);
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
        Result holder = new Result();
        try {
            query(holder);
        } catch (Exception e) {
            holder.error = e;
        }
        return holder;
    }

    @Override
    protected void onPostExecute(Result holder) {
        if (callback != null) {
            callback.handle(holder.error, holder.result, holder.count);
        }
    }
}
