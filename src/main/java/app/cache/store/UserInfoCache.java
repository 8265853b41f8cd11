/*
 * Keeps user info in two places. Per-user records go to a database table through UserInfoDao,
 * stamped with the save time in milliseconds. The bound user's info goes to the file _userInfoMsg,
 * which readSession fills from preferences. Contact fields go straight to and from preferences,
 * keyed by type. getUserInfo can reject records by age, so the timestamp saveUserInfo writes must
 * stay parseable as a long.
 */
package app.cache.store;

import android.content.Context;

import com.dormevio.zhiyue.android.sqlite.model.DBUserInfo;

import app.cache.config.CacheConfig;
import app.db2.UserInfoDao;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.io.IOException;

public class UserInfoCache extends FileCache {
    /**
     * Used as the whole file name, not a suffix; readSession and writeSession share it.
     */
    public String fileSuffix = "_userInfoMsg";
    public final UserInfoDao userInfoDao;
    public final UserPrefs session;

    public UserInfoCache(CacheConfig cacheConfig, UserPrefs userPrefs, Context context) {
        super(cacheConfig);
        this.session = userPrefs;
        this.userInfoDao = new UserInfoDao(context);
    }

    /**
     * Returns null when no row exists. When checkExpiry is true, it also returns null if the stored time is
     * unparseable or more than 12 hours old.
     */
    public String getUserInfo(String userId, boolean checkExpiry) {
        DBUserInfo byId = this.userInfoDao.getById(userId);
        if (byId == null) {
            return null;
        }
        if (checkExpiry) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // Entries older than 12 hours count as expired.
                if (currentTimeMillis > Long.parseLong(byId.getTime()) + 43200000L) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return byId.getInfo();
    }

    public String lookupField(String type) {
        return this.session.getBindUserContact(type);
    }

    /**
     * A preference value wins: it is copied to the file and returned, and hasBindUserInfo is
     * called afterwards unless the write threw IOException, which returns the value early. With no
     * preference value the file is read, and an IOException leaves the empty or null preference
     * value as the result.
     */
    public String readSession() {
        String bindUserInfo = this.session.getBindUserInfo();
        if (StringUtils.hasText(bindUserInfo)) {
            try {
                writeFile(bindUserInfo, this.fileSuffix);
            } catch (IOException e) {
                e.printStackTrace();
                return bindUserInfo;
            } catch (Throwable th) {
                this.session.hasBindUserInfo();
                throw th;
            }
            this.session.hasBindUserInfo();
        } else {
            try {
                bindUserInfo = readFile(this.fileSuffix);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return bindUserInfo;
    }

    public void saveUserField(String tel, String type) {
        this.session.setBindUserContact(tel, type);
    }

    public void saveUserInfo(String info, String userId) {
        // The timestamp is stored as a decimal millisecond string, the form getUserInfo parses
        // with Long.parseLong.
        DBUserInfo dBUserInfo = new DBUserInfo(userId, info, Long.toString(System.currentTimeMillis()));
        this.userInfoDao.replace(dBUserInfo);
    }

    public void writeSession(String content) {
        if (!StringUtils.isBlank(content)) {
            try {
                writeFile(content, this.fileSuffix);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
