package com.dormevio.zhiyue.android.view.action;

import android.os.AsyncTask;

/**
 * Runs query() off the main thread and hands its outcome to the callback on the main thread:
 * onBegin() before the query, then handle(error, result, count) after it. An exception thrown by
 * query() arrives as the error.
 *
 * Subclasses name the result holder Result, QueryResult, ResultHolder, LoadResult, Request, Task
 * or QueryTask (fields result, e and count): all of them are one holder, each name a subclass of
 * the one before, and the query of every name runs on it (the ones not overridden do nothing).
 */
public abstract class AsyncQuery<T> extends AsyncTask<Void, Void, AsyncQuery<T>.QueryTask> {

    public class Result {
        public T result;
        public Exception e;
        public int count;
    }

    public class QueryResult extends Result {
    }

    public class ResultHolder extends QueryResult {
    }

    public class LoadResult extends ResultHolder {
    }

    public class Request extends LoadResult {
    }

    public class Task extends Request {
    }

    public class QueryTask extends Task {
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

    protected void query(Result result) throws Exception {
    }

    protected void query(QueryResult result) throws Exception {
    }

    protected void query(ResultHolder result) throws Exception {
    }

    protected void query(LoadResult result) throws Exception {
    }

    protected void query(Request result) throws Exception {
    }

    protected void query(Task result) throws Exception {
    }

    protected void query(QueryTask result) throws Exception {
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected QueryTask doInBackground(Void... params) {
        QueryTask holder = new QueryTask();
        try {
            query((Result) holder);
            query((QueryResult) holder);
            query((ResultHolder) holder);
            query((LoadResult) holder);
            query((Request) holder);
            query((Task) holder);
            query(holder);
        } catch (Exception e) {
            holder.e = e;
        }
        return holder;
    }

    @Override
    protected void onPostExecute(QueryTask holder) {
        if (callback != null) {
            callback.handle(holder.e, holder.result, holder.count);
        }
    }
}
