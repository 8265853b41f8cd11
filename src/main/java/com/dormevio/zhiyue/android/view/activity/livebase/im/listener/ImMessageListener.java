/*
 * Receives the outcome of a message of type T in one of two ways: onResult with a success flag and
 * a ResultType, or the separate onSuccess and onError2 callbacks. ResultType has one constant.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.listener;

public interface ImMessageListener<T> {

    public static enum ResultType {
        ERROR_NORMAL(0, "error");
        private final int code;
        private final String msg;

        private ResultType(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    void onResult(boolean success, ResultType type, T msg);

    void onSuccess(T t);

    void onError2(T t);
}
