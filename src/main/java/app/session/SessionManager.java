/*
 * Keeps the current user id in a static field and saves login details through PrefsUtil, using the
 * shared helper instance.
 */
package app.session;

import app.prefs.PrefsUtil;

/**
 * 会话管理
 */
public final class SessionManager {

    public static String userId;

    public static final class Helper {
        public String getUserId() {
            return SessionManager.userId;
        }

        public void setUserId(String userId) {
            SessionManager.userId = userId;
        }

        /**
         * 保存登录信息
         *
         * @param userId   用户id
         * @param mobile   手机号码
         * @param nickname 昵称
         * @param avatar   头像
         */
        public void saveLogin(String userId, String mobile, String nickname, String avatar) {
            setUserId(userId);
            // A null userId stores loginStatus as false and also removes lifeAccountId below; the
            // other values are written as given.
            PrefsUtil.put("loginStatus", userId != null);
            PrefsUtil.put("userId", userId);
            PrefsUtil.put("mobile", mobile);
            PrefsUtil.put("nickname", nickname);
            PrefsUtil.put("avatar", avatar);

            if (getUserId() == null) {
                PrefsUtil.delete("lifeAccountId");
            }
        }
    }

    public static final SessionManager.Helper helper = new Helper();
}
