/*
 * Runs member account operations on background tasks and reports each outcome to the caller's
 * callback. Three patterns are used. Bind, change password and set password use MemberActionTask,
 * which passes an ActionMessage to MemberCallback.handle. Create uses MemberStartupTask, which
 * passes an AppStartup to MemberCallback.onResult. Phone change, code login, confirm, SMS and
 * verify use anonymous QueryTask instances with a QueryCallback, and the check methods use
 * ActionTask with its own callback. No task is stored or cancelled, so concurrent calls run
 * independently.
 */
package app.task;

import app.image.cache.BaseAsyncTask;
import app.task.QueryTask.QueryCallback;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 会员相关操作。
 *
 */
public class MemberActions {

    public final ZhiyueModel model;

    public MemberActions(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Implementers must provide all three methods, but each task calls only one of handle and
     * onResult: action tasks call handle and startup tasks call onResult.
     */
    public interface MemberCallback {

        void handle(Exception e, ActionMessage am);

        void onResult(Exception e, AppStartup as);

        void onBegin();

    }

    /**
     * Only the field that matches the task kind is set: message for action tasks, startup for
     * startup tasks.
     */
    public static class MemberResult {

        public AppStartup startup;
        public ActionMessage message;
        public Exception error;

    }

    /**
     * Fires onBegin before the background step; the default delivery passes error and message to
     * handle.
     */
    public abstract class MemberTask extends BaseAsyncTask<Void, Void, MemberResult> {

        public MemberCallback callback;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (callback != null) {
                callback.onBegin();
            }
        }

        @Override
        public void onPostExecute(MemberResult result) {
            if (callback != null) {
                callback.handle(result.error, result.message);
            }
        }

        public MemberTask setCallback(MemberCallback callback) {
            this.callback = callback;
            return this;
        }

    }

    public abstract class MemberActionTask extends MemberTask {

        @Override
        public MemberResult doInBackground(Void... v) {
            MemberResult result = new MemberResult();
            try {
                result.message = query();
            } catch (Exception e) {
                e.printStackTrace();
                result.error = e;
            }
            return result;
        }

        /**
         * Declared to return ActionMessage, so subclasses may return a subtype.
         */
        public abstract ActionMessage query() throws Exception;
    }

    /**
     * Stores the query result in startup rather than message.
     */
    public abstract class MemberStartupTask extends MemberTask {

        @Override
        public MemberResult doInBackground(Void... v) {
            MemberResult result = new MemberResult();
            try {
                result.startup = query();
            } catch (Exception e) {
                e.printStackTrace();
                result.error = e;
            }
            return result;
        }

        /**
         * Replaces the base delivery, so handle is never called for startup tasks, only onResult.
         */
        @Override
        public void onPostExecute(MemberResult result) {
            if (callback != null) {
                callback.onResult(result.error, result.startup);
            }
        }

        public abstract AppStartup query() throws Exception;
    }

    public class BindMemberTask extends MemberActionTask {

        public final String account;
        public final String password;
        public final String type;
        public final String token;
        public final boolean subscribed;
        public final boolean agreed;
        public final String phone;

        public BindMemberTask(String account, String password, String type, String token, String phone, boolean agreed, boolean subscribed) {
            this.account = account;
            this.password = password;
            this.type = type;
            this.token = token;
            this.agreed = agreed;
            this.subscribed = subscribed;
            this.phone = phone;
        }

        @Override
        public ActionMessageWithToken query() throws Exception {
            // phone is passed before agreed and subscribed, the same order the constructor takes.
            return model.memberBind(account, password,  type, token, phone,  agreed, subscribed);
        }
    }

    public class ChangePasswordTask extends MemberActionTask {

        public final String oldPassword;
        public final String newPassword;

        public ChangePasswordTask(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public ActionMessage query() throws Exception {
            return model.memberChgPwd(oldPassword, newPassword);
        }

    }

    public class CreateMemberTask extends MemberStartupTask {

        public final String account;
        public final String password;
        public final String nickname;
        public final String email;
        public final String phone;
        public final boolean agreed;
        public final boolean subscribed;

        public CreateMemberTask(String account, String password, String nickname, String email, String phone, boolean agreed, boolean subscribed) {
            this.account = account;
            this.password = password;
            this.nickname = nickname;
            this.email = email;
            this.phone = phone;
            this.agreed = agreed;
            this.subscribed = subscribed;
        }

        @Override
        public AppStartup query() throws Exception {
            return model.memberCreate(account, password, nickname, email, phone, agreed, subscribed);
        }

    }

    public class SetPasswordTask extends MemberActionTask {

        public final String account;
        public final String password;
        public final String token;

        public SetPasswordTask(String account, String password, String token) {
            this.account = account;
            this.password = password;
            this.token = token;
        }

