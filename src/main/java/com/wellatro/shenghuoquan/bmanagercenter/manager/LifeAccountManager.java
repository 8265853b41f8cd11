/*
 * Keeps the current life-account id in Hawk's persistent key-value storage under the single key
 * "lifeAccountId", and maps a numeric status code to a LifeAccountTag carrying a display label.
 * Setting stores the id, clearing deletes the key, and reading returns null until an id has been
 * stored.
 */
package com.wellatro.shenghuoquan.bmanagercenter.manager;

import com.orhanobut.hawk.Hawk;

public final class LifeAccountManager {

    public static final LifeAccountManager INSTANCE = new LifeAccountManager();

    /**
     * A null id is stored as an empty string, so after setLifeAccountId(null) getLifeAccountId
     * returns "" rather than null.
     */
    public static void setLifeAccountId(final String lifeAccountId) {
        String tempId;
        if (lifeAccountId != null) {
            tempId = lifeAccountId;
        } else {
            tempId = "";
        }
        Hawk.put("lifeAccountId", tempId);
    }

    public static void clearLifeAccountId() {
        Hawk.delete("lifeAccountId");
    }

    /**
     * Returns null only when the key is absent, either never set or removed by clearLifeAccountId.
     */
    public static String getLifeAccountId() {
        return Hawk.get("lifeAccountId", null);
    }

    /**
     * Codes 1 to 6 select the matching tag, so 5 gives LIFE_ACCOUNT_TAG_AUDIT_UNDER; null, 0, 7 or
     * any other value falls through to LIFE_ACCOUNT_TAG_DEFAULT, whose label is empty.
     */
    public static LifeAccountTag getLifeAccountTag(Integer num) {
        if (num != null && num.intValue() == 1) {
            return LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH;
        }
        if (num != null && num.intValue() == 2) {
            return LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH;
        }
        if (num != null && num.intValue() == 3) {
            return LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH;
        }
        if (num != null && num.intValue() == 4) {
            return LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH;
        }
        if (num != null && num.intValue() == 5) {
            return LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER;
        }
        return (num != null && num.intValue() == 6) ? LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT : LifeAccountTag.LIFE_ACCOUNT_TAG_DEFAULT;
    }

    public enum LifeAccountTag {
        LIFE_ACCOUNT_TAG_DEFAULT(-1, ""),
        LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH(1, "普通企业"),
        LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH(2, "个体工商户"),
        LIFE_ACCOUNT_TAG_PERSONAL_AUTH(3, "个人认证"),
        LIFE_ACCOUNT_TAG_NOT_AUTH(4, "未认证"),
        LIFE_ACCOUNT_TAG_AUDIT_UNDER(5, "审核中"),
        LIFE_ACCOUNT_TAG_AUTH_REJECT(6, "认证驳回");


        public final String label;

        private LifeAccountTag(int index, String label) {
            this.label = label;
        }

    }
}
