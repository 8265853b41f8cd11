package com.dormevio.zhiyue.android.model;

import android.os.Handler;
import android.os.Looper;
import com.dormevio.zhiyue.android.model.meta.message.Message;

/**
 * Receives a model request's result on the main thread, as a Message whose obj is the result
 * (a T) or the failure.
 */
public class ZhiyueModelCallback<T> extends Handler {
    public ZhiyueModelCallback() {
        super(Looper.getMainLooper());
    }

}
