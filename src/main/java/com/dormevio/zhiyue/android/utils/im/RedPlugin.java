/*
 * Adds a red packet entry, with its icon and title, to the Rong chat input extension panel. A tap
 * opens RedPacketCreateActivity for the current conversation's target id. The launch goes through
 * the extension, so the result is routed back to this plugin, and onActivityResult ignores it.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.vip.account.RedPacketCreateActivity;
import com.guanquan.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RedPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_red);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        Intent intent = RedPacketCreateActivity.createIntent(fragment.getContext(), rongExtension.getTargetId());
        // Passing this plugin along with the request code lets the extension deliver the result to
        // this plugin's onActivityResult.
        rongExtension.startActivityForPluginResult(intent, 24, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
