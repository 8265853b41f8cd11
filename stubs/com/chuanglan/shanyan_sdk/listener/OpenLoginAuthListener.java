// Stand-in for the ShanYan one-key login SDK (not served): opens no login page and signs nobody in.
package com.chuanglan.shanyan_sdk.listener;

/** Told whether the login page opened (1000) or not. */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
