package com.dormevio.zhiyue.android.view.action;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.Messages;

/**
 * Loads a page of a user's messages of one kind (type) in the background, through the user's
 * message list of the model, and hands the page (or the error) to the listener on the main thread.
 */
public class ContentsLoader {

    public interface ContentsLoadListener {
        void onBeginLoad();

        void onLoaded(ContentProviderTemplateMethod.ExcuteType policy, ContentsLoadResult result);
    }

    /** The loaded page, or the error that stopped the load. */
    public static class ContentsLoadResult {
        public Messages page;
        public Exception e;
    }

    static final String PAGE_SIZE = "20";

    final ZhiyueModel zhiyueModel;
    private AsyncTask<Void, Void, ContentsLoadResult> task;

    public ContentsLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /** The state of the last load; FINISHED before the first one. */
    public AsyncTask.Status getStatus() {
        return task == null ? AsyncTask.Status.FINISHED : task.getStatus();
    }

    public void load(final String userId, final ContentProviderTemplateMethod.ExcuteType policy, final String type,
                     final ContentsLoadListener listener) {
        task = new AsyncTask<Void, Void, ContentsLoadResult>() {
            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onBeginLoad();
                }
            }

            @Override
            protected ContentsLoadResult doInBackground(Void... params) {
                ContentsLoadResult result = new ContentsLoadResult();
                try {
                    result.page = zhiyueModel.getMessageManagers().grabManager(userId)
                            .queryNewUserMessages(policy, type, PAGE_SIZE);
                } catch (Exception e) {
                    result.e = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ContentsLoadResult result) {
                if (listener != null) {
                    listener.onLoaded(policy, result);
                }
            }
        };
        task.execute();
    }
}