        @Override
        public ActionMessage query() throws Exception {
            return model.memberSetPwd(account, password, token);
        }

    }

    public void bindMember(String account, String password, String type, String token, String phone,boolean agreed, boolean subscribed, MemberCallback callback) {
        BindMemberTask task = new BindMemberTask(account, password, type, token, phone, agreed, subscribed);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * The raw QueryCallback gives no type checking for the AppStartup result.
     */
    public void changePhone(final String phone, final String code, final String uid, final String token, QueryCallback callback) {
        new QueryTask<AppStartup>() {
            @Override
            public void query(final Result result) throws Exception {
                // The exception is caught inside query and stored in result.error; status is not
                // set here, so it keeps whatever value Result starts with.
                try {
                    result.result = model.memberChangePhone(phone, code, uid, token);
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }


    /**
     * checkMember and checkMemberPhone differ only in the model call. Both report through
     * ActionTask.Callback.
     */
    public void checkMember(final String account, ActionTask.Callback callback) {
        // Anonymous ActionTask whose query calls memberCheck; checkMemberPhone below differs only
        // in calling memberCheckPhone.
        ActionTask task = new ActionTask() {
            @Override
            public ActionMessage query() throws Exception {
                return model.memberCheck(account);
            }
        };
        task.setCallback(callback);
        task.execute();
    }

    public void checkMemberPhone(final String account, ActionTask.Callback callback) {
        ActionTask task = new ActionTask() {
            @Override
            public ActionMessage query() throws Exception {
                return model.memberCheckPhone(account);
            }
        };
        task.setCallback(callback);
        task.execute();
    }

    public void changePassword(final String oldPassword, final String newPassword, MemberCallback callback) {
        ChangePasswordTask task = new ChangePasswordTask(oldPassword, newPassword);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * Uses the same model call as loginWithCodeExtras, with empty strings for the four extra
     * fields (station id, platform, bundle id, app version).
     */
    public void loginWithCode(final String account, final String password,  final boolean agreed, final boolean subscribed, QueryCallback callback) {
        new QueryTask<AppStartup>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberCodeLogin(account, password, agreed, subscribed,"","","","");
                    // Set only after memberCodeLogin returns, so a failed call leaves status
                    // unchanged and fills error instead.
                    result.status = 1;
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }


    /**
     * Forwards the caller's station id, platform, bundle id and app version in the last four
     * positions of memberCodeLogin.
     */
    public void loginWithCodeExtras(final String account, final String password,  final boolean agreed, final boolean subscribed,final String station_id, final String platform,final String bundleid,final String appversion, QueryCallback callback) {
        new QueryTask<AppStartup>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberCodeLogin(account, password, agreed, subscribed,station_id,platform,bundleid,appversion);
                    result.status = 1;
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }

    public void confirmMember(final String account, final String password, final String code, final String type, final boolean agreed, final boolean subscribed, QueryCallback callback) {
        new QueryTask<AppStartup>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberConfirm(account, password, code, type, agreed, subscribed);
                    // As in the login methods, status 1 marks a call that returned without
                    // throwing.
                    result.status = 1;
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();
    }

    /**
     * Unlike the QueryTask methods, reports through MemberCallback.onResult, because
     * CreateMemberTask is a startup task.
     */
    public void createMember(String account, String password, String nickname, String email, String phone, boolean agreed, boolean subscribed, MemberCallback callback) {
        CreateMemberTask task = new CreateMemberTask(account, password, nickname, email, phone, agreed, subscribed);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * The result type is VoSendSmsResult rather than AppStartup, so the callback must read the
     * result as that type.
     */
    public void sendSms(final int type, final String token, final String signType, final String toType, QueryCallback callback) {
        new QueryTask<VoSendSmsResult>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberSendSms(type, token, signType, toType);
                    result.status = 1;
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }

    public void setPassword(String account, String password, String token, MemberCallback callback) {
        SetPasswordTask task = new SetPasswordTask(account, password, token);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * Uses the two-argument memberVerify; status is never set, so callers can only tell failure by
     * a non-null error.
     */
    public void verifyMember(final String account, final String password, QueryCallback<MemberVerifyMeta> callback) {
        new QueryTask<MemberVerifyMeta>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberVerify(account, password);
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }

    /**
     * Same as verifyMember but with a code, passed to the three-argument memberVerify overload.
     */
    public void verifyMemberWithCode(final String account, final String password, final String code, QueryCallback<MemberVerifyMeta> callback) {
        new QueryTask<MemberVerifyMeta>() {
            @Override
            public void query(final Result result) throws Exception {
                try {
                    result.result = model.memberVerify(account, password, code);
                } catch (Exception e) {
                    result.error = e;
                }
            }
        }.setCallback(callback).execute();

    }


}
