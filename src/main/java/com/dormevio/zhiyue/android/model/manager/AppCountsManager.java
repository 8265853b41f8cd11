package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The counts behind the app's badges: the new-item counts of each user, the times of the newest
 * post and update each clip had when the user last looked, and which clips got something new
 * since. Screens register a callback per clip to hear of new messages there.
 */
public class AppCountsManager {

    /** Told that a clip got something new; typeName says what ("post" or "update"). */
    public interface NewMsgCallback {
        void msgType(String typeName);
    }

    public static final String TYPE_POST = "post";
    public static final String TYPE_UPDATE = "update";

    public final ZhiyueFacade api;
    private final Map<String, AppCounts> countsByUser = new HashMap<>();
    private final Map<String, Integer> clipCTimes = new HashMap<>();
    private final Map<String, Integer> clipUpdateTimes = new HashMap<>();
    private final Set<String> ctimeModified = new HashSet<>();
    private final Map<String, String> newMsg = new HashMap<>();
    private final Map<String, List<NewMsgCallback>> callbacks = new HashMap<>();
    private int userExtLikeMe;
    private int userExtLikeEach;
    private long viewNewFriendTime;

    public AppCountsManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized AppCounts getAppCounts(String userId) {
        return countsByUser.get(userId);
    }

    public synchronized AppCounts.PacketInfo getPacketInfo() {
        for (AppCounts counts : countsByUser.values()) {
            if (counts != null && counts.getPacketInfo() != null) {
                return counts.getPacketInfo();
            }
        }
        return null;
    }

    /** Forgets every user's counts, as after a sign-in or sign-out. */
    public synchronized void resetNewAppCounts() {
        countsByUser.clear();
        userExtLikeMe = 0;
        userExtLikeEach = 0;
    }

    /** The counts a request returned for the user replace the kept ones. */
    public synchronized void resetNewAppCounts(String userId, AppCounts counts) {
        countsByUser.put(userId, counts);
    }

    public synchronized int getOldClipCTime(String clipId) {
        Integer time = clipCTimes.get(clipId);
        return time == null ? 0 : time;
    }

    public synchronized int getOldClipUpdateTime(String clipId) {
        Integer time = clipUpdateTimes.get(clipId);
        return time == null ? 0 : time;
    }

    /** The newest post of the clip is from ctime; a later one than known marks the clip modified. */
    public void updateClipCTime(String userId, String clipId, String ctime) {
        int time = toInt(ctime);
        synchronized (this) {
            if (time <= getOldClipCTime(clipId)) {
                return;
            }
            clipCTimes.put(clipId, time);
            ctimeModified.add(clipId);
            newMsg.put(clipId, TYPE_POST);
        }
        notifyNewMsg(clipId, TYPE_POST);
    }

    /** The clip was updated at time; a later update than known is news for the clip. */
    public void updateClipTime(String userId, String clipId, String time) {
        int value = toInt(time);
        synchronized (this) {
            if (value <= getOldClipUpdateTime(clipId)) {
                return;
            }
            clipUpdateTimes.put(clipId, value);
            newMsg.put(clipId, TYPE_UPDATE);
        }
        notifyNewMsg(clipId, TYPE_UPDATE);
    }

    /** The help screen showed the clip's questions: its new posts are seen. */
    public void updateClipCTimeQuestionFromCModify(String userId, Object screen, String clipId) {
        clearCtimeClipModified(clipId);
    }

    public synchronized boolean isCtimeClipModified(String clipId) {
        return ctimeModified.contains(clipId);
    }

    public synchronized void clearCtimeClipModified(String clipId) {
        ctimeModified.remove(clipId);
    }

    public synchronized void clearNewMsgFlag(String userId, String clipId) {
        newMsg.remove(clipId);
    }

    public synchronized void addCallback(String clipId, NewMsgCallback callback) {
        List<NewMsgCallback> list = callbacks.get(clipId);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(clipId, list);
        }
        list.add(callback);
    }

    /** A screen of the clip is gone: its callbacks are dropped. */
    public synchronized void destory(String clipId) {
        callbacks.remove(clipId);
    }

    /** A screen of the clip opened: news that came before it is told now. */
    public void initPop(String clipId) {
        String type;
        synchronized (this) {
            type = newMsg.get(clipId);
        }
        if (type != null) {
            notifyNewMsg(clipId, type);
        }
    }

    private void notifyNewMsg(String clipId, String type) {
        List<NewMsgCallback> list;
        synchronized (this) {
            List<NewMsgCallback> kept = callbacks.get(clipId);
            list = kept == null ? null : new ArrayList<>(kept);
        }
        if (list != null) {
            for (NewMsgCallback callback : list) {
                callback.msgType(type);
            }
        }
    }

    public synchronized int getUserExtLikeMe() {
        return userExtLikeMe;
    }

    public synchronized int getUserExtLikeEach() {
        return userExtLikeEach;
    }

    public synchronized void setUserExtLikes(int likeMe, int likeEach) {
        userExtLikeMe = likeMe;
        userExtLikeEach = likeEach;
    }

    public synchronized void clearUserExtLikeMe(String userId) {
        userExtLikeMe = 0;
    }

    public synchronized void clearUserExtEachLike(String userId) {
        userExtLikeEach = 0;
    }

    public synchronized void upDateViewNewFriendTime(long time) {
        viewNewFriendTime = time;
    }

    public synchronized long getViewNewFriendTime() {
        return viewNewFriendTime;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
