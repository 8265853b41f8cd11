/*
 * Lets the user attach a location by tapping a label that opens a map picker for a result with
 * code 10527. The host screen must pass its onActivityResult here so the returned JSON can be
 * parsed and stored through setLocation. The address, the "lat,lng" coordinates and a state code
 * are kept in fields and read back through the getters. A location stored with state 0 is never
 * replaced by a later pick and never cleared by the close button, though the label text can still
 * change.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.json.JsonParser;
import app.util.ActivityUtil;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class ChoiceLocationView extends LinearLayout {

    public Context context;
    public View locationLayout;
    public TextView locationText;
    public View closeView;
    public String address;
    public String coordinates;
    public int state = -1;//-1没有地址  0优先级最高，不会被其他状态覆盖

    public ChoiceLocationView(Context context) {
        super(context);
        init(context);
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public int getState() {
        return state;
    }

    public final void init(final Context context) {
        this.context = context;
        // Inflated with a null parent and then added at the end of init with explicit MATCH_PARENT
        // by WRAP_CONTENT params, so the layout root's own size attributes are not used.
        View view = inflate(context, R.layout.layout_choice_location, null);

        locationLayout = view.findViewById(R.id.post_subject_location);

        locationText = (TextView) view.findViewById(R.id.tv_post_topic_location);
        locationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The result goes to the host activity, so a picked place only reaches this view
                // if the host forwards it to onActivityResult below.
                ServiceProductEditAddrMapActivity.startForResult(ActivityUtil.getActivity(context), 10527);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeView = view.findViewById(R.id.ll_aps_close);
        // Resets the label, hides this button and clears the picked address, coordinates and
        // state. A state 0 location was never replaced by the pick, so it stays.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                locationText.setText(R.string.add_map_my_position);
                closeView.setVisibility(View.GONE);
                if (state != 0) {
                    address = null;
                    coordinates = null;
                    state = -1;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the presence of data are checked, not resultCode. No Intent
        // leaves the current location unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10527: {
                String locInfo_address = data.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.hasText(locInfo_address)) {
                    LocationAddressInfoMeta locationAddressInfoMeta = null;
                    // If parsing throws, the exception message is shown as a toast and the meta
                    // stays null, so nothing is stored.
                    try {
                        locationAddressInfoMeta = JsonParser.parseObjectDefault(locInfo_address, LocationAddressInfoMeta.class);
                    } catch (Exception e) {
                        ToastUtils2.showCenteredText(context, e.getMessage());
                    }
                    if (locationAddressInfoMeta != null) {
                        // Coordinates are joined as "lat,lng"; for example, lat 31.2 and lng 121.5
                        // give "31.2,121.5".
                        String location = locationAddressInfoMeta.getLat() + "," + locationAddressInfoMeta.getLng();
                        // Picks are recorded with state 1, which a held state 0 location blocks
                        // from the stored fields.
                        setLocation(locationAddressInfoMeta.getName(), 1, location);
                        AppLogger.logVerbose("选择的地址是：", location);
                    }
                }
                break;
            }
        }
    }

    public void setLocation(String address, int state, String coordinates) {
        // State 0 overwrites any earlier values and does not touch the label or the close button.
        if (state == 0) {
            this.state = state;
            this.address = address;
            this.coordinates = coordinates;
        } else {
            // Any non-zero state updates the label and shows the close button even while a state 0
            // location is held. After setLocation("A", 0, c) and a pick of "B", the label shows B
            // but getAddress still returns A.
            if (null != locationText) {
                locationText.setText(address);
                closeView.setVisibility(View.VISIBLE);
            }
            if (this.state != 0) {
                this.address = address;
                this.state = state;
                this.coordinates = coordinates;
            }
        }
    }

    /**
     * Takes a View visibility constant and applies it to the location row only, not to this view
     * as a whole.
     */
    public void setVisable(int state) {
        if (null != locationLayout) {
            locationLayout.setVisibility(state);
        }
    }

    public ChoiceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChoiceLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
