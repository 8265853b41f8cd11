package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Report (举报) of a comment (type 2) or an article (type 3): the user picks a reason, may add
 * details, and the report is sent to the server.
 */
public class InformActivity extends ContentScreenActivity {
    public static final String EXTRA_ID = "inform_id";
    public static final String EXTRA_TYPE = "inform_type";
    static final String[] REASONS = {"垃圾广告", "色情低俗", "违法违规", "人身攻击", "虚假信息", "其他"};

    public static void start(Activity activity, String id, int type) {
        Intent intent = new Intent(activity, InformActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("举报");
        final String id = getIntent().getStringExtra(EXTRA_ID);
        final int type = getIntent().getIntExtra(EXTRA_TYPE, 2);
        LinearLayout column = setColumnContent();
        addText(column, "请选择举报原因");
        final RadioGroup reasons = new RadioGroup(this);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(REASONS[i]);
            reasons.addView(button);
        }
        column.addView(reasons);
        final EditText detail = addEdit(column, "补充说明（选填）");
        addButton(column, "提交", v -> {
            int checked = reasons.getCheckedRadioButtonId();
            if (checked <= 0) {
                ToastUtils2.showToast(this, "请选择举报原因");
                return;
            }
            final String reason = REASONS[checked - 1];
            final String content = detail.getText().toString().trim();
            runInBackground(() -> ZhiyueApplication.getInstance().apiService.submitReport(id,
                    zhiyueModel.getUserId(), String.valueOf(type), reason, content, "", "", "", ""),
                    (error, result) -> onReported(error, result));
        });
    }

    private void onReported(Exception error, NormalResultCode result) {
        if (error == null && result != null && result.getCode() == 0) {
            ToastUtils2.showToast(this, "举报成功，我们会尽快处理");
            finish();
        } else {
            ToastUtils2.showToast(this, result != null && StringUtils.hasText(result.getMessage())
                    ? result.getMessage() : "举报失败，请稍后再试");
        }
    }
}
