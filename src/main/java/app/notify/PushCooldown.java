/*
 * Decides whether a push key was already seen within the last 24 hours, keeping an in-memory map
 * in front of a database table of earlier pushes.
 */
package app.notify;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.sqlite.model.DBPushInfo;

import app.db2.PushInfoDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushCooldown {
    public static final HashMap<String, DBPushInfo> recentPushes = new HashMap<String, DBPushInfo>();
    public static final PushInfoDao pushDb = new PushInfoDao(ZhiyueApplication.getInstance());

    /**
     * Returns true to mean skip. A record newer than now minus 86,400,000 ms, found in the map or
     * else in the database, blocks the key. Otherwise expired entries are pruned, the push is
     * recorded in both stores, and false is returned. Example: a key recorded at T is blocked
     * until T+86,400,000, when the strict comparison lets it through. Because the method is static
     * and synchronized, the check and the record cannot interleave across threads.
     */
    public static synchronized boolean tryRecordPush(String key) {
        long now = System.currentTimeMillis();
        long timeThreshold = now - 24 * 60 * 60L * 1000;
        boolean skipPush = false;

        if (recentPushes != null) {
            DBPushInfo push = recentPushes.get(key);
            if (push != null) {
                skipPush = push.getTimeStamp() > timeThreshold;
            }
        }

        if (!skipPush && pushDb != null) {
            DBPushInfo push = pushDb.findLatest(key);
            if (push != null) {
                skipPush = push.getTimeStamp() > timeThreshold;
            }
        }

        if (!skipPush) {
            DBPushInfo newPush = new DBPushInfo(key, now);
            if (recentPushes != null) {
                if (recentPushes.size() > 0) {
                    Iterator<Map.Entry<String, DBPushInfo>> iterator = recentPushes.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DBPushInfo> entry = iterator.next();
                        if (entry != null && entry.getValue() != null && entry.getValue().getTimeStamp() <= timeThreshold) {
                            iterator.remove();
                        }
                    }
                }
                recentPushes.put(key, newPush);
            }

            if (pushDb != null) {
                pushDb.deleteBefore(timeThreshold);
                pushDb.insert(newPush);
            }
        }
        return skipPush;
    }

}
