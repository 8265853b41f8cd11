package com.dormevio.zhiyue.android.view.activity.vip;

/**
 * Purpose of an SMS verification code; its ordinal is the type sent with the code request.
 */
public enum SmsType {
    LOGIN,
    BIND,
    CHANGEBIND
}
