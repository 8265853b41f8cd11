/*
 * Queries the app's clip list from the model on an AsyncTask and delivers it, or the failure, to a
 * Callback once the task completes. The constructor fixes the execute type and the refresh and
 * local flags, which are passed straight to queryAppClips. dropResult keeps the call but discards
 * its return value.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.exception.GetAppClipsFailedException;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import java.io.IOException;

import org.apache.http.HttpException;

public class AppClipsTask extends AsyncTask<Void, Void, AppClipsTask.Result> {
    public final ZhiyueModel model;
    public final ContentProviderTemplateMethod.ExcuteType excuteType;
    public final boolean needRefresh;
    public final boolean allowLocal;
    public final boolean dropResult;

    public static class Result {
        public Exception error;
        public ClipMetaList clips;
    }

    /**
     * Optional; when it is null, onPostExecute does nothing beyond the superclass call.
     */
    public Callback callback;

    public AppClipsTask(ZhiyueModel model, ContentProviderTemplateMethod.ExcuteType excuteType, boolean needRefresh, boolean allowLocal, boolean dropResult) {
        this.model = model;
        this.excuteType = excuteType;
        this.needRefresh = needRefresh;
        this.allowLocal = allowLocal;
        this.dropResult = dropResult;
    }

    @Override
    public Result doInBackground(Void... params) {
        Result result = new Result();
        result.error = null;
        try {
            // With dropResult set, queryAppClips is called but its result is not kept, so clips reaches
            // the callback as null.
            if (!dropResult) {
                result.clips = model.queryAppClips(excuteType, needRefresh, allowLocal);
            } else {
                model.queryAppClips(excuteType, needRefresh, allowLocal);
            }
        } catch (HttpException e) {
            result.error = e;
            e.printStackTrace();
        } catch (DataParserException e) {
            result.error = e;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Result appClips) {
        super.onPostExecute(appClips);
        if (callback != null) {
            callback.handle(appClips.error, appClips.clips);
        }
    }

    public interface Callback {
        void handle(Exception e, ClipMetaList clips);
    }

    /**
     * Returns this so the call can be chained straight into execute.
     */
    public AppClipsTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

}
