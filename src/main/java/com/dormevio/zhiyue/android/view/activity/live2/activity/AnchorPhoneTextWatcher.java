/*
 * Watches the phone field: after every edit it warns when an 11-character entry fails the
 * mobile-number check, then asks the activity to refresh the commit button.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import app.util.StringUtils;
import app.util.ToastUtils2;

class AnchorPhoneTextWatcher implements TextWatcher {
    final LiveAnchorApplyActivity anchorApplyActivity;

    AnchorPhoneTextWatcher(LiveAnchorApplyActivity activity) {
        this.anchorApplyActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a full 11-character entry is checked, so partial input never triggers the warning;
        // a null Editable skips the check.
        if (s != null && s.length() == 11 && !StringUtils.isMobileNumber(s.toString())) {
            ToastUtils2.showToast(anchorApplyActivity, "您输入的是一个无效的手机号码，请重新输入", Gravity.CENTER, 0, 0);
        }
        // This runs on every edit, whether the number is valid or not.
        anchorApplyActivity.updateCommitEnabled();
    }
}
