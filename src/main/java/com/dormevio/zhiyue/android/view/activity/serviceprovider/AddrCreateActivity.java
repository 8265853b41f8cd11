/*
 * Edits a delivery address passed as a serializable extra, or a fresh AddressDetailMeta when none
 * is given, through four text fields filled from its fields. Saving checks the input, writes the
 * trimmed text back into the same object and sends it with createAddress in the background. The
 * screen finishes with RESULT_OK only when that call returns code 0.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * A delivery address, new or one to edit: the receiver, the phone, the region and the street
 * address. A saved address ends the screen with RESULT_OK.
 */
public class AddrCreateActivity extends ContentScreenActivity {
    static final String EXTRA_ADDRESS = "address";

    public static void startForEdit(Activity activity, AddressDetailMeta address, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddrCreateActivity.class).putExtra(EXTRA_ADDRESS, address),
                requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        // Null when started without the extra, which makes this a new address.
        AddressDetailMeta old = (AddressDetailMeta) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        final AddressDetailMeta address = old != null ? old : new AddressDetailMeta();
        setHeaderTitle(old != null ? "编辑地址" : "新增地址");
        LinearLayout column = setColumnContent();
        final EditText name = addEdit(column, "收货人");
        name.setText(address.fullname);
        final EditText phone = addEdit(column, "手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setText(address.shipping_telephone);
        final EditText region = addEdit(column, "所在地区");
        region.setText(address.region);
        final EditText street = addEdit(column, "详细地址");
        street.setText(address.address);
        addButton(column, "保存", v -> {
            // The receiver and street must be non-blank; the region is not checked and may be
            // empty.
            if (StringUtils.isBlank(name.getText().toString()) || StringUtils.isBlank(street.getText().toString())) {
                ToastUtils2.showToast(this, "请填写收货人和详细地址");
                return;
            }
            // The phone is trimmed before the check, matching the trimmed value stored below.
            if (!StringUtils.isPhoneNumber(phone.getText().toString().trim())) {
                ToastUtils2.showToast(this, "请输入正确的手机号");
                return;
            }
            address.fullname = name.getText().toString().trim();
            address.shipping_telephone = phone.getText().toString().trim();
            address.region = region.getText().toString().trim();
            address.address = street.getText().toString().trim();
            // New and edited addresses both go through createAddress.
            runInBackground(() -> zhiyueModel.api.createAddress(address), (error, message) -> {
                // A thrown error, a null message or a nonzero code all count as failure and keep
                // the screen open with the typed input.
                if (error == null && message != null && message.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils2.showToast(this, "保存失败，请稍后再试");
                }
            });
        });
    }
}
