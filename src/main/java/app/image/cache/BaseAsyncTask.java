package app.image.cache;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background task: doInBackground runs off the main thread, onPreExecute and
 * onPostExecute on it. DUAL_THREAD_EXECUTOR runs at most two such tasks at a time.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

    /** Cancels the task and interrupts its work. */
    public final boolean cancel() {
        return cancel(true);
    }
}
