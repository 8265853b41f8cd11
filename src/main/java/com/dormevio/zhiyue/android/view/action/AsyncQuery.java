package com.dormevio.zhiyue.android.view.action;

import android.os.AsyncTask;

/**
 * Runs query() off the main thread and hands its outcome to the callback on the main thread:
 * onBegin() before the query, then handle(error, result, count) after it. An exception thrown by
 * query() arrives as the error.
 */
public abstract class AsyncQuery<T> extends AsyncTask<Void, Void, AsyncQuery<T>.Result> {

    public class Result {
        public T result;
        public Exception e;
        public int count;
    }

    public interface LoadCallback<T> {
        default void onBegin() {
        }

        void handle(Exception e, T result, int count);
    }

    private LoadCallback<T> callback;

    public AsyncQuery<T> setCallback(LoadCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    protected abstract void query(Result result) throws Exception;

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
            holder.e = e;
        }
        return holder;
    }

    @Override
    protected void onPostExecute(Result holder) {
        if (callback != null) {
            callback.handle(holder.e, holder.result, holder.count);
        }
    }
}
