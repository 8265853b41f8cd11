/*
 * Runs group operations (apply, remove a user, set the push URL, load group details, load members)
 * on BaseAsyncTask subclasses. MpTask holds the group id and callback and fires onBegin.
 * MpActionTask subclasses pass an ActionMessage to the callback's handle. The group and member
 * loaders cast the stored callback to GroupCallback or MembersCallback, which is why loadGroup and
 * loadMembers take those types. Tasks are neither stored nor cancelled, so calls run
 * independently.
 */
package app.task;

import app.image.cache.BaseAsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;

/**
 * 公众号相关操作。
 *
 */
public class MpActions {

    public final ZhiyueModel model;

    public MpActions(ZhiyueModel model) {
        this.model = model;
    }

    public interface MpCallback {

        void handle(Exception e, ActionMessage am);

        void onBegin();

    }

    /**
     * The no-op handle lets subclasses implement only onBegin and onMembersLoaded; member loads
     * never report through handle.
     */
    public static abstract class MembersCallback implements MpCallback {

        @Override
        public void handle(Exception e, ActionMessage am) {
            // ignore
        }

        public abstract void onMembersLoaded(Exception e, DiscoverUsers result);

    }

    public static abstract class GroupCallback implements MpCallback {

        @Override
        public void handle(Exception e, ActionMessage am) {
            // ignore
        }

        /**
         * An overload, not an override: which handle runs depends on the static type of the second
         * argument, and GroupLoadTask calls this one with a GroupMeta.
         */
        public abstract void handle(Exception e, GroupMeta result);

    }

    /**
     * Only the field that matches the task kind is set; error is set when the query threw.
     */
    public class MpResult {

        // 通用结果
        public ActionMessage message;
        public Exception error;

        // 群组信息
        public GroupMeta group;

        // 群组成员
        public DiscoverUsers members;

    }

    /**
     * Subclasses supply doInBackground and the delivery step; this base only holds the id and
     * callback and signals the start.
     */
    public abstract class MpTask extends BaseAsyncTask<Void, Void, MpResult> {

        public final String mpId;
        public MpCallback callback;

        public MpTask(String mpId) {
            this.mpId = mpId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (callback != null) {
                callback.onBegin();
            }
        }

        public MpTask setCallback(MpCallback callback) {
            this.callback = callback;
            return this;
        }

    }

    /**
     * An exception from query is stored without logging, and handle then gets it with message
     * null.
     */
    public abstract class MpActionTask extends MpTask {

        public MpActionTask(String id) {
            super(id);
        }

        @Override
        public MpResult doInBackground(Void... v) {
            MpResult result = new MpResult();
            try {
                result.message = query();
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        @Override
        public void onPostExecute(MpResult result) {
            super.onPostExecute(result);

            if (callback != null) {
                callback.handle(result.error, result.message);
            }
        }

        public abstract ActionMessage query() throws Exception;

    }

    public class MpApplyTask extends MpActionTask {

        public MpApplyTask(String id) {
            super(id);
        }

        @Override
        public ActionMessage query() throws Exception {
            return model.mpApply(mpId);
        }

    }

    public class MpDeleteTask extends MpActionTask {

        public final String userId;

        public MpDeleteTask(String mpId, String userId) {
            super(mpId);
            this.userId = userId;
        }

        @Override
        public ActionMessage query() throws Exception {
            return model.mpDelete(mpId, userId);
        }
    }

    public class SetPushUrlTask extends MpActionTask {

        public final String pushUrl;

        public SetPushUrlTask(String mpId, String pushUrl) {
            super(mpId);
            this.pushUrl = pushUrl;
        }

        @Override
        public ActionMessage query() throws Exception {
            return model.mpSetPushUrl(mpId, pushUrl);
        }
    }

    public class GroupLoadTask  extends MpTask {

        public GroupLoadTask(String mpId) {
            super(mpId);
        }

        @Override
        public MpResult doInBackground(Void... v) {
            MpResult result = new MpResult();
            try {
                result.group = model.mpGroup(mpId);
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        @Override
        public void onPostExecute(MpResult result) {
            super.onPostExecute(result);

            // The cast needs callback to be a GroupCallback; loadGroup ensures this through its
            // parameter type, but any other MpCallback set on this task would throw
            // ClassCastException here.
            if (callback != null) {
                ((GroupCallback)callback).handle(result.error, result.group);
            }
        }
    }

    public class MembersLoadTask  extends MpTask {

        public final DiscoverUsers users;

        public MembersLoadTask(String mpId, DiscoverUsers users) {
            super(mpId);
            this.users = users;
        }

        @Override
        public MpResult doInBackground(Void... v) {
            MpResult result = new MpResult();
            try {
                // Passes the caller's DiscoverUsers and the fixed string "50" to the members
                // manager.
                result.members = model.getMpMembersManager().load(mpId,users,"50");
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        @Override
        public void onPostExecute(MpResult result) {
            super.onPostExecute(result);

            if (callback != null) {
                ((MembersCallback)callback).onMembersLoaded(result.error, result.members);
            }
        }
    }

    public void applyToGroup(String mpId, MpCallback callback) {
        // setCallback returns MpTask, so the chained result is held with that type.
        MpTask task = new MpApplyTask(mpId).setCallback(callback);
        task.execute();
    }

    public void loadGroup(String mpId, GroupCallback callback) {
        GroupLoadTask task = new GroupLoadTask(mpId);
        task.setCallback(callback);
        task.execute();
    }

    public void loadMembers(String mpId, DiscoverUsers users, MembersCallback callback) {
        MembersLoadTask task = new MembersLoadTask(mpId, users);
        task.setCallback(callback);
        task.execute();
    }

    public void setPushUrl(String mpId, String pushUrl, MpCallback callback) {
        SetPushUrlTask task = new SetPushUrlTask(mpId, pushUrl);
        task.setCallback(callback);
        task.execute();
    }

    public void delete(String mpId, String userId, MpCallback callback) {
        MpDeleteTask task = new MpDeleteTask(mpId,userId);
        task.setCallback(callback);
        task.execute();
    }

}
