package com.dormevio.zhiyue.android.api.provider;

/**
 * The community's posts, split into the lists a user can ask for.
 */
public class ContribProvider {

    /** Which list of posts (or of messages about them) is meant. */
    public enum ContribType {
        ALL, ACTIVE, ESSENCE, MYPOST, MYPARTAKE, MYLIKE, NOTICE, ALL_MESSAGE, BLACK_LIST, CONTRIB_BY_USER
    }
}
