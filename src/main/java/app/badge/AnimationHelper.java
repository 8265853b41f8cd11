package app.badge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The badge counts of the app: a count per type (33 messages, 46 chat, 9 contributions, 10 to 11
 * likes ...) and key (a clip id, a message id or a page name). Counts rise when news arrives and
 * fall to 0 when the user opens what they stand for; every badge view registered for the count
 * (see BadgeUpdater) shows the new value. Views registered for a key with TYPE_ANY show the sum of
 * all types of that key.
 */
public final class AnimationHelper {

    public static final int TYPE_ANY = -1;
    public static final int TYPE_LIKE_EACH = 0;
    public static final int TYPE_CONTRIB = 9;
    public static final int TYPE_ZENNETRA = 10;
    public static final int TYPE_LIKE_ME = 11;
    public static final int TYPE_MESSAGE = 33;
    public static final int TYPE_CONTACT = 36;

    public static final ItemRegistry registry = new ItemRegistry();
    public static final Map<String, Integer> counts = new HashMap<>();
    /** Keys whose badge also counts the keys listed for them (e.g. "more columns"). */
    public static final Map<String, java.util.Set<String>> groups = new HashMap<>();

    private AnimationHelper() {
    }

    static String countKey(int type, String key) {
        return type + "|" + (key == null ? "" : key);
    }

    public static synchronized int getCount(int type, String key) {
        if (type == TYPE_ANY) {
            int sum = 0;
            String suffix = "|" + (key == null ? "" : key);
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                if (e.getKey().endsWith(suffix)) {
                    sum += e.getValue();
                }
            }
            java.util.Set<String> members = groups.get(key);
            if (members != null) {
                for (String member : members) {
                    sum += getCount(TYPE_ANY, member);
                }
            }
            return sum;
        }
        Integer count = counts.get(countKey(type, key));
        return count == null ? 0 : count;
    }

    public static synchronized void setCount(int type, String key, int count) {
        counts.put(countKey(type, key), Math.max(0, count));
        notifyTargets(type, key);
    }

    public static synchronized void addCount(int type, String key, int delta) {
        setCount(type, key, getCount(type, key) + delta);
    }

    /** Sets every count of the key to 0. */
    public static synchronized void clearKey(String key) {
        String suffix = "|" + (key == null ? "" : key);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getKey().endsWith(suffix)) {
                e.setValue(0);
            }
        }
        notifyTargets(TYPE_ANY, key);
    }

    /** Registers a badge view and shows the current count on it. */
    public static synchronized void register(CountTarget target, int type, String key, int slot) {
        registry.addItem(new BadgeEntry(target, type, key, slot));
        show(target, getCount(type, key));
    }

    static void notifyTargets(int type, String key) {
        for (BadgeEntry entry : registry.findAll(type, key == null ? "" : key)) {
            show(entry.getTarget(), getCount(type, key));
        }
        if (type != TYPE_ANY) {
            notifyTargets(TYPE_ANY, key);
        } else {
            for (Map.Entry<String, java.util.Set<String>> group : groups.entrySet()) {
                if (group.getValue().contains(key)) {
                    notifyTargets(TYPE_ANY, group.getKey());
                }
            }
        }
    }

    static void show(final CountTarget target, final int count) {
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.setCount(count);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.setCount(count);
                }
            });
        }
    }

    static int parse(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- news arrived: counts go up ----

    public static void showBadge(Context context, int slot, int delta, int type, boolean notify) {
        addCount(type, "", delta);
    }

    public static void updateBadgeCount(Context context, int slot, int delta, int type, boolean notify) {
        addCount(type, "", delta);
    }

    public static void updateClipBadge(Context context, int slot, int delta, int type, String clipId, boolean notify) {
        addCount(type, clipId, delta);
    }

    public static void showPinAnimation(Context context, int slot, int delta, int type, String clipId, boolean notify) {
        addCount(type, clipId, delta);
    }

    public static void playCountAnimation(Context context, int slot, int count, int type, boolean notify) {
        setCount(type, "", count);
    }

    // ---- the user opened what a badge stands for: its counts go to 0 ----

    /** A page opened by its name (e.g. "welvivo-home"): its badge clears. */
    public static void clearBadge(Context context, String key) {
        clearKey(key);
    }

    public static void showBadge(Context context, String pageSource) {
        clearKey(pageSource);
    }

    public static void onTabClick(Context context, String key) {
        clearKey(key);
    }

    public static void onMenuClicked(Context context, String key) {
        clearKey(key);
    }

    public static void clearClipBadge(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void clearClipNewCount(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void markClipClicked(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void onClipLoaded(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void onClipUpdated(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void onNewSortLoaded(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void onListLoaded(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void animate(Context context, String key) {
        clearKey(key);
    }

    public static void start(Context context, String key) {
        clearKey(key);
    }

    public static void refresh(Context context, String key) {
        clearKey(key);
    }

    public static void update(Context context, String key) {
        clearKey(key);
    }

    public static void updateBadge(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void playBadgeAnimation(Context context, String key) {
        clearKey(key);
    }

    public static void transition(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void startCueAnimation(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void refreshHelpState(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void refreshReplyState(Context context, String clipId) {
        clearKey(clipId);
    }

    public static void onContribMessagesRead(Context context) {
        setCount(TYPE_CONTRIB, "", 0);
    }

    public static void onDataLoaded(Context context) {
        setCount(TYPE_MESSAGE, "", 0);
    }

    /** The user's contacts (new friends) were opened. */
    public static void playContactAnimation(Context context) {
        setCount(TYPE_CONTACT, "", 0);
    }

    public static void playAnimation(Context context) {
        setCount(TYPE_CONTACT, "", 0);
    }

    public static void prepare(Context context) {
        setCount(TYPE_CONTACT, "", 0);
    }

    // ---- the like counts the server reports ----

    public static void setLikeMeBadgeCount(Context context, int count) {
        setCount(TYPE_LIKE_ME, "", count);
    }

    public static void setLikeCount(Context context, int count) {
        setCount(TYPE_LIKE_ME, "", count);
    }

    public static void setLikeEachBadgeCount(Context context, int count) {
        setCount(TYPE_LIKE_EACH, "", count);
    }

    /** The combined likes badge. */
    public static void setZenneTraBadgeCount(Context context, int count) {
        setCount(TYPE_ZENNETRA, "", count);
    }

    public static void setZenneTraBadgeCount(Context context, String count) {
        setZenneTraBadgeCount(context, parse(count));
    }

    public static void updateLikeEach(Context context, int count) {
        setCount(TYPE_ZENNETRA, "", count);
    }

    public static void updateLikeEach(Context context, String count) {
        updateLikeEach(context, parse(count));
    }
}
