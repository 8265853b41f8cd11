/*
 * Runs portal app loads off the UI thread for the controllers. Each public method starts a fresh
 * AsyncTask. The task calls the callback's onStart before the background work and onResult with a
 * LoadResult afterwards, both on the UI thread. First-page loads store the fetched AppInfos;
 * next-page loads store only the count that PortalAppsManager reports.
 */
package app.portal.apps;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.manager.PortalAppsManager;
import com.dormevio.zhiyue.android.model.meta.app.AppInfos;

public class PortalAppsLoader {

    public final PortalAppsManager manager;

    public PortalAppsLoader(PortalAppsManager manager) {
        this.manager = manager;
    }

    /**
     * Each call makes a new task, since an AsyncTask can execute only once.
     */
    public void loadLocalFirst(LoadCallback callback) {
        new LoadTask(callback, true).execute();
    }

    public void loadRemote(LoadCallback callback) {
        new LoadTask(callback, false).execute();
    }

    public void loadMore(LoadCallback callback) {
        new LoadMoreTask(callback).execute();
    }

    public interface LoadCallback {

        void onResult(LoadResult result);

        void onStart();
    }

    /**
     * A LoadTask fills infos and a LoadMoreTask fills count; error is set instead when the manager
     * throws.
     */
    public class LoadResult {

        public AppInfos infos;

        public int count;

        public Exception error;
    }

    public abstract class BaseLoadTask extends AsyncTask<Void, Void, LoadResult> {

        public final LoadCallback callback;

        public BaseLoadTask(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPostExecute(LoadResult result) {
            super.onPostExecute(result);

            // A cancelled task delivers no result, so onResult is not called for it.
            if (callback != null && !isCancelled()) {
                callback.onResult(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public class LoadTask extends BaseLoadTask {

        public final boolean localFirst;

        public LoadTask(LoadCallback callback, boolean localFirst) {
            super(callback);
            this.localFirst = localFirst;
        }

        @Override
        public LoadResult doInBackground(Void... params) {
            LoadResult result = new LoadResult();
            try {
                // localFirst picks the LOCAL_FIRST execute type for the initial load and REMOTE
                // for refreshes.
                ContentProviderTemplateMethod.ExcuteType excuteType = localFirst
                        ? ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST
                        : ContentProviderTemplateMethod.ExcuteType.REMOTE;
                // The page size is passed as the string "20", the same as in LoadMoreTask.
                result.infos = manager.getNew(excuteType, "20");
            } catch (Exception e) {
                // The exception is kept in the result instead of propagating, so onPostExecute
                // always receives a result object.
                e.printStackTrace();
                result.error = e;
            }
            return result;
        }
    }

    public class LoadMoreTask extends BaseLoadTask {

        public LoadMoreTask(LoadCallback callback) {
            super(callback);
        }

        @Override
        public LoadResult doInBackground(Void... params) {
            LoadResult result = new LoadResult();
            try {
                // count stays 0 when getMore throws, and the controller treats 0 or less as
                // failure.
                result.count = manager.getMore("20");
            } catch (Exception e) {
                e.printStackTrace();
                result.error = e;
            }
            return result;
        }
    }
}
