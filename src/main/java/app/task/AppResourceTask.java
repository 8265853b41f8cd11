/*
 * Loads the resource description for the current app id from the model, remote first, on an
 * AsyncTask, and passes it or the caught exception to an optional Callback.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

public class AppResourceTask extends AsyncTask<Void, Void, AppResourceTask.Result> {

    public final ZhiyueApplication app;
    public Callback callback;

    public AppResourceTask(ZhiyueApplication app) {
        this.app = app;
    }

    public class Result {
        public AppResource resource;
        public Exception error;
    }

    public interface Callback {
        void handle(Exception e, AppResource resource);
    }

    @Override
    public Result doInBackground(Void... params) {
        Result result = new Result();
        // Any Exception lands in error with resource left null; the callback receives both fields
        // as they stand.
        try {
            result.resource = app.getZhiyueModel().loadAppResource(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, app.getAppId());
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.handle(result.error, result.resource);
        }
    }

    public AppResourceTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }


}
