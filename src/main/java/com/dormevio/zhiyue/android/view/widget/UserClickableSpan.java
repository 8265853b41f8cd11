package com.dormevio.zhiyue.android.view.widget;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

/**
 * A mentioned user's name in a TopicEditText: drawn in the link colour without underline, a
 * tap opens the user's home page.
 */
class UserClickableSpan extends ClickableSpan {
    final TopicEditText editText;
    final String userId;

    UserClickableSpan(TopicEditText editText, String userId) {
        this.editText = editText;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        PersonalHomeIntents.openUserHomeSimple(editText.getContext(), userId, false, new UserProfileParams());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
