/*
 * Supplies an ActionHelper.ActionListener for the submission screen whose action does nothing when
 * fired.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.view.activity.ActionHelper;

class NoOpActionListener implements ActionHelper.ActionListener {
    final HelpTougaoActivity activity;

    NoOpActionListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

    }


}
