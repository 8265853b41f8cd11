/*
 * Collects a provider's address in two steps. Tapping the place text opens
 * ServiceProductEditAddrMapActivity, and onActivityResult parses its JSON result into place and
 * shows the place's name; the detail is typed by hand. Saving requires a place, copies its name
 * into where, sets detail, and returns the whole object as JSON under the map activity's
 * EXTRA_LOCATION key with RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.json.JsonParser;
import app.json.JsonWriter;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * A provider's address: the place chosen on the map (where) and the rest written by hand
 * (detail, e.g. the building and room); handed back as JSON (a LocationAddressInfoMeta) under
 * "LOCATION_ADDRESS_INFO" with RESULT_OK.
 */
public class ServiceProductEditAddrActivity extends ContentScreenActivity {
    /**
     * Request code for the map screen, checked in onActivityResult.
     */
    static final int REQUEST_MAP = 1;

    /**
     * Null until the map returns a place that parses; save refuses while it is null.
     */
    private LocationAddressInfoMeta place;
    private TextView placeView;

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ServiceProductEditAddrActivity.class), requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务地址");
        LinearLayout column = setColumnContent();
        placeView = addText(column, "点击选择位置");
        placeView.setOnClickListener(v -> ServiceProductEditAddrMapActivity.startForResult(this, REQUEST_MAP));
        final EditText detail = addEdit(column, "详细地址（楼栋、门牌号）");
        addButton(column, "保存", v -> {
            if (place == null) {
                ToastUtils2.showToast(this, "请先选择位置");
                return;
            }
            // where takes the place's name, replacing any earlier value.
            place.setWhere(place.getName());
            place.detail = detail.getText().toString().trim();
            try {
                // Uses the same key as the map activity's result, so the caller reads it the same
                // way.
                setResult(RESULT_OK, new Intent().putExtra(ServiceProductEditAddrMapActivity.EXTRA_LOCATION,
                        JsonWriter.toJson(place)));
                finish();
            } catch (JsonFormaterException e) {
                ToastUtils2.showToast(this, "保存失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the earlier place unchanged.
        if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && data != null) {
            String json = data.getStringExtra(ServiceProductEditAddrMapActivity.EXTRA_LOCATION);
            if (StringUtils.hasText(json)) {
                try {
                    place = JsonParser.parseObjectDefault(json, LocationAddressInfoMeta.class);
                } catch (DataParserException e) {
                    // Unparsable JSON also clears the earlier place, so save asks for a location
                    // again.
                    place = null;
                }
                if (place != null) {
                    placeView.setText(place.getName());
                }
            }
        }
    }
}
