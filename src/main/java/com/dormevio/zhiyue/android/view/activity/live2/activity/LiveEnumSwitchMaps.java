/*
 * Declares an empty package-private class with no members.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

class LiveEnumSwitchMaps {
}
