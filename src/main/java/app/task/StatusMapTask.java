package app.task;

import android.os.AsyncTask;

import java.util.Map;

/**
 * Runs a status query (query(): id to status) off the main thread and hands the map, or the
 * exception it threw, to the callback on the main thread.
 */
public abstract class StatusMapTask extends AsyncTask<Void, Void, Map<String, String>> {

    public interface Callback {
        default void onBegin() {
        }

        void handle(Exception error, Map<String, String> statuses);
    }

    public Callback callback;
    private Exception error;

    public abstract Map<String, String> query() throws Exception;

    public StatusMapTask setCallback(Callback callback) {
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
    protected Map<String, String> doInBackground(Void... params) {
        try {
            return query();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (callback != null) {
            callback.handle(error, result);
        }
    }
}
