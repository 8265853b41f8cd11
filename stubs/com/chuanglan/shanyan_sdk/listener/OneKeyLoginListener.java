// Stand-in for the ShanYan one-key login SDK (not served): opens no login page and signs nobody in.
package com.chuanglan.shanyan_sdk.listener;

/** Told the outcome on the login page (1000 with the token, or a failure/back code). */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
