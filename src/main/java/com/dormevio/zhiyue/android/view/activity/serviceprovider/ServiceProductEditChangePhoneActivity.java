package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Changing the phone numbers a provider is called on: the mobile (required) and a landline; they
 * go back under G and I with RESULT_OK.
 */
public class ServiceProductEditChangePhoneActivity extends ContentScreenActivity {
    /** The mobile number handed back. */
    public static final String G = "mobile";
    /** The landline number handed back. */
    public static final String I = "landline";

    public static void startForResult(Fragment fragment, String mobile, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ServiceProductEditChangePhoneActivity.class);
        // G is both the key of the input extra and the key of the returned mobile number.
        intent.putExtra(G, mobile);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("联系电话");
        LinearLayout column = setColumnContent();
        final EditText mobile = addEdit(column, "手机号");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        // A missing extra leaves the field empty.
        mobile.setText(getIntent().getStringExtra(G));
        final EditText landline = addEdit(column, "座机（选填）");
        landline.setInputType(InputType.TYPE_CLASS_PHONE);
        addButton(column, "保存", v -> {
            String number = mobile.getText().toString().trim();
            // An invalid mobile number keeps the screen open and returns nothing.
            if (!StringUtils.isPhoneNumber(number)) {
                ToastUtils2.showToast(this, "请输入正确的手机号");
                return;
            }
            Intent data = new Intent();
            data.putExtra(G, number);
            // The landline is not validated; blank input comes back as an empty string.
            data.putExtra(I, landline.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
