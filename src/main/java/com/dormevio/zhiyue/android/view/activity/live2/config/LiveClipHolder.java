/*
 * Holds a single app id string in a public, mutable static field that any code may read or
 * reassign.
 */
package com.dormevio.zhiyue.android.view.activity.live2.config;

public class LiveClipHolder {
    public static String appId = "YOUR_APP_ID";
}
