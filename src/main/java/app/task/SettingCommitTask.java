/*
 * Commits a single key/value setting through the model as a BaseAsyncTask and passes the
 * ActionMessage or the caught exception to a Callback. The class has no setter for callback, so
 * callers assign the public field before execute.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.image.cache.BaseAsyncTask;

public class SettingCommitTask extends BaseAsyncTask<Void, Void, SettingCommitTask.Result> {

    /**
     * Encodes a boolean as a setting value: true gives "1", false gives "0".
     */
    public static String toFlag(boolean b) {
        return b ? "1" : "0";
    }

    public final ZhiyueModel model;
    public final String key;
    public final String value;
    public Callback callback;

    public SettingCommitTask(ZhiyueModel model, String key, String value) {
        this.model = model;
        this.value = value;
        this.key = key;
    }

    public static class Result {
        public Exception error;
        public ActionMessage result;
    }

    @Override
    public Result doInBackground(Void... params) {
        Result result = new Result();
        try {
            // Any Exception goes to error and leaves result null.
            result.result = model.commitSetting(this.key, this.value);
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.handle(result.error, result.result);
        }
    }

    public interface Callback {
        void handle(Exception e, ActionMessage result);
    }
}
