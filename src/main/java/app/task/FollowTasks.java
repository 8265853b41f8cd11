/*
 * Follows or unfollows a user through the model's user-follow manager on a background task,
 * reporting the outcome through a callback. follow2 and unfollow build a task, attach the callback
 * and execute it. FollowAsyncBase calls onBegin before the work starts. FollowTaskBase runs the
 * subclass's request and packs either the ActionMessage or the thrown exception into a
 * FollowResult, which it passes to handle. The task classes are inner, non-static classes so that
 * request can reach the outer model.
 */
package app.task;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.image.cache.BaseAsyncTask;

import org.apache.http.HttpException;

public class FollowTasks {

    public final ZhiyueModel model;

    public FollowTasks(ZhiyueModel model) {
        this.model = model;
    }

    public void follow2(String userId, FollowCallbackAdapter callback) {
        // Both follow2 and unfollow always pass action type 1 to the manager.
        FollowTask task = new FollowTask(1, userId);
        task.setCallback(callback);
        task.execute();
    }

    public void unfollow(String userId, FollowCallbackAdapter callback) {
        UnfollowTask task = new UnfollowTask(1, userId);
        task.setCallback(callback);
        task.execute();
    }

    public class UnfollowTask extends FollowTaskBase {
        public UnfollowTask(int actionType, String userId) {
            super(actionType, userId);
        }

        @Override
        public ActionMessage request() throws HttpException, DataParserException {
            return model.getUserFollowManager().unFollow(actionType, userId);
        }
    }

    public class FollowTask extends FollowTaskBase {
        public FollowTask(int actionType, String userId) {
            super(actionType, userId);
        }

        @Override
        public ActionMessage request() throws HttpException, DataParserException {
            return model.getUserFollowManager().follow(actionType, userId);
        }
    }

    public abstract class FollowTaskBase extends FollowAsyncBase {

        public final int actionType;
        public final String userId;

        public FollowTaskBase(int actionType, String userId) {
            this.actionType = actionType;
            this.userId = userId;
        }

        /**
         * Any exception from request is caught and stored, so the task always returns a
         * FollowResult. On failure the message stays null and error is set.
         */
        @Override
        public FollowResult doInBackground(Void... params) {
            FollowResult result = new FollowResult();
            try {
                result.message = request();
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        public abstract ActionMessage request() throws HttpException, DataParserException;

        @Override
        public void onPostExecute(FollowResult result) {
            super.onPostExecute(result);
            // handle receives both fields and must check error itself, because a failed request
            // delivers a null message alongside the exception.
            if (callback != null) {
                callback.handle(result.error, result.message);
            }
        }
    }

    public abstract class FollowAsyncBase extends BaseAsyncTask<Void, Void, FollowResult> {
        public FollowCallback callback;

        public FollowAsyncBase setCallback(FollowCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onBegin fires before doInBackground, which lets the caller show progress before the
            // request starts.
            if (callback != null) {
                callback.onBegin();
            }
        }
    }

    public static class FollowResult {

        public ActionMessage message;
        public Exception error;
    }

    public interface FollowCallback {

        void onBegin();

        void handle(final Exception error, final ActionMessage message);
    }

    /**
     * Implements neither callback method, so a concrete subclass must supply both onBegin and
     * handle.
     */
    public static abstract class FollowCallbackAdapter implements FollowCallback {
    }
}
