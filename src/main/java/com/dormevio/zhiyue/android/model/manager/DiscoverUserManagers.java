package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The user lists of the discover screen, one manager per kind of users.
 */
public class DiscoverUserManagers {

    public final ZhiyueFacade api;
    private final Map<String, DiscoverUserManager> managers = new HashMap<>();

    public DiscoverUserManagers(ZhiyueFacade api) {
        this.api = api;
    }

    /** The manager of the users of a kind (its id, show type and user type), made on first use. */
    public synchronized DiscoverUserManager grab(String typeId, String showType, String userType) {
        String key = typeId + "_" + showType + "_" + userType;
        DiscoverUserManager manager = managers.get(key);
        if (manager == null) {
            manager = new DiscoverUserManager(api, typeId, showType, userType);
            managers.put(key, manager);
        }
        return manager;
    }
}
