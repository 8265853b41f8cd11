/*
 * Builds a form with an optional note naming the current nickname, one text field and a save
 * button. Save trims the input, rejects a blank name, and sends it through userUpdate in the
 * background; onSaved handles the outcome.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Giving the user a new nickname (asked for when the old one is no longer allowed). A saved name
 * ends the screen with result 1.
 */
public class VipInfoRenameActivity extends ContentScreenActivity {
    static final String EXTRA_OLD_NAME = "old_name";
    static final String EXTRA_TYPE = "type";

    public static void start(Activity activity, String oldName, int type, int requestCode) {
        Intent intent = new Intent(activity, VipInfoRenameActivity.class);
        intent.putExtra(EXTRA_OLD_NAME, oldName);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startRename(Activity activity, String oldName, int type, int requestCode) {
        start(activity, oldName, type, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("修改昵称");
        LinearLayout column = setColumnContent();
        String oldName = getIntent().getStringExtra(EXTRA_OLD_NAME);
        // The note appears only when the caller passed an old name with text; otherwise the form
        // starts with the field.
        if (StringUtils.hasText(oldName)) {
            addText(column, "当前昵称“" + oldName + "”需要修改");
        }
        final EditText nameEdit = addEdit(column, "请输入新昵称");
        addButton(column, "保存", v -> {
            // Trimming comes before the blank check, so a name of spaces only is rejected and
            // surrounding spaces are never sent.
            final String name = nameEdit.getText().toString().trim();
            if (StringUtils.isBlank(name)) {
                ToastUtils2.showToast(this, "昵称不能为空");
                return;
            }
            // Only the name is given to userUpdate; the other three arguments are passed as null.
            runInBackground(() -> zhiyueModel.userUpdate(name, null, null, null), this::onSaved);
        });
    }

    private void onSaved(Exception error, UpdateUserResult result) {
        // Any result without an exception counts as saved. The caller then gets result code 1,
        // which differs from RESULT_OK (-1), so callers must test for 1.
        if (error == null && result != null) {
            ToastUtils2.showToast(this, "昵称已修改");
            setResult(1);
            finish();
        } else {
            ToastUtils2.showToast(this, "修改失败，请稍后再试");
        }
    }
}
