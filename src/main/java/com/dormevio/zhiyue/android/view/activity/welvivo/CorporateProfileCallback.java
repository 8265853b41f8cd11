/*
 * Updates PostaJobActivity once the corporate profile loader reports back. On success it stores
 * the profile's corporate record on the activity and prefills the telephone field from it; the
 * begin-load hook does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.action.CorporateProfileLoader;

class CorporateProfileCallback implements CorporateProfileLoader.CorporateCallback {

    final PostaJobActivity activity;

    CorporateProfileCallback(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginLoad() {

    }

    @Override
    public void onLoadFinished(Exception e, VoCorporateProfile corporationProfileBvo) {
        // An error or a null profile returns here, before activity.corporate is touched.
        if (e != null || corporationProfileBvo == null) {
            return;
        }

        activity.corporate = corporationProfileBvo.getCorporate();

        // activity.corporate has already been overwritten at this point, so a profile without a
        // corporate record clears it.
        if (activity.corporate == null) {
            return;
        }

        // 添加联系电话
        if (StringUtils.isNotBlank(activity.corporate.getTelephone())) {
            // The telephone takes priority over the mobile, and spaces are removed, so "010 1234"
            // becomes "0101234"; if both are blank the field keeps its text.
            activity.telephone.setText(activity.corporate.getTelephone().replaceAll(" ", ""));
        } else if (StringUtils.isNotBlank(activity.corporate.getMobile())) {
            activity.telephone.setText(activity.corporate.getMobile().replaceAll(" ", ""));
        }
    }
}
