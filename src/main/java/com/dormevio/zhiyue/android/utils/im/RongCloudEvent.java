package com.dormevio.zhiyue.android.utils.im;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * The IM's users as the chat rows show them: a user asked for is answered from what is known, and
 * an unknown one is fetched in the background (from the server's basic user info) and handed to the
 * IM kit's user cache, which redraws the rows with it.
 */
public class RongCloudEvent {
    private static final RongCloudEvent INSTANCE = new RongCloudEvent();

    private final Map<String, IMUserInfo> users = new ConcurrentHashMap<String, IMUserInfo>();
    private final Map<String, Boolean> loading = new ConcurrentHashMap<String, Boolean>();

    public static RongCloudEvent getInstance() {
        return INSTANCE;
    }

    /** The user if known; else null, and the user is fetched. */
    public IMUserInfo getUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        IMUserInfo user = users.get(userId);
        if (user == null) {
            fetch(userId);
        }
        return user;
    }

    public UserInfo getUserInfo(String userId) {
        return getUser(userId);
    }

    private void fetch(final String userId) {
        final ZhiyueApplication app = ZhiyueApplication.getInstance();
        final ZhiyueModel model = app == null ? null : app.getZhiyueModel();
        if (model == null || loading.put(userId, Boolean.TRUE) != null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserBasicMeta meta = model.getUserBasic(userId);
                    if (meta != null) {
                        users.put(userId, new IMUserInfo(meta));
                        RongIM.getInstance().refreshUserInfoCache(users.get(userId));
                    }
                } catch (Exception ignored) {
                    // unknown users stay unknown; the next row drawn asks again
                } finally {
                    loading.remove(userId);
                }
            }
        });
    }
}
