/*
 * Loads more discover groups through a DiscoverGroupManager in a single background task and
 * reports the count returned by queryMore. onPreExecute calls onBeginLoad, doInBackground captures
 * any exception into the result, and onPostExecute passes the error and count to the callback. The
 * callback must be set before execute for onBeginLoad to fire.
 */
package app.task;

import com.dormevio.zhiyue.android.model.manager.DiscoverGroupManager;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;

import app.image.cache.BaseAsyncTask;

public class DiscoverGroupLoadTask extends BaseAsyncTask<Void, Void, DiscoverGroupLoadTask.DiscoverGroupResult> {

    public final DiscoverGroupManager groupManager;
    public DiscoverGroupCallback callback;

    public interface DiscoverGroupCallback {

        void onBeginLoad();

        void onResult(Exception exception, int count);
    }

    public class DiscoverGroupResult {

        public Exception error;
        public int count;
    }

    public DiscoverGroupLoadTask(DiscoverGroupManager groupManager, DiscoverType discoverType) {
        this.groupManager = groupManager;
    }

    @Override
    public DiscoverGroupResult doInBackground(Void... params) {
        DiscoverGroupResult result = new DiscoverGroupResult();
        try {
            // If queryMore throws, count keeps its default of 0 and error holds the exception.
            result.count = groupManager.queryMore();
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(DiscoverGroupResult result) {
        super.onPostExecute(result);
        if (null != callback) {
            callback.onResult(result.error, result.count);
        }
    }

    public DiscoverGroupLoadTask setCallback(DiscoverGroupCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (null != callback) {
            callback.onBeginLoad();
        }
    }
}
