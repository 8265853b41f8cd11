/*
 * Fetches one user through the model's queryUser on a background task and reports the result to an
 * optional callback. onBeginLoad runs before execution. Any exception from the query is captured
 * in UserQueryResult.error instead of being thrown, and handle then receives both the error and
 * the user.
 */
package app.task;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import app.image.cache.BaseAsyncTask;

public class UserQueryTask extends BaseAsyncTask<Void, Void, UserQueryTask.UserQueryResult> {

    public final ZhiyueModel model;
    public final String userId;
    public ExcuteType excuteType;
    public UserQueryCallback callback;

    public UserQueryTask(ZhiyueModel model, String userId) {
        // Without an explicit type, the query goes to the remote source only.
        this.excuteType = ExcuteType.REMOTE_ONLY;
        this.model = model;
        this.userId = userId;
    }

    public UserQueryTask(ZhiyueModel model, String userId, ExcuteType excuteType) {
        this.excuteType = ExcuteType.REMOTE_ONLY;
        this.model = model;
        this.userId = userId;
        // Replaces the REMOTE_ONLY default assigned just above with the caller's choice.
        this.excuteType = excuteType;
    }

    @Override
    public UserQueryResult doInBackground(Void... params) {
        UserQueryResult result = new UserQueryResult();
        try {
            // Any exception is stored rather than thrown. user stays null in that case.
            result.user = model.queryUser(userId, excuteType);
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(UserQueryResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            // handle receives the error and user together, and the callback must check error
            // before using user.
            callback.handle(result.error, result.user);
        }
    }

    public UserQueryTask setCallback(UserQueryCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onBeginLoad();
        }
    }

    public interface UserQueryCallback {

        void onBeginLoad();

        void handle(Exception error, User user);
    }

    public static class UserQueryResult {

        public Exception error;
        public User user;

        public UserQueryResult() {
        }
    }
}
