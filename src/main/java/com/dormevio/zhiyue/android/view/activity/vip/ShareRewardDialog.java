package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Tells the user, the first time they share a kind of thing, that the share earned them points.
 */
public class ShareRewardDialog extends FirstOperationScoreDialog {

    /** What was shared. */
    public enum ShareSource {
        SHARE_ARTICLE(OperationType.SHARE_ARTICLE),
        SHARE_APP(OperationType.SHARE_APP),
        SHARE_COUPON(OperationType.SHARE_COUPON),
        SHARE_SHOP(OperationType.SHARE_SHOP),
        SHARE_GRAB(OperationType.SHARE_GRAB),
        SHARE_USER(OperationType.SHARE_USER);

        final OperationType operation;

        ShareSource(OperationType operation) {
            this.operation = operation;
        }
    }

    public ShareRewardDialog(Activity activity, ShareSource source, DialogInterface.OnDismissListener listener) {
        super(activity, source == null ? null : source.operation, listener);
    }

    public void showReward(String title, String message) {
        show(title, message);
    }
}
