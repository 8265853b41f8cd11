/*
 * Checks which sign-in vendors need cookies and when a vendor binding counts as expired.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VenderTest {

    @Test
    public void onlyWebSignInsNeedCookies() {
        assertFalse(Vender.needCookie(Vender.QQ_TAG));
        assertFalse(Vender.needCookie(Vender.WEIXIN_TAG));
        assertTrue(Vender.needCookie(Vender.SINA_WEIBO_TAG));
    }

    @Test
    public void aBindingExpiresOnlyWhenItHasAnEnd() {
        Vender vender = new Vender();
        // A new vendor with no expiry set is not expired; an expiry one second in the past is
        // expired, and one a minute ahead is not.
        assertFalse(vender.expired());
        vender.expires = System.currentTimeMillis() - 1000;
        assertTrue(vender.expired());
        vender.expires = System.currentTimeMillis() + 60000;
        assertFalse(vender.expired());
    }
}
