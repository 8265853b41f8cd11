package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

/**
 * A kind of users to discover: its id, name, how the list shows them and which users.
 */
public class DiscoverType implements Serializable {
    public int id;
    public String name;
    public int showType;
    public int entity;
    public String userType;

    public DiscoverType() {
    }

    public DiscoverType(int id, String name, int showType, int entity) {
        this(id, name, showType, entity, null);
    }

    public DiscoverType(int id, String name, int showType, int entity, String userType) {
        this.id = id;
        this.name = name;
        this.showType = showType;
        this.entity = entity;
        this.userType = userType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShowType() {
        return showType;
    }

    public int getEntity() {
        return entity;
    }

    public String getUserType() {
        return userType;
    }

    /** The show type as the request sends it. */
    public String showType() {
        return String.valueOf(showType);
    }

}
