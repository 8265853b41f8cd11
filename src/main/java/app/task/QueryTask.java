package app.task;

import android.os.AsyncTask;

/**
 * Runs query() off the main thread and hands its outcome to the callback on the main thread:
 * onBegin() before the query, then handle(error, value, count) after it. An exception thrown
 * by query() arrives as the error.
 *
 * Callers name the result holder Result, QueryResult, Holder, ResultHolder, Param, Operation,
 * Query or Request and fill its value under the name result, data, value, response, r or
 * moreResult (the error under error, exception or e): all of them are one holder, each name a
 * subclass of the one before, and the query of every name runs on it (the ones not overridden
 * do nothing).
 */
public abstract class QueryTask<T> extends AsyncTask<Void, Void, QueryTask<T>.Request> {

    public class Result {
        public T result;
        public T data;
        public T value;
        public T response;
        public T r;
        public T moreResult;
        public Exception error;
        public Exception exception;
        public Exception e;
        public int count;
        public int status;

        T value() {
            return result != null ? result : data != null ? data : value != null ? value
                    : response != null ? response : r != null ? r : moreResult;
        }

        Exception error() {
            return error != null ? error : exception != null ? exception : e;
        }
    }

    public class QueryResult extends Result {
    }

    public class Holder extends QueryResult {
    }

    public class ResultHolder extends Holder {
    }

    public class Param extends ResultHolder {
    }

    public class Operation extends Param {
    }

    public class Query extends Operation {
    }

    public class Request extends Query {
    }

    /** onBegin runs on the main thread before the query; handle after it. */
    public interface Callback<T> {
        default void onBegin() {
        }

        default void handle(Exception error, T value) {
        }

        default void handle(Exception error, T value, int count) {
            handle(error, value);
        }
    }

    public interface QueryCallback<T> extends Callback<T> {
    }

    public Callback<T> callback;

    public QueryTask<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void query(Result result) throws Exception {
    }

    public void query(QueryResult result) throws Exception {
    }

    public void query(Holder holder) throws Exception {
    }

    public void query(ResultHolder holder) throws Exception {
    }

    public void query(Param param) throws Exception {
    }

    public void query(Operation operation) throws Exception {
    }

    public void query(Query query) throws Exception {
    }

    public void query(Request request) throws Exception {
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected Request doInBackground(Void... params) {
        Request holder = new Request();
        try {
            query((Result) holder);
            query((QueryResult) holder);
            query((Holder) holder);
            query((ResultHolder) holder);
            query((Param) holder);
            query((Operation) holder);
            query((Query) holder);
            query(holder);
        } catch (Exception e) {
            holder.error = e;
        }
        return holder;
    }

    @Override
    protected void onPostExecute(Request holder) {
        if (callback != null) {
            callback.handle(holder.error(), holder.value(), holder.count);
        }
    }
}
