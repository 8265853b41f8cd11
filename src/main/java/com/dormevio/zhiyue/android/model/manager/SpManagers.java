package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The service points: their categories, their lists and the ones the user liked.
 */
public class SpManagers {

    public final ZhiyueFacade api;
    public final SpCatsManager spCatsManager = new SpCatsManager();
    public final SpItemsManagers spItemsManagers = new SpItemsManagers();
    public final SpLikedManager spLikedManager;

    public SpManagers(ZhiyueFacade api) {
        this.api = api;
        this.spLikedManager = new SpLikedManager(api);
    }

    public SpCatsManager getSpCatsManager() {
        return spCatsManager;
    }

    public SpItemsManagers getSpItemsManagers() {
        return spItemsManagers;
    }

    public SpLikedManager getSpLikedManager() {
        return spLikedManager;
    }

    /** The categories of the service points, fetched once and kept. */
    public class SpCatsManager {
        private SpCatList cats;

        /** The kept categories, fetched on first use. */
        public SpCatList querySpCatList() throws HttpException, DataParserException {
            synchronized (this) {
                if (cats != null) {
                    return cats;
                }
            }
            return updateSpCatList(false);
        }

        /** Fetches the categories again; force skips the stored copy. */
        public SpCatList updateSpCatList(boolean force) throws HttpException, DataParserException {
            SpCatList list = api.spCatList(force);
            synchronized (this) {
                cats = list;
            }
            return list;
        }
    }

    /** One service-point list per list key. */
    public class SpItemsManagers {
        private final Map<String, SpItemsManager> managers = new HashMap<>();

        public synchronized SpItemsManager grab(String listKey) {
            SpItemsManager manager = managers.get(listKey);
            if (manager == null) {
                manager = new SpItemsManager(api, listKey);
                managers.put(listKey, manager);
            }
            return manager;
        }
    }
}
