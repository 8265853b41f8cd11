package com.dormevio.zhiyue.android.utils.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.utils.LogUtils2;

/**
 * A background load whose work may throw: like AsyncTask, but doInBackground declares the
 * exceptions of the request it makes. A thrown exception is kept ({@link #getError()}) and the
 * task ends with onPostExecute(null), on the main thread as usual.
 */
public abstract class LoadTask<Params, Progress, Result> {
    private static final String TAG = "LoadTask";

    private Exception error;

    private final Worker task = new Worker();

    private final class Worker extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            LoadTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            try {
                return LoadTask.this.doInBackground(params);
            } catch (Exception e) {
                LogUtils2.e(TAG, "load failed", e);
                error = e;
                return null;
            }
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            LoadTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            LoadTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            LoadTask.this.onCancelled();
        }

        void progress(Progress[] values) {
            publishProgress(values);
        }
    }

    /** Runs on the main thread before the load. */
    protected void onPreExecute() {
    }

    /** Runs on a worker thread. */
    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params) throws Exception;

    /** Runs on the main thread with the result, or null when the load threw. */
    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /** Hands values to onProgressUpdate on the main thread; call from doInBackground. */
    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        task.progress(values);
    }

    @SuppressWarnings("unchecked")
    public final LoadTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    /** The exception the last load threw, or null. */
    public Exception getError() {
        return error;
    }
}
