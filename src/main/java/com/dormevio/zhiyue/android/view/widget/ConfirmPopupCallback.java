package com.dormevio.zhiyue.android.view.widget;

/**
 * Told when the user confirms a ConfirmPopup question.
 */
public interface ConfirmPopupCallback {
    void onConfirm();
}
