/*
 * Holds one expert entry: user id, name, avatar, profession, skill description and field, the
 * vicon and vcontent strings, and a like count. It keeps two separate id strings, userId and id.
 * Every field is exposed by a getter only, with no setters.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;

public class ExpertsMetaMainImp implements Serializable {
    public String userId;
    public String name;
    public String avatar;
    public String profession;
    public String skillDesc;
    public String skillField;
    public String vicon;
    public String vcontent;
    public int likeCount;
    public String id;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfession() {
        return profession;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public String getSkillField() {
        return skillField;
    }

    public String getVicon() {
        return vicon;
    }

    public String getVcontent() {
        return vcontent;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getId() {
        return id;
    }

}
