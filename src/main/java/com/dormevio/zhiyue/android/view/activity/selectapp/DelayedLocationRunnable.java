/*
 * Loads the activity's app list with its current selected app id and lbs string when run.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

class DelayedLocationRunnable implements Runnable {
    final SelectCityDistrictActivity activity;

    DelayedLocationRunnable(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAppList(activity.selectedAppId, activity.lbs);
    }
}
