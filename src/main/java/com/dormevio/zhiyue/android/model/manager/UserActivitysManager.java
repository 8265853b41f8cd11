/*
 * Keeps an in-memory cache of user activity lists, keyed by uid and classify, and fills it from
 * the API page by page. loadUserActivitiesNew serves a non-empty cached list or fetches the first
 * page from cursor 0. loadUserActivitiesMore extends the cached list using its stored next cursor.
 * clean and clear drop entries, so the next first-page load goes to the network again.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;

import app.util.StringUtils;
import app.config3.ZhiyueFacade;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpException;

public class UserActivitysManager {
	
	public Map<String, ItemTypeMetas> activitiesCache = new TreeMap<String, ItemTypeMetas>();
	public ZhiyueFacade zhiyueApi;

	public UserActivitysManager(ZhiyueFacade zhiyueApi) {
		this.zhiyueApi = zhiyueApi;
	}

	/**
	 * For uid 42 and classify all this builds useractivities_42_all.
	 */
	private String key(String uid,String classify) {
		return "useractivities_" + uid +"_" + classify;
	}

	public void clean(String uid,String classify) {
		if (StringUtils.isBlank(key(uid, classify)))
			return;

		activitiesCache.remove(key(uid, classify));
	}

	public void clear() {
		activitiesCache.clear();
	}

	public ItemTypeMetas getActivities(String uid,String classify) {
		if (StringUtils.isBlank(key(uid, classify)))
			return null;

		return activitiesCache.get(key(uid, classify));
	}

	public int loadUserActivitiesMore(String uid,String classify, int count)
            throws HttpException, IOException, DataParserException, NetworkUnusableException {
		ItemTypeMetas activities = getActivities(uid,classify);
		// With nothing cached this loads the first page instead and reports 0, not the loaded
		// size.
		if (activities == null) {
			loadUserActivitiesNew(uid, classify, count);
			return 0;
		}
		// A next cursor of zero or below means there is no further page.
		if(activities.getLongNext() <= 0){
			return 0;
		}
		ItemTypeMetas moreActivities = zhiyueApi.getUserActivities(uid, classify, activities.getLongNext(), count);

		ItemTypeMetas curActivities = getActivities(uid,classify);
		if (null != moreActivities) {

			// New items are appended to the cached list in place and its cursor is advanced. A
			// null response leaves the cache unchanged, and in both cases the current cached size
			// is returned.
			curActivities.getItems().addAll(moreActivities.getItems());
			curActivities.setNext(moreActivities.getNext());
			putActivities(uid, classify, curActivities);
		}
		return curActivities != null ? curActivities.size() : 0;
	}

	public ItemTypeMetas loadUserActivitiesNew(String uid,String classify, int count)
            throws HttpException, DataParserException, NetworkUnusableException, IOException {
        ItemTypeMetas activities = getActivities(uid, classify);
        // A non-empty cached list is returned without a request.
        if (null != activities && activities.size() > 0)
            return activities;

        ItemTypeMetas newActivities = zhiyueApi.getUserActivities(uid, classify, 0L, count);
        // An empty or null response is returned but not cached, so the next call fetches again.
        if (null != newActivities && newActivities.size() > 0) {
            putActivities(uid, classify, newActivities);
        }
        return newActivities;
	}
	
	public void putActivities(String uid,String classify,ItemTypeMetas activities) {
		if (StringUtils.isBlank(key(uid, classify)))
			return;

		activitiesCache.put(key(uid, classify), activities);
	}
}
