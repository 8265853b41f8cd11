/*
 * Checks that getLifeAccountTag maps codes 1 to 6 to their own tags. Null, negative and
 * out-of-range codes must fall back to LIFE_ACCOUNT_TAG_DEFAULT.
 */
package com.wellatro.shenghuoquan.bmanagercenter.manager;

import static org.junit.Assert.assertEquals;

import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager.LifeAccountTag;

import org.junit.Test;

public class LifeAccountManagerTest {

    @Test
    public void tagCodesMapToTheirTagsAndEverythingElseToDefault() {
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH, LifeAccountManager.getLifeAccountTag(1));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH, LifeAccountManager.getLifeAccountTag(2));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH, LifeAccountManager.getLifeAccountTag(3));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH, LifeAccountManager.getLifeAccountTag(4));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER, LifeAccountManager.getLifeAccountTag(5));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT, LifeAccountManager.getLifeAccountTag(6));
        // The parameter accepts null, and a null code must not throw; it yields the default tag.
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_DEFAULT, LifeAccountManager.getLifeAccountTag(null));
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_DEFAULT, LifeAccountManager.getLifeAccountTag(-1));
        // 7 is one past the highest mapped code, which checks the upper edge of the range.
        assertEquals(LifeAccountTag.LIFE_ACCOUNT_TAG_DEFAULT, LifeAccountManager.getLifeAccountTag(7));
        // The label field holds the display text shown for the tag.
        assertEquals("认证驳回", LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT.label);
    }
}
