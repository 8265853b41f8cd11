package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.guanquan.R;

import app.util.StringUtils;

/**
 * Lists one user's subject (topic) posts: the posts screen in open mode, fetched under the type
 * key "subject" and titled as the user's topics.
 */
public class OtherProfileSubjectsActivity extends OtherProfilePostsActivity {

    public static void launch(Activity from, String userId) {
        Intent intent = new Intent(from, OtherProfileSubjectsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("enterFlag", 1);
        from.startActivity(intent);
    }

    /** The posts screen sets the posts title and type here; this screen shows subjects instead. */
    @Override
    public void setTitleRes(int res) {
        boolean mine = StringUtils.nullSafeEquals(userId, model.getUserId());
        super.setTitleRes(mine ? R.string.my_profile_subjects_title : R.string.other_profile_subjects_title);
        postType = "subject";
    }
}
