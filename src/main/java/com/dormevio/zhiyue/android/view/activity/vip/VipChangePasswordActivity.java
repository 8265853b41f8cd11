/*
 * Builds a form of three masked fields and a confirm button. The button checks the input in order,
 * and only when all checks pass does it run memberChgPwd in the background, whose outcome goes to
 * onChanged.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Changing the account password: the old one, and the new one twice. A changed password ends
 * the screen.
 */
public class VipChangePasswordActivity extends ContentScreenActivity {
    /**
     * Checked against String.length(); the hint and toast texts say 6 literally, so change them
     * together with this value.
     */
    static final int MIN_LENGTH = 6;

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("修改密码");
        LinearLayout column = setColumnContent();
        final EditText oldEdit = password(addEdit(column, "原密码"));
        final EditText newEdit = password(addEdit(column, "新密码（至少6位）"));
        final EditText againEdit = password(addEdit(column, "再次输入新密码"));
        // Checks stop at the first failure: a blank old password, then a new one shorter than
        // MIN_LENGTH (e.g. 5 characters fails, 6 passes), then a repeat that differs; the new
        // password is not checked for blankness beyond its length.
        addButton(column, "确定", v -> {
            String oldPassword = oldEdit.getText().toString();
            String newPassword = newEdit.getText().toString();
            if (StringUtils.isBlank(oldPassword)) {
                ToastUtils2.showToast(this, "请输入原密码");
            } else if (newPassword.length() < MIN_LENGTH) {
                ToastUtils2.showToast(this, "新密码至少6位");
            } else if (!newPassword.equals(againEdit.getText().toString())) {
                ToastUtils2.showToast(this, "两次输入的新密码不一致");
            } else {
                runInBackground(() -> zhiyueModel.memberChgPwd(oldPassword, newPassword), this::onChanged);
            }
        });
    }

    private EditText password(EditText edit) {
        // TEXT_VARIATION_PASSWORD takes effect only combined with TYPE_CLASS_TEXT, which masks
        // what is typed.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return edit;
    }

    private void onChanged(Exception error, ActionMessage message) {
        // Success needs no exception, a message and code 0; anything else keeps the screen open
        // and shows the server's message when it has text, else a generic one.
        if (error == null && message != null && message.getCode() == 0) {
            ToastUtils2.showToast(this, "密码已修改");
            finish();
        } else {
            ToastUtils2.showToast(this, message != null && StringUtils.hasText(message.getMessage())
                    ? message.getMessage() : "修改失败，请稍后再试");
        }
    }
}
