// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;

/** The input bar of a conversation screen, as its plugins see it. */
public class RongExtension {
    private final Fragment fragment;
    private final String targetId;

    public RongExtension(Fragment fragment, String targetId) {
        this.fragment = fragment;
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
