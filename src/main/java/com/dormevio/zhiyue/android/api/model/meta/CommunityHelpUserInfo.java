/*
 * Serializable holder of one screen name, returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class CommunityHelpUserInfo implements Serializable {
    public String screenName;

    public String getScreenName() {
        return screenName;
    }

}
