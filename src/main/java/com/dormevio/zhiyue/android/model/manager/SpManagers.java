package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;

public class SpManagers implements Serializable {
    public SpCatsManager spCatsManager;
    public SpLikedManager spLikedManager;
    public SpItemsManagers spItemsManagers;

    public SpCatsManager getSpCatsManager() {
        return spCatsManager;
    }

    public SpLikedManager getSpLikedManager() {
        return spLikedManager;
    }

    public SpItemsManagers getSpItemsManagers() {
        return spItemsManagers;
    }

    public static class SpCatsManager implements Serializable {
    }

    public static class SpItemsManagers implements Serializable {
    }
}
