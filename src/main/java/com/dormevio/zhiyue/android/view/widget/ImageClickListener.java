package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.google.gson.Gson;

import app.comment.LinkJumper;

/**
 * Opens the link of a verified-user badge: jsonStr is the link as JSON (a LinkBvo); a tap jumps
 * to it from the badge's activity. A blank or unreadable link makes the tap do nothing.
 */
class ImageClickListener implements View.OnClickListener {
    final VImageView view;
    final String jsonStr;

    ImageClickListener(VImageView view, String jsonStr) {
        this.view = view;
        this.jsonStr = jsonStr;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        Activity activity = activityOf(view.getContext());
        if (activity == null) {
            return;
        }
        try {
            LinkBvo link = new Gson().fromJson(jsonStr, LinkBvo.class);
            if (link != null) {
                LinkJumper.jump(activity, link);
            }
        } catch (RuntimeException e) {
            LogUtils2.e("VImageView", "bad link " + jsonStr, e);
        }
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
