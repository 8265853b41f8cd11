/*
 * Resets the activity's region adapter whenever RegionSelector reports a changed city; the city
 * value itself is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

class LocationResetListener implements RegionSelector.ResetListener {
    final SelectCityDistrictActivity activity;

    LocationResetListener(final SelectCityDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String city) {
        this.activity.regionAdapter.reset();
    }
}
