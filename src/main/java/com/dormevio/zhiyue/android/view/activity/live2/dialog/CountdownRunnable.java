/*
 * One countdown tick for UserActionDialog. Above 0 it decrements countdown, shows it on
 * agreeButton and reposts itself after 1000 ms; at 0 it dismisses the owner. From 10 the label
 * shows 9s at once and 0s at nine seconds, and dismissal follows at ten.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

class CountdownRunnable implements Runnable {
    final UserActionDialog owner;

    CountdownRunnable(UserActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.countdown <= 0) {
            this.owner.dismiss();
        } else {
            this.owner.countdown = owner.countdown - 1;
            this.owner.agreeButton.setText("接受（" + this.owner.countdown + "s）");
            this.owner.mHandler.postDelayed(this, 1000L);
        }
    }
}
