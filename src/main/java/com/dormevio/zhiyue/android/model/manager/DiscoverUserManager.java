package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;

public class DiscoverUserManager implements Serializable {
    public String users;

    public String getUsers() {
        return users;
    }

}
